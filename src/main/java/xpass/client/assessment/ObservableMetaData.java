/*
 * Holds an observable's scoring rubric, written as a CDATA scoring-rubric child and read back as
 * that child's text. There are no consistency constraints to check.
 */
package xpass.client.assessment;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * This describes information about an observable's metadata.
 *
 */
public class ObservableMetaData extends AssessmentObject {
	protected String scoringRubric;

	@Override
	public boolean isTaskObject() {
		return true;
	}

	@Override
	public String getElementName() {
		return "observable-metadata";
	}

	@Override
	public void checkForConsistency(ConsistencyChecker checker) {
		// nothing to check
	}

	@Override
	public boolean hasChildren() {
		// The rubric counts as a child only when nonEmptyString accepts it, in addition to
		// whatever the parent reports.
		return super.hasChildren() || nonEmptyString(scoringRubric);
	}

	public String getScoringRubric() {
		return scoringRubric;
	}

	public void setScoringRubric(String scoringRubric) {
		this.scoringRubric = scoringRubric;
	}

	@Override
	protected void addChildren(XmlWriter xml) {
		super.addChildren(xml);
		xml.addCDataElement("scoring-rubric", scoringRubric);
	}

	@Override
	protected void readChildrenFromMyNode(Node node) {
		super.readChildrenFromMyNode(node);
		scoringRubric = XmlUtils.getChildText(node, "scoring-rubric");
	}

}
