/*
 * Times a subclass's performProcess call, then stamps the returned CalculatedObject with client
 * and server times, the elapsed milliseconds and the engine's version.
 */
package xpass.client.core;

import xpass.client.result.CalculatedObject;
import xpass.client.result.Result;

public abstract class ScoreEngineProcessor extends ScoreEngineWorker {
	public ScoreEngineProcessor(PantherEngine engine, Result result) {
		super(engine, result);
	}

	protected abstract CalculatedObject performProcess() throws Exception;

	@Override
	public void process() throws Exception {
		// Only performProcess falls between the two clock readings, so the stamping calls below
		// are not counted in the elapsed time.
		long startTime = System.currentTimeMillis();
		CalculatedObject calculatedObject = performProcess();
		long endTime = System.currentTimeMillis();
		calculatedObject.setClientTimeForFillIn();
		calculatedObject.setServerTime();
		calculatedObject.setTimeToCalculate(endTime - startTime);
		calculatedObject.setPseVersion(engine.getVersion());
	}
}
