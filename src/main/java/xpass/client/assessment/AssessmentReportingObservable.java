package xpass.client.assessment;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import xpass.client.result.CompoundEvidenceIdentification;
import xpass.client.result.CompoundObservable;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * This class is used to represent a reporting observable within an assessment.
 * A reporting observable holds observable references as well as feedback ranges
 * and a feedback rubric.
 */
public class AssessmentReportingObservable extends AbstractAssessmentObservable {

    /**
     * The list of feedback ranges for the observable.
     * These are matched against earned points.
     */
    protected List<FeedbackRange> feedbackRanges = new ArrayList<FeedbackRange>();

    /**
     * This contains the rubric for the observable.
     */
    protected String feedbackRubric;


    /**
     * Returns the element name for this object.
     * This is the name used to start and stop the XML output for the object.
     *
     * @return the element name for this object
     */
    @Override
    public String getElementName() {
        return "reporting-observable";
    }


    /**
     * Returns a constant that identifies the type of observable.
     *
     * @return the constant identifying the type of observable
     */
    @Override
    public String getDescriptiveName() {
        return "Reporting Observable";
    }


    /**
     * Performs a check of the observable for consistency.
     * Checks are performed for the content of the observable itself and then
     * each of the children objects are also checked.
     *
     * @param consistencyChecker the object to keep track of any consistency failures
     */
    @Override
    public void checkForConsistency(ConsistencyChecker consistencyChecker) {
        super.checkForConsistency(consistencyChecker);
        for (FeedbackRange oneFeedbackRange : feedbackRanges) {
            oneFeedbackRange.checkForConsistency(consistencyChecker);
        }
    }


    /**
     * Returns a boolean that indicates if there are child elements.
     *
     * @return <code>true</code> if there are child elements, otherwise <code>false</code>
     */
    @Override
    public boolean hasChildren() {
        // Feedback ranges and the rubric are written through the subclass hooks, so they must be
        // counted here too.
        return super.hasChildren() ||
                (feedbackRanges.size() > 0) ||
                nonEmptyString(feedbackRubric);
    }


    /**
     * Returns the list of feedback ranges for the observable.
     *
     * @return the list of feedback ranges for the observable
     */
    public List<FeedbackRange> getFeedbackRanges() {
        return feedbackRanges;
    }


    /**
     * Returns the feedback range associated with the given score.
     * If the score doesn't match any range, null is returned.
     *
     * @param score the score to match to one of the feedback ranges
     * @return the feedback range for the score or <code>null</code> if no ranges match
     */
    public FeedbackRange getMatchingRange(int score) {
        // The first matching range wins, in list order, which is the order they were read or
        // added. When ranges overlap, the earlier one takes the score.
        for (FeedbackRange oneRange : feedbackRanges) {
            if (oneRange.matches(score)) {
                return oneRange;
            }
        }
        return null;
    }


    /**
     * Returns a feedback range for a given <code>CompoundEvidenceIdentification</code>.
     * If the compound evidence identification doesn't have a compoundObservable
     * with the pantherIdent of the observable that is referenced by the reporting
     * observable, or if no ranges match, null is returned.
     *
     * @param compoundEvidenceId an object that contains the results that are to be matched
     * @return the feedback range for the compound evidence identification or <code>null</code> if no ranges match
     */
    public FeedbackRange getMatchingRange(CompoundEvidenceIdentification compoundEvidenceId) {
        // Only the first observable reference is used. Any further references have no effect on
        // which range matches.
        String referencedPantherIdent = getFirstObservableReference();
        if (referencedPantherIdent != null) {
            // compoundEvidenceId must be non-null whenever a reference exists, since it is
            // dereferenced here.
            CompoundObservable resultCompoundObservable = compoundEvidenceId.getCompoundObservableByPantherIdent(referencedPantherIdent);
            if (resultCompoundObservable != null) {
                // Earned points of the matching result compound, for example 7, are compared
                // against each range in turn.
                return getMatchingRange(resultCompoundObservable.getEarnedPoints());
            }
        }
        return null;
    }


