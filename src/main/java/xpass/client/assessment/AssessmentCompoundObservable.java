package xpass.client.assessment;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * This class is used to represent a compound observable within an assessment.
 * A compound observable holds observable references as well as some meta data.
 */
public class AssessmentCompoundObservable extends AbstractAssessmentObservable {

    // ==== Content fields

    /**
     * Meta data for the observable.
     */
    protected ObservableMetaData metaData;

    // ==== Content attribute fields

    /**
     * The test level for the observable.
     * It is set to -1 when not used.
     */
    protected int level = -1;

    /**
     * The potential number of points for the observable.
     * It is set to -1 when not used.
     */
    protected int maximumPoints = -1;

    /**
     * The display order for this compound.
     * It is set to -1 when not used.
     */
    protected int order = -1;


    /**
     * Returns the element name for this object.
     * This is the name used to start and stop the XML output for the object.
     *
     * @return the element name for this object
     */
    @Override
    public String getElementName() {
        return "compound-observable";
    }


    /**
     * Returns a constant that identifies the type of observable.
     *
     * @return the constant identifying the type of observable
     */
    @Override
    public String getDescriptiveName() {
        return "Compound Observable";
    }


    /**
     * Performs a check of the observable for consistency.
     * The references are checked and then the meta data, if any.
     *
     * @param consistencyChecker the object to keep track of any consistency failures
     */
    @Override
    public void checkForConsistency(ConsistencyChecker consistencyChecker) {
        super.checkForConsistency(consistencyChecker);
        if (metaData != null) {
            metaData.checkForConsistency(consistencyChecker);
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
        // Metadata alone is enough to require child output, because it is written in
        // addPreClaimChildren.
        return super.hasChildren() || (metaData != null);
    }


    /**
     * Returns the meta data associated with the observable.
     *
     * @return the meta data associated with the observable
     */
    public ObservableMetaData getMetaData() {
        return metaData;
    }


    /**
     * Sets the meta data associated with the observable.
     *
     * @param metaData the new meta data associated with the observable
     */
    public void setMetaData(ObservableMetaData metaData) {
        this.metaData = metaData;
    }


    /**
     * Returns the test level for the observable.
     *
     * @return the test level for the observable
     */
    public int getLevel() {
        return level;
    }


    /**
     * Sets the test level for the observable.
     *
     * @param level the new test level for the observable
     */
    public void setLevel(int level) {
        this.level = level;
    }


    /**
     * Returns the potential number of points for the observable.
     *
     * @return the potential number of points for the observable
     */
    public int getMaximumPoints() {
        return maximumPoints;
    }


    /**
     * Sets the potential number of points for the observable.
     *
     * @param maximumPoints the new potential number of points for the observable
     */
    public void setMaximumPoints(int maximumPoints) {
        this.maximumPoints = maximumPoints;
    }


    /**
     * Returns the display order for this compound.
     *
     * @return the display order for this compound
     */
    public int getOrder() {
        return order;
    }


    /**
     * Sets the display order for this compound.
     *
     * @param order the new display order for this compound
     */
    public void setOrder(int order) {
        this.order = order;
    }


    /**
     * Adds the attributes to the XmlWriter.
     *
     * @param xmlWriter the XmWriter to add the attributes to
     */
    @Override
    protected void addAttributes(XmlWriter xmlWriter) {
        super.addAttributes(xmlWriter);
        // The value -1 means "not used". It is left out of the output, and readAttributes turns a
        // missing attribute back into -1, so the value survives a write and read.
        xmlWriter.addOmittableAttribute("level", level, -1);
        xmlWriter.addOmittableAttribute("maximum-points", maximumPoints, -1);
        xmlWriter.addOmittableAttribute("order", order, -1);
    }


    /**
     * Reads and saves the attributes from the given XML node.
     *
     * @param xmlNode the XML node to read the attributes from
     */
    @Override
    protected void readAttributes(Node xmlNode) {
        super.readAttributes(xmlNode);
        // The defaults here must stay equal to the omit values in addAttributes. Otherwise an
        // unused value would come back as something else after a round trip.
        maximumPoints = XmlUtils.getIntAttribute(xmlNode, "maximum-points", -1);
        level = XmlUtils.getIntAttribute(xmlNode, "level", -1);
        order = XmlUtils.getIntAttribute(xmlNode, "order", -1);
    }


    /**
     * Reads and saves the children values from the given XML node.
     *
     * @param xmlNode the XML node to read the the children values from
     */
    @Override
    protected void readChildrenFromMyNode(Node xmlNode) {
        super.readChildrenFromMyNode(xmlNode);
        // Finally, the one element is the meta data.
        Node metaDataNode = XmlUtils.getChild(xmlNode, "observable-metadata");
        // Only the first observable-metadata child is read.
        setMetaData((ObservableMetaData) readChildFromChildNode(metaDataNode, new ObservableMetaData()));
    }


    /**
     * Returns the attribute name used to hold the VDS Ident.
     * For compound observables, the name needs to be "ravenna-ident".
     *
     * @return the attribute name used to hold the VDS Ident
     */
    @Override
    protected String getVdsIdentAttributeName() {
        // Compound observables keep their VDS ident under this attribute for both writing and
        // reading.
        return "ravenna-ident";
    }


    /**
     * Prepares for adding the children elements to the XmlWriter.
     * For compound observables, the meta data needs to be output before
     * the claims that are output by the superclass.
     *
     * @param xmlWriter the XmWriter to add the children elements to
     */
    @Override
    protected void addPreClaimChildren(XmlWriter xmlWriter) {
        // Placed after the observable references and before the claims written by the base class.
        addChild(xmlWriter, metaData);
    }


} //AssessmentCompoundObservable
