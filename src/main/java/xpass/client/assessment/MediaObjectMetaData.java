/*
 * Describes a media object through version and timestamp attributes and a pka-info element that
 * wraps an optional FileInfo and an optional InitialNetwork. Consistency checking reports the
 * media file as missing only when the assessment lacks the file and the FileInfo has no contents
 * of its own. It then hands the checker on to the initial network. Writing and reading both go
 * through the pka-info wrapper, so the two children are looked for under it and not directly under
 * this element.
 */
package xpass.client.assessment;

import org.w3c.dom.Node;

import xpass.client.common.FileInfo;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * This describes content about a media object.
 *
 */
public class MediaObjectMetaData extends AssessmentObject {
	protected FileInfo fileInfo;
	protected InitialNetwork initialNetwork;
	protected String pkaTimestamp;
	protected String pseVersion;
	protected String ptVersion;

	@Override
	public boolean isTaskObject() {
		return true;
	}

	@Override
	public String getElementName() {
		return "media-object-metadata";
	}

	@Override
	public boolean hasAttributes() {
		return true;
	}

	@Override
	public boolean hasChildren() {
		return super.hasChildren() || fileInfo != null || initialNetwork != null;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	/**
	 * Returns the Initial Network file, if any. May be null.
	 *
	 * @return The initial network file, or null.
	 */
	public InitialNetwork getInitialNetwork() {
		return initialNetwork;
	}

	public void setInitialNetwork(InitialNetwork initialNetwork) {
		this.initialNetwork = initialNetwork;
	}

	public String getPkaTimestamp() {
		return pkaTimestamp;
	}

	public void setPkaTimestamp(String timestamp) {
		this.pkaTimestamp = timestamp;
	}

	public String getPseVersion() {
		return pseVersion;
	}

	public void setPseVersion(String pseVersion) {
		this.pseVersion = pseVersion;
	}

	public String getPtVersion() {
		return ptVersion;
	}

	public void setPtVersion(String ptVersion) {
		this.ptVersion = ptVersion;
	}

	@Override
	protected void addAttributes(XmlWriter xml) {
		super.addAttributes(xml);
		xml.addAttribute("pt-version", ptVersion);
		xml.addAttribute("pka-timestamp", pkaTimestamp);
		xml.addAttribute("pse-version", pseVersion);
	}

	@Override
	public void checkForConsistency(ConsistencyChecker checker) {
		// When there is no FileInfo, or it has no file name, nothing is reported.
		if (fileInfo != null) {
			String fileName = fileInfo.getFileName();
			if (fileName != null) {
				boolean exists = checker.hasFile(fileName);
				boolean hasContent = fileInfo.getContents() != null;
				// Embedded contents count as present: a named file that the assessment lacks is
				// reported only when getContents returns null.
				if (!exists && !hasContent) {
					checker.missingFile(this, fileName);
				}
			}
		}
		if (initialNetwork != null) {
			initialNetwork.checkForConsistency(checker);
		}
	}

	@Override
	protected void addChildren(XmlWriter xml) {
		super.addChildren(xml);
		// The pka-info wrapper is opened whatever the children are, and readChildrenFromMyNode
		// looks for both children only inside it.
		xml.openElement("pka-info");
		addChild(xml, fileInfo);
		addChild(xml, initialNetwork);
		xml.closeElement();
	}

	@Override
	protected void readAttributes(Node node) {
		super.readAttributes(node);
		ptVersion = XmlUtils.getAttribute(node, "pt-version");
		pkaTimestamp = XmlUtils.getAttribute(node, "pka-timestamp");
		pseVersion = XmlUtils.getAttribute(node, "pse-version");
	}

	@Override
	protected void readChildrenFromMyNode(Node node) {
		super.readChildrenFromMyNode(node);
		Node pkaInfoNode = XmlUtils.getChild(node, "pka-info");
		fileInfo = (FileInfo) readChild(pkaInfoNode, new FileInfo());
		initialNetwork = (InitialNetwork) readChild(pkaInfoNode, new InitialNetwork());
	}
}
