package xpass.client.assessment;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * This class is a base class for all assessment observables.
 * These have several features in common and it was convenient to move
 * all of these into the base class.
 * The primary difference between these is the set of child elements that are
 * unique to each subclass.
 */
public abstract class AbstractAssessmentObservable extends AssessmentObject {

    // ==== Content fields

    /**
     * A name that provides a quick summary of the observable.
     */
    protected String name;

    /**
     * An optional longer description of the observable.
     */
    protected String description;

    /**
     * This describes how the observable is scored.
     */
    protected String expression;

    /**
     * An optional value that contains the original value from the VDS.
     */
    protected String value;

    // ==== Meta data fields

    /**
     * The Panther identifier of the observable, written as the
     * "panther-ident" attribute.
     */
    protected String pantherIdent;

    /**
     * The type of observable.
     */
    protected String type;

    /**
     * A globally unique identifier like $91E0559A-58E2-4797-9486-51BEA1FD4BA8$.
     * This identifies where the observable came from.
     */
    protected String vdsIdent;

    // ==== Tracking fields

    /**
     * A list of claim ids that this observable is part of.
     */
    protected List<String> claims = new ArrayList<String>();

    /**
     * A list of observables that this observable references.
     * The observables are referred to by their Panther idents.
     */
    protected List<String> observableReferences = new ArrayList<String>();


    /**
     * Returns a constant that identifies the type of observable.
     *
     * @return the constant identifying the type of observable
     */
    public abstract String getDescriptiveName();


    /**
     * Indicates that this is a task object
     *
     * @return a boolean indicating whether this is a task object
     */
    @Override
    public boolean isTaskObject() {
        // Observables are task objects, so AssessmentObject.getDtdName picks the task DTD for
        // them.
        return true;
    }


