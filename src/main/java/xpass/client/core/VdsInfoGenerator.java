/*
 * Builds the result's VDS info from two sources: the SMVs in evidence accumulation and the
 * compound observables, copying only those that carry a VDS ident. Because this class extends
 * ScoreEngineProcessor, the base class process method times the returned object and stamps it. The
 * form supplies the proficiency lookup for each SMV.
 */
package xpass.client.core;

import xpass.client.assessment.AssessmentSmv;
import xpass.client.assessment.PantherForm;
import xpass.client.result.CalculatedObject;
import xpass.client.result.CompoundEvidenceIdentification;
import xpass.client.result.CompoundObservable;
import xpass.client.result.EvidenceAccumulation;
import xpass.client.result.Result;
import xpass.client.result.Smv;
import xpass.client.result.VdsInfo;
import xpass.client.result.VdsObservable;
import xpass.client.result.VdsSmv;

public class VdsInfoGenerator extends ScoreEngineProcessor {
	protected PantherForm form;
	
	public VdsInfoGenerator(PantherEngine engine, Result result, PantherForm form) {
		super(engine, result);
		this.form = form;
	}
	
	@Override
	protected CalculatedObject performProcess() throws Exception {
		VdsInfo vdsInfo = getResult().getOrCreateVdsInfo();
		
		EvidenceAccumulation ea = getResult().getEvidenceAccumulation();
		// Iterate in order of accumulation
		for (Smv smv : ea.getSmvs()) {
			// Put all VDS smvs in vdsInfo
			String vdsIdent = smv.getVdsIdent();
			if (vdsIdent != null) {
				VdsSmv vdsSmv = new VdsSmv();
				vdsSmv.setVdsIdent(vdsIdent);
				vdsSmv.setPantherIdent(smv.getPantherIdent());
				vdsSmv.setEarnedPoints(smv.getEarnedPoints());
				vdsSmv.setPossiblePoints(smv.getPossiblePoints());
				// The proficiency ident comes from the form's SMV for this VDS ident, chosen by
				// the points actually earned.
				AssessmentSmv asmv = form.getSmvByVdsIdent(vdsIdent);
				vdsSmv.setVdsProficiencyIdent(asmv.getVdsProficiencyIdent(smv.getEarnedPoints()));
				vdsInfo.addVdsSmv(vdsSmv);
			}
		}
		
		CompoundEvidenceIdentification cei = getResult().getCompoundEvidenceIdentification();
		// Observables get only their points, with no proficiency ident, and they are added after
		// all SMVs.
		for (CompoundObservable co : cei.getCompoundObservables()) {
			String vdsIdent = co.getVdsIdent();
			if (vdsIdent != null) {
				VdsObservable vdsObservable = new VdsObservable();
				vdsObservable.setVdsIdent(vdsIdent);
				vdsObservable.setPantherIdent(co.getPantherIdent());
				vdsObservable.setEarnedPoints(co.getEarnedPoints());
				vdsObservable.setPossiblePoints(co.getPossiblePoints());
				vdsInfo.addVdsObservable(vdsObservable);
			}
		}
		
		return vdsInfo;
	}
}
