package xpass.client.util.general;

/**
 * <pre>
 * A class that periodically watches for some periodic activity which must be
 * checked for regularly.
 * </pre>
 */

public abstract class WatcherThread extends Thread {

    /**
     * The amount of time to sleep in between actions
     */
    protected long sleepInterval = Constants.ONE_SECOND_IN_MILLISECONDS;

    /**
     * Whether to perform actions or simply sleep
     */
    protected volatile boolean enabled = false;

    /**
     * Whether to stop operation forever
     */
    protected volatile boolean stop = false;

    /**
     * Construct the thread by setting up most fields.
     */
    public WatcherThread() {
        // The thread starts disabled; checkAction runs only after enable() is called.
        this(Constants.ONE_SECOND_IN_MILLISECONDS);
    }

    /**
     * Construct the thread by setting up most fields passing in the
     * desired initial sleep interval.
     *
     * @param sleepInterval The requested sleep interval
     */
    public WatcherThread(long sleepInterval) {
        this.sleepInterval = sleepInterval;
    }

    /**
     * The method that is controlled by the watcher thread.
     */
    protected abstract void checkAction() throws Exception;

    /**
     * Enable the thread.
     */
    public void enable() {
        enabled = true;
    }

    /**
     * Disable the thread.
     */
    public void disable() {
        enabled = false;
    }

    /**
     * Return the current sleep interval (the amount of time in between checks
     * or activity).
     *
     * @return interval The requested sleep interval
     */
    public long getSleepInterval() {
        return sleepInterval;
    }

    /**
     * Set the current sleep interval (the amount of time in between checks
     * or activity).
     *
     * @param sleepInterval The requested sleep interval
     */
    public void setSleepInterval(long sleepInterval) {
        this.sleepInterval = sleepInterval;
    }

    /**
     * Stop the thread permanently.
     */
    public void halt() {
        stop = true;
        // The interrupt cuts a pending sleep short so the loop sees stop without waiting a full
        // interval.
        interrupt();
    }

    /**
     * This run() method simply sleeps periodically, waking up to check status
     * or activity.
     */
    public void run() {
        // The sleep comes before each action, so the first checkAction runs one interval after
        // start. With an interval of zero or less, actions run back to back. Interval changes
        // apply on the next pass.
        while (!stop) {
            try {
                // Sleep for the requested length
                Utilities.sleep(sleepInterval);
                // If it is enabled
                if (enabled) {
                    // Perform the desired action or function
                    checkAction();
                }
            }
            // Catch and ignore all problems except thread death
            catch (InterruptedException e) {
            } catch (Throwable t) {
                // Failures in checkAction, interrupts included, do not end the loop; only halt()
                // or a ThreadDeath ends it.
                Utilities.check(t);
            }
        }
    }

}
