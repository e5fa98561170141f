package xpass.client.worker;

import xpass.bootstrap.XPassDriver;

/**
 * The worker's progress report: each step is handed to the driver's loading status, numbered from
 * 1 out of the total given.
 */
public class ProgressTracker
{
    protected XPassDriver driver;
    protected int totalSteps;
    protected int stepNumber = 0;

    public ProgressTracker(XPassDriver driver, int totalSteps)
    {
        this.driver = driver;
        this.totalSteps = totalSteps;
    }

    public void advance(String label)
    {
        stepNumber++;
        driver.loadingStatus(label, stepNumber, totalSteps);
    }
}
