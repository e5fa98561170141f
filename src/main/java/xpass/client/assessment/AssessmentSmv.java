package xpass.client.assessment;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import xpass.client.model.ModelConstants;
import xpass.client.util.general.SimplePair;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * This class is used to represent an SMV within an assessment.
 * An SMV holds observable references as well as proficiency assignments.
 */
public class AssessmentSmv extends AssessmentObject {

    /**
     * The list of observable references that make up this SMV.
     * The references are stored as a pair with the VDS ident of the containing
     * task as the first value and the observable VDS ident as the second value
     * of the pair.
     */
    protected List<SimplePair<String, String>> observableReferences = new ArrayList<SimplePair<String, String>>();

    /**
     * The list of AssessmentCompoundObservables that are connected to this SMV.
     */
    protected List<AssessmentCompoundObservable> compoundObservables = new ArrayList<AssessmentCompoundObservable>();

    /**
     * The list of proficiency assignments for the SMV.
     * Proficiency assignments map point ranges to proficiency idents.
     */
    protected List<ProficiencyAssignment> proficiencyAssignments = new ArrayList<ProficiencyAssignment>();

    /**
     * The type of SMV, either the default type or the other type.
     */
    protected String smvType = ModelConstants.ASSESSMENT_SMV_OTHER_TYPE;

    /**
     * An optional title for the SMV
     */
    protected String title;

    /**
     * A globally unique identifier of the SMV in the VDS.
     */
    protected String vdsIdent;


    /**
     * Returns the element name for this object.
     * This is the name used to start and stop the XML output for the object.
     *
     * @return the element name for this object
     */
    @Override
    public String getElementName() {
        return "smv";
    }


    /**
     * Performs a check of the SMV for consistency.
     * Each reference must point to an existing compound observable, and each
     * proficiency assignment is checked as well.
     *
     * @param consistencyChecker the object to keep track of any consistency failures
     */
    @Override
    public void checkForConsistency(ConsistencyChecker consistencyChecker) {
        // A reference names both the task and the observable VDS ident, and it must resolve to a
        // compound observable. A missing target and a target of the wrong type are reported as
        // separate failures.
        for (SimplePair<String, String> reference : observableReferences) {
            AbstractAssessmentObservable referencedObservable =
                    consistencyChecker.getObservable(reference.getFirst(), reference.getSecond());
            if (referencedObservable == null) {
                consistencyChecker.missingObservable(this, reference.getFirst(), reference.getSecond());
            } else if (!(referencedObservable instanceof AssessmentCompoundObservable)) {
                consistencyChecker.invalidObservableType(this, reference.getFirst(), reference.getSecond(), referencedObservable);
            }
        }
        // Proficiency assignments are checked even when a reference has already failed.
        for (ProficiencyAssignment proficiencyAssignment : proficiencyAssignments) {
            proficiencyAssignment.checkForConsistency(consistencyChecker);
        }
    }


    /**
     * Returns a boolean that indicates if there are attributes for this
     * element.
     *
     * @return <code>true</code> if there are attributes, otherwise <code>false</code>
     */
    @Override
    public boolean hasAttributes() {
        return true;

    }


    /**
     * Returns a boolean that indicates if there are child elements.
     *
     * @return <code>true</code> if there are child elements, otherwise <code>false</code>
     */
    @Override
    public boolean hasChildren() {
        // compoundObservables is not counted, because it is never written. It is rebuilt from the
        // references by makeConnections.
        return super.hasChildren() ||
                nonEmptyString(title) ||
                (observableReferences.size() > 0) ||
                (proficiencyAssignments.size() > 0);
    }


    /**
     * Returns the sum of the maximum points of all referenced compound observables.
     * If there are no referenced compound observables, 0 is returned.
     *
     * @return the sum of the maximum points of all referenced compound observables
     */
    public int getMaximumPoints() {
        // Sums the cached compounds, for example maximums of 4 and 6 give 10. An empty list gives
        // 0, and makeConnections must have filled the list first. A reference not resolved yet
        // (its task not added, or its observable missing) is still null and adds nothing.
        int answer = 0;
        for (AssessmentCompoundObservable compound : compoundObservables) {
            if (compound != null) {
                answer += compound.getMaximumPoints();
            }
        }
        return answer;
    }


    /**
     * Returns the list of compoundObservables used by the SMV.
     *
     * @return the list of compoundObservables used by the SMV
     */
    public List<AssessmentCompoundObservable> getCompoundObservables() {
        return compoundObservables;
    }


