/*
 * Event that opens a sitting, carrying os, browser and pt details, an XpassSession and a
 * WorkProductSummary as child elements. Session caches the latest one and uses it for the pt
 * version, the XpassSession and autosave timing. Its clientTime is the base for
 * getCurrentTimeRemaining, which counts down from the recorded remaining time using the system
 * clock.
 */
package xpass.client.result;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class SittingStart extends SessionEvent {
    protected String browserName;
    protected String browserVersion;
    protected String osName;
    protected String osVersion;
    protected String ptHome;
    protected String ptVersion;
    /**
     * Both child objects start non-null, so a fresh sitting start has both to write; reading
     * replaces them with the parsed ones.
     */
    protected WorkProductSummary workProductSummary = new WorkProductSummary();
    protected XpassSession xpassSession = new XpassSession();

    public SittingStart() {
    }

    @Override
	public String getElementName() {
        return "sitting-start";
    }

    /**
     * Subtracts the time elapsed on the system clock since clientTime from the recorded remaining
     * time. Example: 600000 remaining with a clientTime 100000 ms ago gives 500000; the result
     * goes negative once the elapsed time exceeds the remaining time. Needs clientTime to be set.
     */
    public long getCurrentTimeRemaining() {
        long startTime = clientTime.getTime().getTime();
        long endTime = System.currentTimeMillis();
        return timeRemaining - (endTime - startTime);
    }

    @Override
	public boolean hasChildren() {
        return true;
    }

    public String getBrowserName() {
        return browserName;
    }

    public void setBrowserName(String browserName) {
        this.browserName = browserName;
    }

    public String getBrowserVersion() {
        return browserVersion;
    }

    public void setBrowserVersion(String browserVersion) {
        this.browserVersion = browserVersion;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPtHome() {
        return ptHome;
    }

    public void setPtHome(String ptHome) {
        this.ptHome = ptHome;
    }

    public String getPtVersion() {
        return ptVersion;
    }

    public void setPtVersion(String ptVersion) {
        this.ptVersion = ptVersion;
    }

    public WorkProductSummary getWorkProductSummary() {
        return workProductSummary;
    }

    public void setWorkProductSummary(WorkProductSummary workProductSummary) {
        this.workProductSummary = workProductSummary;
    }

    public XpassSession getXpassSession() {
        return xpassSession;
    }

    public void setXpassSession(XpassSession xpassSession) {
        this.xpassSession = xpassSession;
    }

    @Override
	protected void addChildren(XmlWriter writer) {
        super.addChildren(writer);
        addChild(writer, xpassSession);
        // The info pairs are written as flat elements with two attributes each, not as model
        // objects, and are read back by attribute name.
        writer.addElement("os-info", "name", osName, "version", osVersion);
        writer.addElement("browser-info", "name", browserName, "version", browserVersion);
        writer.addElement("pt-info", "home", ptHome, "version", ptVersion);
        addChild(writer, workProductSummary);
    }

    @Override
	protected void readChildrenFromMyNode(Node myNode) {
        super.readChildrenFromMyNode(myNode);

        xpassSession = (XpassSession) readChild(myNode, new XpassSession());
        // Each info node is looked up once and then read for both of its attributes.
        Node osNode = XmlUtils.getChild(myNode, "os-info");
        Node browserNode = XmlUtils.getChild(myNode, "browser-info");
        Node ptNode = XmlUtils.getChild(myNode, "pt-info");
        osName = XmlUtils.getAttribute(osNode, "name");
        osVersion = XmlUtils.getAttribute(osNode, "version");
        browserName = XmlUtils.getAttribute(browserNode, "name");
        browserVersion = XmlUtils.getAttribute(browserNode, "version");
        ptVersion = XmlUtils.getAttribute(ptNode, "version");
        ptHome = XmlUtils.getAttribute(ptNode, "home");
        workProductSummary = (WorkProductSummary) readChild(myNode, new WorkProductSummary());
    }
}
