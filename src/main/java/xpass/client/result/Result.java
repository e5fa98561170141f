/*
 * Holds one result as a tree of optional parts (session, work product, presentation, variable
 * pools, evidence sections, vds info and an iip HTML block), and writes or reads it as a
 * panther-result element through the ModelObject hooks. Each part stays null until a getOrCreate
 * method, a setter or XML reading supplies it, and hasChildren reports children as soon as any one
 * is present. Autosave data comes in through noteAutoSave, which appends an event to the session
 * and keeps the latest pka bytes and IosLog on the work product. addChildren and
 * readChildrenFromMyNode walk the parts in the same order.
 */
package xpass.client.result;

import java.util.Calendar;
import java.util.List;

import org.w3c.dom.Node;

import xpass.client.common.ActivityVariable;
import xpass.client.common.Presentation;
import xpass.client.common.VariablePool;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class Result extends ResultObject {
    protected CompoundEvidenceIdentification compoundEvidenceIdentification;
    protected EvidenceAccumulation evidenceAccumulation;
    protected Presentation presentation;
    protected PrimaryEvidenceIdentification primaryEvidenceIdentification;
    protected ActivityVariable activityVariable;
    protected VariablePool variablePool;
    protected Session session;
    /**
     * Kept null rather than blank, because setIipHtml turns empty or whitespace-only text into
     * null; null is what leaves out the iip element and keeps it out of the hasChildren check.
     */
    protected String iipHtml = null;
    /**
     * The two vds identifiers are stored only as attributes of the root element, never as child
     * elements.
     */
    protected String vdsAssessmentIdent;
    protected String vdsFormIdent;
    protected VdsInfo vdsInfo;
    protected WorkProduct workProduct;
    protected WorkProductFeatureIdentification workProductFeatureIdentification;

    @Override
	public String getElementName() {
        return "panther-result";
    }

	public boolean hasFeedback() {
        return compoundEvidenceIdentification.hasFeedback();
    }

	public List<String> getFeedback() {
        return compoundEvidenceIdentification.getFeedback();
    }

    public String getIipHtml() {
        return iipHtml;
    }

    /**
     * The three session lookups below return null when no session has been set or read, instead of
     * creating one; each reads through the session's cached latest sitting start.
     */
    public String getMostRecentPtVersion() {
        return session == null ? null : session.getMostRecentPtVersion();
    }
    
    public SittingStart getMostRecentSittingStart() {
        return session == null ? null : session.getSittingStart();
    }

    public XpassSession getXpassSession() {
        return session == null ? null : session.getXpassSession();
    }

    /**
     * Delegates to Session.getTimeRemaining, which returns the newest recorded remaining time, or
     * -1 when no event has one.
     */
    public long getTimeRemaining() {
        return session.getTimeRemaining();
    }
    
    /**
     * Creates the work product on first use. The session then appends an AutoSave event built from
     * the same bytes and time, and the work product keeps the bytes and the log, so
     * getLatestPkaBytes returns these bytes afterwards.
     */
    public void noteAutoSave(byte[] pkaBytes, IosLog iosLog, Calendar currentTime) {
        if (workProduct == null) workProduct = new WorkProduct();
        session.noteAutoSave(pkaBytes, iosLog, currentTime);
        workProduct.setPkaContents(pkaBytes);
        workProduct.setIosLog(iosLog);
    }
    
    /**
     * Returns null before any autosave has happened or any work product has been set or read.
     */
    public byte[] getLatestPkaBytes() {
        return workProduct == null ? null : workProduct.getPkaContents();
    }

    @Override
	public boolean hasAttributes() {
        return true;
    }

    @Override
	public boolean hasChildren() {
        // Any single non-null part is enough; the vds identifiers are attributes, so they play no
        // part in this check.
        return super.hasChildren()
            || compoundEvidenceIdentification != null
            || evidenceAccumulation != null
            || iipHtml != null
            || presentation != null
            || primaryEvidenceIdentification != null
            || session != null
            || vdsInfo != null
            || workProduct != null
            || variablePool != null
            || activityVariable != null
            || workProductFeatureIdentification != null;
    }

    public void setIipHtml(String iipHtml) {
        // Example: "  " trims to length 0 and is stored as null, while " <p/> " is stored as
        // given, spaces included.
        if (iipHtml == null || iipHtml.trim().length() == 0) {
            this.iipHtml = null;
        } else {
            this.iipHtml = iipHtml;
        }
    }

    public CompoundEvidenceIdentification getCompoundEvidenceIdentification() {
        return compoundEvidenceIdentification;
    }

    /**
     * The getOrCreate methods build an empty part on the first call and return that same instance
     * afterwards, while the plain getters may return null.
     */
    public CompoundEvidenceIdentification getOrCreateCompoundEvidenceIdentification() {
        if (compoundEvidenceIdentification == null) {
            compoundEvidenceIdentification = new CompoundEvidenceIdentification();
        }
        return compoundEvidenceIdentification;
    }

    public void setCompoundEvidenceIdentification(CompoundEvidenceIdentification compoundEvidenceIdentification) {
        this.compoundEvidenceIdentification = compoundEvidenceIdentification;
    }

    public EvidenceAccumulation getEvidenceAccumulation() {
        return evidenceAccumulation;
    }

    public EvidenceAccumulation getOrCreateEvidenceAccumulation() {
        if (evidenceAccumulation == null) {
            evidenceAccumulation = new EvidenceAccumulation();
        }
        return evidenceAccumulation;
    }

    public void setEvidenceAccumulation(EvidenceAccumulation evidenceAccumulation) {
        this.evidenceAccumulation = evidenceAccumulation;
    }

    public Presentation getPresentation() {
        return presentation;
    }
    
    /**
     * Unlike the other getters, this one and getActivityVariablePool create their part on demand,
     * so merely calling them makes hasChildren true and adds that element to the written output.
     */
    public VariablePool getVariablePool() {
    	if (variablePool == null) {
            variablePool = new VariablePool();
        }
    	
    	return variablePool;
    }
    
    public ActivityVariable getActivityVariablePool() {
    	if (activityVariable == null) {
    		activityVariable = new ActivityVariable();
        }
    	
    	return activityVariable;
    }

    public Presentation getOrCreatePresentation() {
        if (presentation == null) {
            presentation = new Presentation();
        }
        return presentation;
    }

    public void setPresentation(Presentation presentation) {
        this.presentation = presentation;
    }
    
    public void setActivityVariable(ActivityVariable activityVariable) {
    	this.activityVariable = activityVariable;
    }
    
    public void setVariablePool(VariablePool variablePool) {
    	this.variablePool = variablePool;
    }

    public PrimaryEvidenceIdentification getPrimaryEvidenceIdentification() {
        return primaryEvidenceIdentification;
    }

    public PrimaryEvidenceIdentification getOrCreatePrimaryEvidenceIdentification() {
        if (primaryEvidenceIdentification == null) {
            primaryEvidenceIdentification = new PrimaryEvidenceIdentification();
        }
        return primaryEvidenceIdentification;
    }

    public void setPrimaryEvidenceIdentification(PrimaryEvidenceIdentification primaryEvidenceIdentification) {
        this.primaryEvidenceIdentification = primaryEvidenceIdentification;
    }

    public Session getSession() {
        return session;
    }

    public Session getOrCreateSession() {
        if (session == null) {
            session = new Session();
        }
        return session;
    }

    /**
     * Replacing the session changes where noteAutoSave records events and where the session
     * lookups read from.
     */
    public void setSession(Session session) {
        this.session = session;
    }

    public String getVdsAssessmentIdent() {
        return vdsAssessmentIdent;
    }

    public void setVdsAssessmentIdent(String vdsAssessmentIdent) {
        this.vdsAssessmentIdent = vdsAssessmentIdent;
    }

    public String getVdsFormIdent() {
        return vdsFormIdent;
    }

    public void setVdsFormIdent(String vdsFormIdent) {
        this.vdsFormIdent = vdsFormIdent;
    }

    public VdsInfo getVdsInfo() {
        return vdsInfo;
    }

    public VdsInfo getOrCreateVdsInfo() {
        if (vdsInfo == null) {
            vdsInfo = new VdsInfo();
        }
        return vdsInfo;
    }

    public void setVdsInfo(VdsInfo vdsInfo) {
        this.vdsInfo = vdsInfo;
    }

    public WorkProduct getWorkProduct() {
        return workProduct;
    }

    public WorkProduct getOrCreateWorkProduct() {
        if (workProduct == null) {
            workProduct = new WorkProduct();
        }
        return workProduct;
    }

    public void setWorkProduct(WorkProduct workProduct) {
        this.workProduct = workProduct;
    }

    public WorkProductFeatureIdentification getWorkProductFeatureIdentification() {
        return workProductFeatureIdentification;
    }

    public WorkProductFeatureIdentification getOrCreateWorkProductFeatureIdentification() {
        if (workProductFeatureIdentification == null) {
            workProductFeatureIdentification = new WorkProductFeatureIdentification();
        }
        return workProductFeatureIdentification;
    }

    public void setWorkProductFeatureIdentification(WorkProductFeatureIdentification workProductFeatureIdentification) {
        this.workProductFeatureIdentification = workProductFeatureIdentification;
    }

    @Override
	protected void addAttributes(XmlWriter writer) {
        // The superclass attributes are written first, then the two vds identifiers.
        super.addAttributes(writer);
        writer.addNullableAttribute("vds-assessment-ident", vdsAssessmentIdent);
        writer.addNullableAttribute("vds-form-ident", vdsFormIdent);
    }

    @Override
	protected void addChildren(XmlWriter writer) {
        // The children are written in this order, and readChildrenFromMyNode visits them in the
        // same order; a new part should go into both at the matching position so that writing and
        // reading stay symmetric.
        super.addChildren(writer);
        addOptionalChild(writer, session);
        addOptionalChild(writer, workProduct);
        addOptionalChild(writer, presentation);
        addOptionalChild(writer, variablePool);
        addOptionalChild(writer, activityVariable);
        addOptionalChild(writer, workProductFeatureIdentification);
        addOptionalChild(writer, primaryEvidenceIdentification);
        addOptionalChild(writer, compoundEvidenceIdentification);
        addOptionalChild(writer, evidenceAccumulation);
        addOptionalChild(writer, vdsInfo);
        // Written as CDATA, so the HTML markup is carried as text instead of being parsed as XML
        // child elements.
        if (iipHtml != null) {
            writer.addCDataElement("iip", iipHtml);
        }
    }

    @Override
	protected void readAttributes(Node myNode) {
        super.readAttributes(myNode);
        vdsAssessmentIdent = XmlUtils.getAttribute(myNode, "vds-assessment-ident");
        vdsFormIdent = XmlUtils.getAttribute(myNode, "vds-form-ident");
    }

    @Override
	protected void readChildrenFromMyNode(Node myNode) {
        super.readChildrenFromMyNode(myNode);

        // Each readOptionalChild call gets a fresh empty instance to fill, and its return value
        // replaces the field, so a part set before reading is overwritten.
        session = (Session) readOptionalChild(myNode, new Session());
        workProduct = (WorkProduct) readOptionalChild(myNode, new WorkProduct());
        presentation = (Presentation) readOptionalChild(myNode, new Presentation());
        variablePool = (VariablePool) readOptionalChild(myNode, new VariablePool());
        activityVariable = (ActivityVariable) readOptionalChild(myNode, new ActivityVariable());
        workProductFeatureIdentification = (WorkProductFeatureIdentification) readOptionalChild(myNode, new WorkProductFeatureIdentification());
        primaryEvidenceIdentification = (PrimaryEvidenceIdentification) readOptionalChild(myNode, new PrimaryEvidenceIdentification());
        compoundEvidenceIdentification = (CompoundEvidenceIdentification) readOptionalChild(myNode, new CompoundEvidenceIdentification());
        evidenceAccumulation = (EvidenceAccumulation) readOptionalChild(myNode, new EvidenceAccumulation());
        vdsInfo = (VdsInfo) readOptionalChild(myNode, new VdsInfo());

        // Going through setIipHtml applies the blank-to-null rule again to the CDATA text read
        // back.
        Node iipNode = XmlUtils.getChild(myNode, "iip");
        setIipHtml(XmlUtils.getCData(iipNode));
    }
}
