/*
 * Top-level document object that holds assessments keyed by vds-ident. Each assessment is written
 * as an assessment child element and read back from those elements. Consistency checking is passed
 * to each assessment in turn, and each one then checks its own forms.
 */
package xpass.client.assessment;

import java.util.List;

import org.w3c.dom.Node;

import xpass.client.util.general.LookupList;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * This is the document object holding a collection of assessments.
 *
 */
public class PantherAssessments extends AssessmentObject {
	protected LookupList<String,PantherAssessment> assessments = new LookupList<>();

	@Override
	public String getElementName() {
		return "panther-assessments";
	}

	@Override
	public void checkForConsistency(ConsistencyChecker checker) {
		for (PantherAssessment assessment: assessments) {
			assessment.checkForConsistency(checker);
		}
	}

	@Override
	public boolean hasChildren() {
		return super.hasChildren() || assessments.size() > 0;
	}

	/**
	 * Looks up by position, unlike getAssessment, which looks up by vds-ident.
	 */
	public PantherAssessment getFirstAssessment() {
		return assessments.get(0);
	}

	public PantherAssessment getAssessment(String vdsIdent) {
		return assessments.get(vdsIdent);
	}

	public List<PantherAssessment> getAssessments() {
		return assessments.getList();
	}

	/**
	 * The key is taken from the assessment's vds-ident at this call, so it must be set beforehand.
	 * Unlike addForm, no back-reference is set on the added object.
	 */
	public void addAssessment(PantherAssessment assessment) {
		assessments.add(assessment.getVdsIdent(), assessment);
	}

	@Override
	protected void addChildren(XmlWriter xml) {
		super.addChildren(xml);
		for (PantherAssessment assessment: assessments) {
			addChild(xml, assessment);
		}
	}

	@Override
	protected void readChildrenFromMyNode(Node node) {
		super.readChildrenFromMyNode(node);
		List<Node> children = XmlUtils.getNodeChildren(node, "assessment");
		for (Node child: children) {
			addAssessment((PantherAssessment) readChildFromChildNode(child,
					new PantherAssessment()));
		}
	}

}
