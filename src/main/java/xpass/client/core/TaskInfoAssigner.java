/*
 * Copies per-observable data from a task onto the result's compound observables, matching each one
 * by its Panther ident.
 */
package xpass.client.core;

import xpass.client.assessment.AssessmentCompoundObservable;
import xpass.client.assessment.PantherTask;
import xpass.client.result.CompoundEvidenceIdentification;
import xpass.client.result.CompoundObservable;
import xpass.client.result.Result;

public class TaskInfoAssigner extends ScoreEngineWorker {
	protected PantherTask task;

	public TaskInfoAssigner(PantherEngine engine, Result result,
			PantherTask task) {
		super(engine, result);
		this.task = task;
	}

	@Override
	public void process() throws Exception {
		CompoundEvidenceIdentification ceId = getResult()
				.getCompoundEvidenceIdentification();
		for (CompoundObservable oco : ceId.getCompoundObservables()) {
			AssessmentCompoundObservable tco = task
					.getCompoundObservableByPantherIdent(oco.getPantherIdent());
			// Observables that the task doesn't know keep their current points and VDS ident.
			if (tco != null) {
				oco.setPossiblePoints(tco.getMaximumPoints());
				// A null VDS ident on the task side leaves any existing value on the observable
				// untouched.
				if (tco.getVdsIdent() != null) {
					oco.setVdsIdent(tco.getVdsIdent());
				}
			}
		}
	}
}
