/*
 * Represents a media object as the "panther-media-object" element, holding a language, a panther
 * identifier, a vds identifier, a directory string and optional metadata. addAttributes and
 * readAttributes write and read the same three attribute names, so a written object reads back
 * with the same identifiers and language. Metadata travels as an optional child element.
 * fullDirectory is neither written nor read, so it is lost in a round trip through XML. The
 * consistency check does nothing.
 */
package xpass.client.assessment;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class PantherMediaObject extends AssessmentObject
{
	/**
	 * Not serialized; it only holds a value set through setFullDirectory.
	 */
	protected String fullDirectory;
	protected String language;
	protected String pantherIdent;
	protected String vdsIdent;
	protected MediaObjectMetaData metaData;

	@Override
	public void checkForConsistency(ConsistencyChecker consistencyChecker)
	{
		// do nothing
	}

	@Override
	public String getElementName()
	{
		return "panther-media-object";
	}

	@Override
	public boolean isTaskObject()
	{
		return true;
	}

	@Override
	public boolean hasAttributes()
	{
		return true;
	}

	@Override
	public boolean hasChildren()
	{
		// Child content exists only if the superclass has some or metadata is set; a null metaData
		// adds no element.
		return super.hasChildren() || metaData != null;
	}

	public String getFullDirectory()
	{
		return fullDirectory;
	}

	public void setFullDirectory(String fullDirectory)
	{
		this.fullDirectory = fullDirectory;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getPantherIdent()
	{
		return pantherIdent;
	}

	public void setPantherIdent(String pantherIdent)
	{
		this.pantherIdent = pantherIdent;
	}

	public String getVdsIdent()
	{
		return vdsIdent;
	}

	public void setVdsIdent(String vdsIdent)
	{
		this.vdsIdent = vdsIdent;
	}

	public MediaObjectMetaData getMetaData()
	{
		return metaData;
	}

	public void setMetaData(MediaObjectMetaData metaData)
	{
		this.metaData = metaData;
	}

	@Override
	protected void addAttributes(XmlWriter writer)
	{
		super.addAttributes(writer);
		writer.addAttribute("language", language);
		writer.addAttribute("panther-ident", pantherIdent);
		// The vds ident is written under the attribute name "ravenna-ident" with the nullable
		// writer; readAttributes must read that same name to get it back.
		writer.addNullableAttribute("ravenna-ident", vdsIdent);
	}

	@Override
	protected void addChildren(XmlWriter writer)
	{
		super.addChildren(writer);
		addOptionalChild(writer, metaData);
	}

	@Override
	protected void readAttributes(Node myNode)
	{
		super.readAttributes(myNode);
		language = XmlUtils.getAttribute(myNode, "language");
		pantherIdent = XmlUtils.getAttribute(myNode, "panther-ident");
		vdsIdent = XmlUtils.getAttribute(myNode, "ravenna-ident");
	}

	@Override
	protected void readChildrenFromMyNode(Node myNode)
	{
		super.readChildrenFromMyNode(myNode);
		// Null when the node has no metadata child, which matches hasChildren treating a null
		// metaData as absent.
		metaData = (MediaObjectMetaData) readOptionalChild(myNode, new MediaObjectMetaData());
	}
}
