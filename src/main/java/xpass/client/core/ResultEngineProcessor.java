package xpass.client.core;

import xpass.client.result.CalculatedObject;

/**
 * An abstract class that performs the actual processing in
 * PantherResultEngine.java and records timing and version data.
 * @see ResultEngineWorker
 */
public abstract	class ResultEngineProcessor extends ResultEngineWorker
	{
	public ResultEngineProcessor(PantherResultEngine engine)
		{ super(engine); }

	protected abstract CalculatedObject performProcess() throws Exception;

	public void process() throws Exception
		{
		// Only performProcess is timed. The stamping that follows is not counted.
		long startTime = System.currentTimeMillis();

		CalculatedObject calculatedObject = performProcess();

		long endTime = System.currentTimeMillis();

		// performProcess must return a non-null object, or a NullPointerException is thrown here.
		calculatedObject.setClientTime();
		calculatedObject.setServerTimeForFillIn();
		calculatedObject.setTimeToCalculate(endTime-startTime);
		// The version comes from the engine, which currently reports "1.0".
		calculatedObject.setPseVersion(engine.getVersion());
		}
	}
