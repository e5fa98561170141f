/*
 * Represents an assessment: a vds-ident attribute, optional title, description and intro text, and
 * a list of forms keyed by each form's vds-ident. Forms added through addForm, including those
 * read from assessmentform elements, get a back-reference to this assessment. Consistency checking
 * visits each form in turn. toXmlStringWithDocType builds a standalone document for one chosen
 * form, while addChildren writes every form. The modification time and the two directory fields
 * are held only in memory and are not written or read as XML here.
 */
package xpass.client.assessment;

import java.io.StringWriter;
import java.util.Calendar;
import java.util.List;

import org.w3c.dom.Node;

import xpass.client.util.general.LookupList;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * This represents a Student Assessment.
 *
 */
public class PantherAssessment extends AssessmentObject {
	protected Calendar modificationTime;
	protected String description;
	protected String fullDirectory;
	protected String intro;
	protected String relativeDirectory;
	protected String title;
	protected String vdsIdent;
	/**
	 * Looked up both by position, in getFirstForm, and by vds-ident, in getForm.
	 */
	protected LookupList<String,PantherForm> forms = new LookupList<>();

	@Override
	public String getElementName() {
		return "assessment";
	}

	/**
	 * Writes this assessment as an XML document with declarations, containing only the
	 * given form after the title, description and intro.
	 *
	 * @param form The single form to write.
	 * @return The XML document as a string.
	 */
	public String toXmlStringWithDocType(PantherForm form) {
		StringWriter xmlString = new StringWriter();
		XmlWriter xml = new XmlWriter(xmlString, "", "  ");

		// Builds the element by hand, step by step: declarations, the opening tag with attributes,
		// then title, description and intro. After those comes only the given form instead of the
		// whole form list, followed by the text and the closing tag.
		addXmlDeclarations(xml);
		xml.startElement(getElementName());
		addAttributes(xml);
		xml.stopElement();
		xml.addOptionalTextElement("title", title);
		xml.addOptionalTextElement("description", description);
		xml.addOptionalTextElement("intro", intro);
		addChild(xml, form);
		addText(xml);
		xml.closeElement();
		return xmlString.toString();
	}

	@Override
	public void checkForConsistency(ConsistencyChecker checker) {
		for (PantherForm form: forms) {
			form.checkForConsistency(checker);
		}
	}

	@Override
	public boolean hasAttributes() {
		return true;
	}

	@Override
	public boolean hasChildren() {
		return super.hasChildren() || nonEmptyString(title) || nonEmptyString(description) || nonEmptyString(intro)
				|| forms.size() > 0;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFullDirectory() {
		return fullDirectory;
	}

	public void setFullDirectory(String fullDirectory) {
		this.fullDirectory = fullDirectory;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public Calendar getModificationTime() {
		return modificationTime;
	}

	public void setModificationTime(Calendar modificationTime) {
		this.modificationTime = modificationTime;
	}

	public String getRelativeDirectory() {
		return relativeDirectory;
	}

	public void setRelativeDirectory(String relativeDirectory) {
		this.relativeDirectory = relativeDirectory;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVdsIdent() {
		return vdsIdent;
	}

	public void setVdsIdent(String vdsIdent) {
		this.vdsIdent = vdsIdent;
	}

	/**
	 * This is intended as a convenience for getting the first form.
	 *
	 * @return The first form.
	 */

	public PantherForm getFirstForm() {
		return forms.get(0);
	}

	public PantherForm getForm(String vdsIdent) {
		return forms.get(vdsIdent);
	}

	public List<PantherForm> getForms() {
		return forms.getList();
	}

	/**
	 * The back-reference is set before the form is stored. The key is read from the form's
	 * vds-ident at this call, so it must already be set for getForm to find the form later.
	 */
	public void addForm(PantherForm form) {
		form.setAssessment(this);
		forms.add(form.getVdsIdent(), form);
	}

	@Override
	protected void addAttributes(XmlWriter xml) {
		super.addAttributes(xml);
		xml.addAttribute("vds-ident", vdsIdent);
	}

	@Override
	protected void addChildren(XmlWriter xml) {
		super.addChildren(xml);
		xml.addOptionalTextElement("title", title);
		xml.addOptionalTextElement("description", description);
		xml.addOptionalTextElement("intro", intro);
		for (PantherForm form: forms) {
			addChild(xml, form);
		}
	}

	@Override
	protected void readAttributes(Node node) {
		super.readAttributes(node);
		vdsIdent = XmlUtils.getAttribute(node, "vds-ident");
	}

	@Override
	protected void readChildrenFromMyNode(Node node) {
		super.readChildrenFromMyNode(node);
		title = XmlUtils.getChildText(node, "title");
		description = XmlUtils.getChildText(node, "description");
		intro = XmlUtils.getChildText(node, "intro");
		// Each assessmentform child is read into a new PantherForm and added through addForm, so
		// it gets its back-reference and key the same way as a form added in code.
		List<Node> children = XmlUtils.getNodeChildren(node, "assessmentform");
		for (Node child: children) {
			PantherForm form = (PantherForm) readChildFromChildNode(child,
					new PantherForm());
			addForm(form);
		}
	}

}
