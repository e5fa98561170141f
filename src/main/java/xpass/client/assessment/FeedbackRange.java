/*
 * Holds a feedback message and an optional proficiency for scores that fall in an inclusive
 * minimum-to-maximum range, and maps them to one XML element. The bounds and the proficiency are
 * stored as attributes and the message as the element's text. matches tests a score against the
 * range, and there are no consistency constraints to check.
 */
package xpass.client.assessment;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * This holds a feedback message and optional proficiency for observable values within a range.
 *
 */
public class FeedbackRange extends AssessmentObject {
	protected String message;
	/**
	 * Starts null, and readAttributes passes null as the default, so an element without a
	 * proficiency attribute reads back as null.
	 */
	protected String proficiency = null;
	/**
	 * Maximum actual score.
	 */
	protected int maximumValue;
	/**
	 * Minimum actual score.
	 */
	protected int minimumValue;

	@Override
	public boolean isTaskObject() {
		return true;
	}

	@Override
	public String getElementName() {
		return "feedback-range";
	}

	@Override
	public boolean hasAttributes() {
		return true;
	}

	@Override
	public boolean hasText() {
		return nonEmptyString(message);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean hasProficiency() {
		return nonEmptyString(proficiency);
	}

	public String getProficiency() {
		return proficiency;
	}

	public void setProficiency(String proficiency) {
		this.proficiency = proficiency;
	}

	/**
	 * Both bounds are inclusive: with minimum 5 and maximum 10, scores 5 and 10 match but 4 and 11
	 * don't. If the minimum is above the maximum, no score matches.
	 */
	public boolean matches(int score) {
		return (minimumValue <= score) && (score <= maximumValue);
	}

	public int getMaximumValue() {
		return maximumValue;
	}

	public void setMaximumValue(int maximumValue) {
		this.maximumValue = maximumValue;
	}

	public int getMinimumValue() {
		return minimumValue;
	}

	public void setMinimumValue(int minimumValue) {
		this.minimumValue = minimumValue;
	}

	@Override
	protected void addAttributes(XmlWriter xml) {
		super.addAttributes(xml);
		xml.addAttribute("minimum", minimumValue);
		xml.addAttribute("maximum", maximumValue);
		xml.addNullableAttribute("proficiency", proficiency);
	}

	@Override
	public void checkForConsistency(ConsistencyChecker checker) {
		// no consistency constraints here
	}

	@Override
	protected void addText(XmlWriter xml) {
		xml.addText(message);
	}

	@Override
	protected void readAttributes(Node node) {
		super.readAttributes(node);
		// A missing bound reads as -1; if both are missing, the range becomes -1 to -1 and matches
		// only a score of -1.
		minimumValue = XmlUtils.getIntAttribute(node, "minimum", -1);
		maximumValue = XmlUtils.getIntAttribute(node, "maximum", -1);
		proficiency = XmlUtils.getOptionalAttribute(node, "proficiency", null);
	}

	@Override
	protected void readText(Node node) {
		message = XmlUtils.getTransitiveText(node);
	}

}
