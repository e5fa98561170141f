/*
 * Scoring step that copies the form's VDS identifier and its assessment's VDS identifier onto the
 * result; PantherEngine.score runs it after TaskInfoAssigner.
 */
package xpass.client.core;

import xpass.client.assessment.PantherForm;
import xpass.client.result.Result;

public class AssessmentInfoAssigner extends ScoreEngineWorker
	{
	protected PantherForm form;

    public AssessmentInfoAssigner(PantherEngine engine, Result result, PantherForm form)
		{
		super(engine, result);
		this.form = form;
		}

	public void process() throws Exception
		{
		getResult().setVdsAssessmentIdent(form.getAssessment().getVdsIdent());
		getResult().setVdsFormIdent(form.getVdsIdent());
		}
	}
