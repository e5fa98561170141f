/*
 * Base for workers that share an engine and a Result, with the actual work done in process.
 */
package xpass.client.core;

import xpass.client.result.Result;

public abstract class ScoreEngineWorker {
	protected PantherEngine engine;
	protected Result result;

	public ScoreEngineWorker(PantherEngine engine, Result result) {
		this.engine = engine;
		this.result = result;
	}

	public abstract void process() throws Exception;

	public Result getResult() {
		return result;
	}
}
