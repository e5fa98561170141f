/*
 * Builds the result's work product feature identification from the WorkProductFeature elements of
 * the proficiency model XML. For each element it records the Name as Panther ident, the Value as
 * user value, the third quoted argument of its getAssessmentItemValue expression as PT name, and
 * an answer value built from that name with a fixed placeholder. Progress advances once, after all
 * features are added.
 */
package xpass.client.core;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Node;

import xpass.client.result.CalculatedObject;
import xpass.client.result.WorkProductFeature;
import xpass.client.result.WorkProductFeatureIdentification;
import xpass.client.util.general.Constants;
import xpass.client.util.general.XmlUtils;
import xpass.ipc.generated.system.VariableManager;

public class WpfExtractor extends ResultEngineProcessor {
	public WpfExtractor(PantherResultEngine engine) {
		super(engine);
	}

	@Override
	protected CalculatedObject performProcess() throws Exception {

		WorkProductFeatureIdentification wpi = getResult()
				.getOrCreateWorkProductFeatureIdentification();
		Node topNode = XmlUtils.parseToNode(getPacketTracer()
				.getProficiencyModelXml());
		Node wpfContainerNode = XmlUtils.getChild(topNode, "WorkProductFeatures");
		List<Node> wpfNodes = XmlUtils
				.getChildren(wpfContainerNode, "WorkProductFeature");
		VariableManager varman = getActivityFile().getVariableManager();
		varman.getVariableSize();

		for (Node wpfNode : wpfNodes) {
			String name = XmlUtils.getTransitiveText(wpfNode, "Name");
			String expression = XmlUtils.getTransitiveText(wpfNode,
					"Expression");
			// The pattern must match the whole expression, so a.getAssessmentItemValue("x", "y")
			// yields y.
			String ptNameFromExpression = match(
					"^(.*)\\.getAssessmentItemValue\\(\"(.*)\", \"(.*)\"\\)$",
					expression, 3);
			String userValue = XmlUtils.getTransitiveText(wpfNode, "Value");

			// For a PT name y the answer value becomes ((y:TBD)).
			String answerValue = "((" + ptNameFromExpression;
			ptNameFromExpression.substring(ptNameFromExpression
					.indexOf(":") + 1);

			answerValue = answerValue + ":TBD))";

			WorkProductFeature workProductFeature = new WorkProductFeature();
			workProductFeature.setPantherIdent(name);
			workProductFeature.setPtName(ptNameFromExpression);
			workProductFeature.setUserValue(userValue);
			workProductFeature.setAnswerValue(answerValue);
			wpi.addWorkProductFeature(workProductFeature);
		}

		advanceProgress(Constants.SUBMIT_PROGRESS_WPF_EXTRACTION);

		return wpi;
	}

	/**
	 * Compiles the pattern on each call and returns the requested group only on a full match,
	 * otherwise null.
	 */
	protected String match(String regexString, String fullString, int groupNum) {
		Pattern patt = Pattern.compile(regexString);
		Matcher matcher = patt.matcher(fullString);
		boolean matches = matcher.matches();
		String retval = matches ? matcher.group(groupNum) : null;
		return retval;
	}
}