    /**
     * Adds a new observable to the list of compoundObservables used by the SMV.
     *
     * @param newCompoundObservable the new compound observable to use
     */
    public void addCompoundObservable(AssessmentCompoundObservable newCompoundObservable) {
        compoundObservables.add(newCompoundObservable);
    }


    /**
     * Returns the list of observable refs that this SMV uses.
     * The observable references are in the form of a pair with the first
     * value being the vds-task-ident of the referenced observable and the
     * second value being the vds-observable-ident of the referenced
     * observable.
     *
     * @return the list of observable refs that this SMV uses
     */
    public List<SimplePair<String, String>> getObservableReferences() {
        return observableReferences;
    }


    /**
     * Adds a new observable reference to the SMV.
     *
     * @param newObservableReference the new observable reference connected to the SMV
     */
    public void addObservableReference(SimplePair<String, String> newObservableReference) {
        observableReferences.add(newObservableReference);
    }


    /**
     * Returns the proficiency ident for the given number of earned points.
     * If no proficiency assignments are set up for the SMV or if the number of points
     * doesn't match an assignment, null is returned.
     *
     * @param earnedPoints the number of points earned by the student
     * @return the VDS ident of the proficiency level that matches the earned points
     */
    public String getVdsProficiencyIdent(int earnedPoints) {
        // The first matching assignment wins, in list order.
        for (ProficiencyAssignment proficiencyAssignment : proficiencyAssignments) {
            if (proficiencyAssignment.matches(earnedPoints)) {
                return proficiencyAssignment.getVdsIdent();
            }
        }
        return null;
    }


    /**
     * Indicates if there are any proficiency assignments found in the SMV.
     *
     * @return <code>true</code> if there are proficiency assignments in the SMV
     */
    public boolean hasProficiencyAssignments() {
        return !proficiencyAssignments.isEmpty();
    }


    /**
     * Returns the list of proficiency assignments for the SMV.
     *
     * @return the list of proficiency assignments for the SMV
     */
    public List<ProficiencyAssignment> getProficiencyAssignments() {
        return proficiencyAssignments;
    }


    /**
     * Adds a new proficiency assignment to the list of proficiency assignments of the SMV.
     *
     * @param newProficiencyAssignment the new proficiency assignment to use
     */
    public void addProficiencyAssignment(ProficiencyAssignment newProficiencyAssignment) {
        proficiencyAssignments.add(newProficiencyAssignment);
    }


    /**
     * Indicates if this SMV is a default SMV.
     * If the SMV type is the default type, true is returned. Otherwise false is
     * returned.
     *
     * @return <code>true</code> if this SMV is a default SMV
     */
    public boolean isDefault() {
        // Compared without regard to case, so a type read from XML in any letter case still counts
        // as the default. smvType must be non-null here.
        return smvType.equalsIgnoreCase(ModelConstants.ASSESSMENT_SMV_DEFAULT_TYPE);
    }


    /**
     * Sets the value for the isDefault status of the SMV.
     *
     * @param isDefault new default status of the SMV
     */
    public void setIsDefault(boolean isDefault) {
        // Always stores one of the two constants. setSmvType, by contrast, accepts any string.
        smvType = isDefault ? ModelConstants.ASSESSMENT_SMV_DEFAULT_TYPE : ModelConstants.ASSESSMENT_SMV_OTHER_TYPE;
    }


    /**
     * Returns the type of this SMV.
     *
     * @return the type of this SMV
     */
    public String getSmvType() {
        return smvType;
    }


    /**
     * Sets the type of this SMV.
     *
     * @param type the new type of the SMV
     */
    public void setSmvType(String type) {
        this.smvType = type;
    }


    /**
     * Returns the title of this SMV.
     *
     * @return the title of this SMV
     */
    public String getTitle() {
        return title;
    }


    /**
     * Sets the title of the SMV.
     *
     * @param title the new title of the SMV
     */
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Returns the VDS ident of the SMV.
     *
     * @return the VDS ident of the SMV
     */
    public String getVdsIdent() {
        return vdsIdent;
    }


    /**
     * Sets the VDS ident of the SMV.
     *
     * @param vdsIdent the new VDS ident of the SMV
     */
    public void setVdsIdent(String vdsIdent) {
        this.vdsIdent = vdsIdent;
    }


