/*
 * Carries metadata for one task: five version and timestamp attributes plus max-id, an overall
 * summary, and a "pka-info" block that holds the task file info and the initial and answer
 * networks. Writing emits the attributes, then the summary as a CDATA element, then pka-info
 * wrapping the file info, initial network and answer network in that order. Reading fetches the
 * same pieces by name, taking the three nested objects from inside pka-info. The consistency check
 * reports the task file only when it is missing both from the checker and from the in-memory
 * contents, then passes the checker to whichever networks are set.
 */
package xpass.client.assessment;

import org.w3c.dom.Node;

import xpass.client.common.FileInfo;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Holds additional information for a task in an assessment,
 * including version and timestamp attributes, the overall summary,
 * the task file and the initial and answer networks.
 */
public class TaskMetaData extends AssessmentObject {
	protected AnswerNetwork answerNetwork;
	protected FileInfo fileInfo;
	protected InitialNetwork initialNetwork;
	protected String marvelTimestamp;
	protected String marvelVersion;
	protected String maxId;
	protected String overallSummary;
	protected String pkaTimestamp;
	protected String pseVersion;
	protected String ptVersion;
	
	/* AssessmentObject methods */

	@Override
	public boolean isTaskObject() {
		return true;
	}
	
	@Override
	public void checkForConsistency(ConsistencyChecker consistencyChecker) {
		// The file check is skipped when there is no file info or no file name.
		if (fileInfo != null) {	
			// check whether the task file is missing.
			String fileName = fileInfo.getFileName();
			if (fileName != null) {
				boolean fileExists = consistencyChecker.hasFile(fileName);
				boolean dataExists = fileInfo.getContents() != null;
				
				// A file is reported only when both sources are absent. For example, if the
				// checker lacks "a.pka" but the contents are loaded, nothing is reported; if the
				// contents are also null, missingFile is called with this object.
				if (!fileExists && !dataExists)
					consistencyChecker.missingFile(this, fileName);
			}
		}
		
		if (answerNetwork != null)
			answerNetwork.checkForConsistency(consistencyChecker);
		
		if (initialNetwork != null)
			initialNetwork.checkForConsistency(consistencyChecker);
	}

	@Override
	public String getElementName() {
		return "task-metadata";
	}
	
	@Override
	public boolean hasAttributes() {
		return true;
	}

	@Override
	public boolean hasChildren() {
		// The summary counts as child content only if nonEmptyString accepts it. Any one of the
		// three nested objects is enough.
		return super.hasChildren() || answerNetwork != null || fileInfo != null || initialNetwork != null || nonEmptyString(overallSummary);
	}
	
	/* getters */

	public AnswerNetwork getAnswerNetwork() {
		return answerNetwork;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public InitialNetwork getInitialNetwork() {
		return initialNetwork;
	}

	public String getMarvelTimestamp() {
		return marvelTimestamp;
	}

	public String getMarvelVersion() {
		return marvelVersion;
	}

	public String getMaxId() {
		return maxId;
	}

	public String getOverallSummary() {
		return overallSummary;
	}

	public String getPkaTimestamp() {
		return pkaTimestamp;
	}

	public String getPseVersion() {
		return pseVersion;
	}

	public String getPtVersion() {
		return ptVersion;
	}

	/* setters */
	
	public void setAnswerNetwork(AnswerNetwork answerNetwork) {
		this.answerNetwork = answerNetwork;
	}

	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	public void setInitialNetwork(InitialNetwork initialNetwork) {
		this.initialNetwork = initialNetwork;
	}

	public void setMarvelTimestamp(String marvelTimestamp) {
		this.marvelTimestamp = marvelTimestamp;
	}

	public void setMarvelVersion(String marvelVersion) {
		this.marvelVersion = marvelVersion;
	}

	public void setMaxId(String maxId) {
		this.maxId = maxId;
	}

	public void setOverallSummary(String overallSummary) {
		this.overallSummary = overallSummary;
	}

	public void setPkaTimestamp(String pkaTimestamp) {
		this.pkaTimestamp = pkaTimestamp;
	}

	public void setPseVersion(String pseVersion) {
		this.pseVersion = pseVersion;
	}

	public void setPtVersion(String ptVersion) {
		this.ptVersion = ptVersion;
	}

	/* reading and writing */

	@Override
	protected void addAttributes(XmlWriter writer) {
		super.addAttributes(writer);
		writer.addAttribute("marvel-version", marvelVersion);
		writer.addAttribute("marvel-timestamp", marvelTimestamp);
		writer.addAttribute("pt-version", ptVersion);
		writer.addAttribute("pka-timestamp", pkaTimestamp);
		writer.addAttribute("pse-version", pseVersion);
		// Unlike the other five attributes, max-id goes through the nullable variant of the writer
		// call. On reading it is read with the same getAttribute call as the rest.
		writer.addNullableAttribute("max-id", maxId);
	}

	@Override
	protected void addChildren(XmlWriter writer) {
		super.addChildren(writer);
		// The summary element is written unconditionally, whatever its value, before the pka-info
		// block.
		writer.addCDataElement("overall-summary", overallSummary);
		// The pka-info wrapper is always opened, even when all three nested objects are null. The
		// reader below looks for these objects only inside this element.
		writer.openElement("pka-info");
		addChild(writer, fileInfo);
		addChild(writer, initialNetwork);
		addChild(writer, answerNetwork);
		writer.closeElement();
	}

	@Override
	protected void readAttributes(Node myNode) {
		super.readAttributes(myNode);
		marvelVersion = XmlUtils.getAttribute(myNode, "marvel-version");
		marvelTimestamp = XmlUtils.getAttribute(myNode, "marvel-timestamp");
		ptVersion = XmlUtils.getAttribute(myNode, "pt-version");
		pkaTimestamp = XmlUtils.getAttribute(myNode, "pka-timestamp");
		pseVersion = XmlUtils.getAttribute(myNode, "pse-version");
		maxId = XmlUtils.getAttribute(myNode, "max-id");
	}

	@Override
	protected void readChildrenFromMyNode(Node myNode) {
		super.readChildrenFromMyNode(myNode);
		overallSummary = XmlUtils.getChildText(myNode, "overall-summary");
		Node pkaInfoNode = XmlUtils.getChild(myNode, "pka-info");
		// Each nested object is read from pkaInfoNode, not myNode, by passing a fresh instance to
		// readChild. The cast assumes readChild returns an object of that same type.
		fileInfo = (FileInfo) readChild(pkaInfoNode, new FileInfo());
		initialNetwork = (InitialNetwork) readChild(pkaInfoNode, new InitialNetwork());
		answerNetwork = (AnswerNetwork) readChild(pkaInfoNode, new AnswerNetwork());
	}
}
