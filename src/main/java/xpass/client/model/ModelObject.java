/*
 * Base for model objects that map to one XML element, with template methods for reading and
 * writing. Reading goes through fromParentNode or read into fromMyNode, which calls
 * readAttributes, readChildrenFromMyNode and readText in that order. Writing goes through
 * toXmlString, which calls addAttributes, then addChildren and addText. Subclasses override the
 * empty hooks and the has-flags; the flags all default to false, so a bare subclass counts as
 * trivial.
 */
package xpass.client.model;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringWriter;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public abstract class ModelObject {
	// Abstract methods to be implemented
	public abstract String getElementName();

	public abstract String getDtdName();

	// Some convenience methods
	public void addXmlDeclarations(XmlWriter xmlWriter) {
		xmlWriter.addXmlDeclaration();
		xmlWriter.addDocumentTypeDeclaration(getElementName(), getDtdSource()
				+ getDtdName());
	}

	public String getDtdSource() {
		return "https://schemas.example/dtd/panther/";
	}

	/**
	 * A missing child element leaves this object unchanged instead of failing.
	 */
	public void fromParentNode(Node parentNode) {
		Node myNode = XmlUtils.getChild(parentNode, getElementName());
		if (myNode != null) {
			fromMyNode(myNode);
		}
	}

	public void fromMyNode(Node myNode) {
		readAttributes(myNode);
		readChildrenFromMyNode(myNode);
		readText(myNode);
	}

	public void read(String sourceName, String input) throws Exception {
		Node node = XmlUtils.parseToNode(sourceName, input);
		fromMyNode(node);
	}

	public void read(String sourceName, Reader reader) throws Exception {
		Node node = XmlUtils.parseToNode(sourceName, reader);
		fromMyNode(node);
	}

	/**
	 * The canonical path serves as the source name, and the reader is closed even when parsing
	 * throws.
	 */
	public void read(File inputFile) throws Exception {
		FileReader fileReader = new FileReader(inputFile);
		try {
			read(inputFile.getCanonicalPath(), fileReader);
		} finally {
			fileReader.close();
		}
	}

	/**
	 * Triviality rests only on the flags, so a subclass that fills fields but leaves every flag
	 * false is dropped by addOptionalChild and readOptionalChild.
	 */
	public boolean isNonTrivial() {
		return hasAttributes() || hasChildren() || hasText();
	}

	public boolean isTrivial() {
		return !isNonTrivial();
	}

	// Flag methods
	public boolean hasAttributes() {
		return false;
	}

	public boolean hasChildren() {
		return false;
	}

	public boolean hasText() {
		return false;
	}

	protected void addAttributes(XmlWriter xmlWriter) {
	}

	protected void addChildren(XmlWriter xmlWriter) {
	}

	protected void addText(XmlWriter xmlWriter) {
	}

	// Commonly-used utility methods
	public boolean nonEmptyString(String s) {
		return s != null && s.length() > 0;
	}

	protected void addChild(XmlWriter xmlWriter, ModelObject child) {
		child.toXmlString(xmlWriter);
	}

	protected void addNullableChild(XmlWriter xmlWriter, ModelObject child) {
		if (child != null) {
			child.toXmlString(xmlWriter);
		}
	}

	/**
	 * Unlike addNullableChild, this also skips children that report nothing to write.
	 */
	protected void addOptionalChild(XmlWriter xmlWriter, ModelObject child) {
		if (child != null && !child.isTrivial()) {
			child.toXmlString(xmlWriter);
		}
	}

	/**
	 * Breaks up "]]>" so the text can sit inside a CDATA section; unescapeCData reverses it. Input
	 * that already contains "]]&gt;" comes back as "]]>".
	 */
	protected String escapeCData(String input) {
		return input.replace("]]>", "]]&gt;");
	}

	protected void readAttributes(Node myNode) {
	}

	protected void readChildrenFromMyNode(Node myNode) {
	}

	protected void readText(Node myNode) {
	}

	protected ModelObject readChild(Node parentNode, ModelObject child) {
		child.fromParentNode(parentNode);
		return child;
	}

	protected ModelObject readChildFromChildNode(Node childNode,
			ModelObject child) {
		child.fromMyNode(childNode);
		return child;
	}

	/**
	 * The caller passes a fresh object, which comes back only if its flags show attributes,
	 * children or text after reading; otherwise null is returned.
	 */
	protected ModelObject readOptionalChild(Node parentNode,
			ModelObject temporaryChild) {
		temporaryChild.fromParentNode(parentNode);
		return temporaryChild.isTrivial() ? null : temporaryChild;
	}

	protected String unescapeCData(String input) {
		return input.replace("]]&gt;", "]]>");
	}

	// XML serialization methods
	public String toXmlString() {
		StringWriter stringWriter = new StringWriter();
		// Uses an empty initial indent and a two-space step, and leaves out the declarations that
		// toXmlStringWithDocType writes first.
		XmlWriter xmlWriter = new XmlWriter(stringWriter, "", "  ");
		toXmlString(xmlWriter);
		return stringWriter.toString();
	}

	public String toXmlStringWithDocType() {
		StringWriter stringWriter = new StringWriter();
		XmlWriter xmlWriter = new XmlWriter(stringWriter, "", "  ");
		addXmlDeclarations(xmlWriter);
		toXmlString(xmlWriter);
		return stringWriter.toString();
	}

	public void toXmlString(XmlWriter xmlWriter) {
		xmlWriter.startElement(getElementName());
		addAttributes(xmlWriter);
		// Attributes go out before the start tag is stopped; with no children or text the element
		// is stopped and closed in one call, otherwise children are written before text.
		if (hasChildren() || hasText()) {
			xmlWriter.stopElement();
			addChildren(xmlWriter);
			addText(xmlWriter);
			xmlWriter.closeElement();
		} else {
			xmlWriter.stopAndCloseElement();
		}
	}
}