    /**
     * Adds the attributes to the XmlWriter.
     *
     * @param xmlWriter the XmWriter to add the attributes to
     */
    @Override
    protected void addAttributes(XmlWriter xmlWriter) {
        super.addAttributes(xmlWriter);
        xmlWriter.addAttribute("type", smvType);
        xmlWriter.addAttribute("vds-ident", vdsIdent);
    }


    /**
     * Adds the children elements to the XmlWriter.
     *
     * @param xmlWriter the XmWriter to add the children elements to
     */
    @Override
    protected void addChildren(XmlWriter xmlWriter) {
        super.addChildren(xmlWriter);
        // The title, references and proficiencies are written in this order. The proficiencies
        // wrapper is written only when at least one assignment exists.
        xmlWriter.addOptionalTextElement("title", title);
        for (SimplePair<String, String> oneReference : observableReferences) {
            xmlWriter.addElement("vds-observable-ref",
                    "vds-task-ident", oneReference.getFirst(),
                    "vds-observable-ident", oneReference.getSecond());
        }

        // Output any proficiency assignments
        if (!proficiencyAssignments.isEmpty()) {
            // readChildrenFromMyNode accepts a missing proficiencies element, which matches this
            // case.
            xmlWriter.openElement("proficiencies");
            for (ProficiencyAssignment proficiencyAssignment : proficiencyAssignments) {
                addChild(xmlWriter, proficiencyAssignment);
            }
            xmlWriter.closeElement();
        }
    }


    /**
     * Reads the referenced observables and sets up the connections to the SMV
     *
     * @param task the PantherTask to use
     */
    protected void makeConnections(PantherTask task) {
        // The list is pre-filled with nulls so that set(i) works. Entry i always corresponds to
        // observableReferences entry i.
        if (compoundObservables.isEmpty()) {
            // Set up the list so that it holds enough elements
            compoundObservables = new ArrayList<AssessmentCompoundObservable>(observableReferences.size());
            for (int i = 0; i < observableReferences.size(); i++) {
                compoundObservables.add(null);
            }
        }

        // Only references whose task ident equals this task's ident are resolved. Entries for
        // other tasks stay as they are, so calling this once per task fills the list over time.
        for (int i = 0; i < observableReferences.size(); i++) {
            SimplePair<String, String> reference = observableReferences.get(i);
            // Every reference needs a non-null task ident, since equals is called on it.
            if (reference.getFirst().equals(task.getVdsIdent())) {
                AssessmentCompoundObservable compound = task.getCompoundObservableByVdsIdent(reference.getSecond());
                compoundObservables.set(i, compound);
            }
        }
    }


    /**
     * Reads and saves the attributes from the given XML node
     *
     * @param xmlNode the XML node to read the attributes from
     */
    @Override
    protected void readAttributes(Node xmlNode) {
        super.readAttributes(xmlNode);
        // Passing the current smvType as the default means a missing type attribute keeps the
        // other type set at construction.
        smvType = XmlUtils.getOptionalAttribute(xmlNode, "type", smvType);
        vdsIdent = XmlUtils.getAttribute(xmlNode, "vds-ident");
    }


    /**
     * Reads and saves the children values from the given XML node
     *
     * @param xmlNode the XML node to read the the children values from
     */
    @Override
    protected void readChildrenFromMyNode(Node xmlNode) {
        super.readChildrenFromMyNode(xmlNode);
        title = XmlUtils.getChildText(xmlNode, "title");

        // Each reference becomes a pair of task ident and observable ident. This pairing is the
        // same one addChildren writes and checkForConsistency resolves.
        List<Node> childNodes = XmlUtils.getNodeChildren(xmlNode, "vds-observable-ref");
        for (Node oneChild : childNodes) {
            String taskIdent = XmlUtils.getAttribute(oneChild, "vds-task-ident");
            String observableIdent = XmlUtils.getAttribute(oneChild, "vds-observable-ident");
            addObservableReference(new SimplePair<String, String>(taskIdent, observableIdent));
        }

        Node assignmentsNode = XmlUtils.getChild(xmlNode, "proficiencies");
        if (assignmentsNode != null) {
            // Save the proficiency assignments as well
            childNodes = XmlUtils.getNodeChildren(assignmentsNode, "proficiency-assignment");
            for (Node oneChild : childNodes) {
                addProficiencyAssignment((ProficiencyAssignment) readChildFromChildNode(oneChild, new ProficiencyAssignment()));
            }
        }
    }

} // AssessmentSmv
