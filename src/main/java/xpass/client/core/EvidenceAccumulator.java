/*
 * Scores each SMV of the form by summing the earned and possible points of its compound
 * observables, looked up by PantherIdent in the result's compound evidence identification, and
 * adds one Smv per form SMV to the result's evidence accumulation. PantherEngine.score runs it
 * after the info assigners, so the result must already hold the compound evidence that
 * PantherResultEngine extracted.
 */
package xpass.client.core;

import java.util.logging.Logger;

import xpass.client.assessment.AssessmentCompoundObservable;
import xpass.client.assessment.AssessmentSmv;
import xpass.client.assessment.PantherForm;
import xpass.client.result.CalculatedObject;
import xpass.client.result.CompoundEvidenceIdentification;
import xpass.client.result.CompoundObservable;
import xpass.client.result.EvidenceAccumulation;
import xpass.client.result.Result;
import xpass.client.result.Smv;

public class EvidenceAccumulator extends ScoreEngineProcessor
	{

	protected PantherForm form;

    public EvidenceAccumulator(PantherEngine engine, Result result, PantherForm form)
		{
		super(engine, result);
		this.form = form;
		}

    protected CalculatedObject performProcess() throws Exception
		{
		EvidenceAccumulation evidenceAccumulation = getResult().getOrCreateEvidenceAccumulation();

		CompoundEvidenceIdentification compoundEvidenceIdentification = getResult().getCompoundEvidenceIdentification();

		for (AssessmentSmv assessmentSmv : form.getSmvs())
			{
			// Totals restart for each SMV; for example, observables scoring 3 of 5 and 2 of 2 give
			// an Smv of 5 of 7 points.
			int earnedPoints = 0;
			int possiblePoints = 0;
		    LOGGER.finer("AssessmentSmv " + assessmentSmv.getVdsIdent() );

			for (AssessmentCompoundObservable assessmentCompoundObservable : assessmentSmv.getCompoundObservables())
				{
				CompoundObservable resultObservable = compoundEvidenceIdentification.getCompoundObservableByPantherIdent(assessmentCompoundObservable.getPantherIdent());
		    	LOGGER.finer("Observable " + assessmentCompoundObservable.getPantherIdent() + "\nresultObservable = " + resultObservable);

				// An observable named by the form but absent from the result throws an Error,
				// which handlers catching Exception do not catch, and this stops scoring.
				if (resultObservable != null)
					{
					earnedPoints += resultObservable.getEarnedPoints();
					possiblePoints += resultObservable.getPossiblePoints();
			   		LOGGER.finer("resultObservable.getEarnedPoints() = " + resultObservable.getEarnedPoints() + "\nresultObservable.getPossiblePoints() = " + resultObservable.getPossiblePoints());
					}
				else
					throw new Error("Unable to find compound variable <" + assessmentCompoundObservable.getPantherIdent() + "> in current result");
				}

			Smv resultSmv = new Smv();

			resultSmv.setVdsIdent(assessmentSmv.getVdsIdent());
			resultSmv.setEarnedPoints(earnedPoints);
			resultSmv.setPossiblePoints(possiblePoints);

			evidenceAccumulation.addSmv(resultSmv);
			}

		return evidenceAccumulation;
		}

    public static Logger LOGGER = Logger.getLogger(EvidenceAccumulator.class.getName() );
	}