    /**
     * Returns the proficiency value of a feedback range for a given <code>CompoundEvidenceIdentification</code>.
     * If the compound evidence identification doesn't have a match, null is returned.
     *
     * @param compoundEvidenceId an object that contains the results that are to be matched
     * @return the proficiency value for the feedback range or <code>null</code> if no ranges match
     */
    public String getProficiency(CompoundEvidenceIdentification compoundEvidenceId) {
        // A null result covers three cases: no reference, no result compound with that ident, or
        // no range matching the points.
        FeedbackRange rangeToUse = getMatchingRange(compoundEvidenceId);
        return ((rangeToUse == null) ? null : rangeToUse.getProficiency());
    }


    /**
     * Indicates whether the feedback range for a given <code>CompoundEvidenceIdentification</code>
     * has a proficiency value.
     * If the compound evidence identification doesn't have a match or no proficiency
     * value is available, false is returned.
     *
     * @param compoundEvidenceId an object that contains the results that are to be matched
     * @return a boolean indicating if the feedback range for the compound evidence identification has a proficiency value
     */
    public boolean hasProficiency(CompoundEvidenceIdentification compoundEvidenceId) {
        FeedbackRange rangeToUse = getMatchingRange(compoundEvidenceId);
        return ((rangeToUse != null) && rangeToUse.hasProficiency());
    }


    /**
     * Adds a new feedback range to the list of ranges used by the observable.
     *
     * @param newRange the new feedback range to use
     */
    public void addFeedbackRange(FeedbackRange newRange) {
        feedbackRanges.add(newRange);
    }


    /**
     * Returns the feedback rubric used by the observable.
     *
     * @return the feedback rubric used by the observable
     */
    public String getFeedbackRubric() {
        return feedbackRubric;
    }


    /**
     * Sets the feedback rubric used by the observable.
     *
     * @param feedbackRubric the new feedback rubric used by the observable
     */
    public void setFeedbackRubric(String feedbackRubric) {
        this.feedbackRubric = feedbackRubric;
    }


    /**
     * Reads and saves the children values from the given XML node.
     *
     * @param xmlNode the XML node to read the the children values from
     */
    @Override
    protected void readChildrenFromMyNode(Node xmlNode) {
        super.readChildrenFromMyNode(xmlNode);

        // next the feedbackRanges (plural)
        List<Node> childNodes = XmlUtils.getNodeChildren(xmlNode, "feedback-range");
        // Ranges are appended, so the order here decides which range wins in
        // getMatchingRange(int).
        for (Node feedbackRange : childNodes) {
            addFeedbackRange((FeedbackRange) readChildFromChildNode(feedbackRange, new FeedbackRange()));
        }

        feedbackRubric = XmlUtils.getChildText(xmlNode, "feedback-rubric");
    }


    /**
     * Prepares for adding the children elements to the XmlWriter.
     * For reporting observables, the feedback ranges need to be output before
     * the observable references that are output by the superclass.
     *
     * @param xmlWriter the XmWriter to add the children elements to
     */
    @Override
    protected void addPreObservableRefChildren(XmlWriter xmlWriter) {
        // Feedback ranges go after the value element and before the observable-ref elements
        // written by the base class.
        for (FeedbackRange oneFeedbackRange : feedbackRanges) {
            addChild(xmlWriter, oneFeedbackRange);
        }
    }


    /**
     * Prepares for adding the children elements to the XmlWriter.
     * For reporting observables, the feedback rubric needs to be output before
     * the claims that are output by the superclass.
     *
     * @param xmlWriter the XmWriter to add the children elements to
     */
    @Override
    protected void addPreClaimChildren(XmlWriter xmlWriter) {
        // Feedback rubric goes after the observable references and before the claims.
        xmlWriter.addCDataElement("feedback-rubric", feedbackRubric);
    }


} //AssessmentReportingObservable