    /**
     * Performs a check of the observable for consistency.
     * The only check performed is to verify that all of the references are valid.
     *
     * @param consistencyChecker the object to keep track of any consistency failures
     */
    @Override
    public void checkForConsistency(ConsistencyChecker consistencyChecker) {
        // Each reference is looked up by its Panther ident alone. Every unresolved reference is
        // reported separately, so a duplicate missing ident is reported once per occurrence.
        for (String reference : observableReferences) {
            AbstractAssessmentObservable referencedObservable = consistencyChecker.getObservable(reference);
            if (referencedObservable == null) {
                consistencyChecker.missingObservable(this, reference);
            }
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
        // Keep this in step with addChildren. Any field written as a child element must be counted
        // here, and subclasses add their own fields on top.
        return super.hasChildren() ||
                (claims.size() > 0) ||
                (observableReferences.size() > 0) ||
                nonEmptyString(description) || nonEmptyString(expression) ||
                nonEmptyString(name) || nonEmptyString(value);
    }


    /**
     * Returns the description of the observable.
     *
     * @return the description of the observable
     */
    public String getDescription() {
        return description;
    }


    /**
     * Sets the description of the observable.
     *
     * @param description the new description of the observable
     */
    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Returns the calculation expression of the observable.
     *
     * @return the calculation expression of the observable
     */
    public String getExpression() {
        return expression;
    }


    /**
     * Sets the calculation expression of the observable.
     *
     * @param expression the new calculation expression of the observable
     */
    public void setExpression(String expression) {
        this.expression = expression;
    }


    /**
     * Returns the name of the observable.
     *
     * @return the name of the observable
     */
    public String getName() {
        return name;
    }


    /**
     * Sets the name of the observable.
     *
     * @param name the new name of the observable
     */
    public void setName(String name) {
        this.name = name;
    }


    /**
     * Returns the Panther ident of the observable.
     *
     * @return the Panther ident of the observable
     */
    public String getPantherIdent() {
        return pantherIdent;
    }


    /**
     * Sets the Panther ident of the observable.
     *
     * @param pantherIdent the new Panther ident of the observable
     */
    public void setPantherIdent(String pantherIdent) {
        this.pantherIdent = pantherIdent;
    }


    /**
     * Returns the original VDS type of the observable.
     *
     * @return the original VDS type of the observable
     */
    public String getType() {
        return type;
    }


    /**
     * Sets the original VDS type of the observable.
     *
     * @param type the new original VDS type of the observable
     */
    public void setType(String type) {
        this.type = type;
    }


    /**
     * Returns the value of the observable from the VDS.
     *
     * @return the value of the observable from the VDS
     */
    public String getValue() {
        return value;
    }


    /**
     * Sets the value of the observable from the VDS.
     *
     * @param value the new value of the observable from the VDS
     */
    public void setValue(String value) {
        this.value = value;
    }


    /**
     * Returns the VDS ident of the observable.
     *
     * @return the VDS ident of the observable
     */
    public String getVdsIdent() {
        return vdsIdent;
    }


    /**
     * Sets the VDS ident of the observable.
     *
     * @param vdsIdent the new VDS ident of the observable
     */
    public void setVdsIdent(String vdsIdent) {
        this.vdsIdent = vdsIdent;
    }


    /**
     * Returns the list of claims connected to the observable.
     *
     * @return the list of claims connected to the observable
     */
    public List<String> getClaims() {
        return claims;
    }


    /**
     * Adds a new claim to the observable.
     *
     * @param newClaim the new claim connected to the observable
     */
    public void addClaim(String newClaim) {
        claims.add(newClaim);
    }


    /**
     * Returns the first referenced observable's Panther ident.
     *
     * @return the first referenced observable's Panther ident, or <code>null</code> if there is none
     */
    public String getFirstObservableReference() {
        // Returns null for an empty list. Callers treat the first reference as the one that
        // decides scoring lookups.
        return (observableReferences == null || observableReferences.isEmpty()) ? null : observableReferences.get(0);
    }


    /**
     * Returns the list of observable refs that this observable uses.
     *
     * @return the list of observable refs that this observable uses
     */
    public List<String> getObservableReferences() {
        return observableReferences;
    }


    /**
     * Adds a new observable reference to the observable.
     *
     * @param newObservableReference the new observable reference connected to the observable
     */
    public void addObservableReference(String newObservableReference) {
        observableReferences.add(newObservableReference);
    }


    /**
     * Adds the atrributes to the XmlWriter.
     *
     * @param xmlWriter the XmWriter to add the attributes to
     */
    @Override
    protected void addAttributes(XmlWriter xmlWriter) {
        // The VDS ident attribute name comes from getVdsIdentAttributeName, so subclasses can
        // rename it without overriding this method.
        super.addAttributes(xmlWriter);
        xmlWriter.addAttribute("panther-ident", pantherIdent);
        xmlWriter.addNullableAttribute("type", type);
        xmlWriter.addNullableAttribute(getVdsIdentAttributeName(), vdsIdent);
    }


    /**
     * Adds the children elements to the XmlWriter.
     *
     * @param xmlWriter the XmWriter to add the children elements to
     */
    @Override
    protected void addChildren(XmlWriter xmlWriter) {
        // Output order is fixed: the four text elements, then the pre-reference hook, the
        // observable-ref elements, the pre-claim hook and the claim elements. The hooks let
        // subclasses insert elements at exactly these two points.
        super.addChildren(xmlWriter);
        xmlWriter.addOptionalCDataElement("name", name);
        xmlWriter.addOptionalCDataElement("description", description);
        xmlWriter.addOptionalCDataElement("expression", expression);
        xmlWriter.addOptionalCDataElement("value", value);
        addPreObservableRefChildren(xmlWriter);
        // One element per reference, in list order, with duplicates written again.
        for (String oneReference : observableReferences) {
            xmlWriter.addElement("observable-ref", "panther-ident", oneReference);
        }
        addPreClaimChildren(xmlWriter);
        for (String oneClaim : claims) {
            xmlWriter.addElement("claim", "id", oneClaim);
        }
    }


    /**
     * Reads and saves the attributes from the given XML node.
     *
     * @param xmlNode the XML node to read the attributes from
     */
    @Override
    protected void readAttributes(Node xmlNode) {
        // The attribute name must match the one addAttributes used, which is why both call
        // getVdsIdentAttributeName.
        super.readAttributes(xmlNode);
        pantherIdent = XmlUtils.getAttribute(xmlNode, "panther-ident");
        type = XmlUtils.getAttribute(xmlNode, "type");
        vdsIdent = XmlUtils.getAttribute(xmlNode, getVdsIdentAttributeName());
    }


    /**
     * Reads and saves the children values from the given XML node.
     *
     * @param xmlNode the XML node to read the the children values from
     */
    @Override
    protected void readChildrenFromMyNode(Node xmlNode) {
        super.readChildrenFromMyNode(xmlNode);
        // Children are looked up by element name, so reading does not depend on the order
        // addChildren writes them in.
        name = XmlUtils.getChildText(xmlNode, "name");
        description = XmlUtils.getChildText(xmlNode, "description");
        expression = XmlUtils.getChildText(xmlNode, "expression");
        value = XmlUtils.getChildText(xmlNode, "value");

        // Next, the observableReferences
        List<Node> childNodes = XmlUtils.getNodeChildren(xmlNode, "observable-ref");
        // References and claims are appended to the existing lists rather than replacing them.
        // Reading a node into an object that already holds entries keeps the old entries as well.
        for (Node oneChild : childNodes) {
            String pantherIdent = XmlUtils.getAttribute(oneChild, "panther-ident");
            addObservableReference(pantherIdent);
        }

        // Next come the claims
        childNodes = XmlUtils.getNodeChildren(xmlNode, "claim");
        for (Node oneClaim : childNodes) {
            String claimName = XmlUtils.getAttribute(oneClaim, "id");
            addClaim(claimName);
        }
    }


    /**
     * Returns the attribute name used to hold the VDS Ident.
     * A default value is provided and subclasses can override the method to
     * return a value more appropriate for their needs.
     *
     * @return the attribute name used to hold the VDS Ident
     */
    protected String getVdsIdentAttributeName() {
        // Default name. AssessmentCompoundObservable overrides it, so the same field is written
        // under a different attribute there.
        return "vds-ident";
    }


    /**
     * Adds children elements that come before the observable references.
     * The default implementation adds nothing; subclasses can override it.
     *
     * @param xmlWriter the XmWriter to add the children elements to
     */
    protected void addPreObservableRefChildren(XmlWriter xmlWriter) {
    }


    /**
     * Adds children elements that come before the claims.
     * The default implementation adds nothing; subclasses can override it.
     *
     * @param xmlWriter the XmWriter to add the children elements to
     */
    protected void addPreClaimChildren(XmlWriter xmlWriter) {
    }


} // AbstractAssessmentObservable
