/*
 * Describes a topology picture by its type attribute and an optional FileInfo child that holds the
 * file data. On writing, the type goes into an attribute and the FileInfo into a nested element;
 * reading restores both.
 */
package xpass.client.common;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class TopologyGraphic extends CommonObject {
	
	protected String graphicType;
	protected FileInfo fileInfo;

	public TopologyGraphic () {
	}

	@Override
	public String getElementName () {
		return "topology-graphic";
	}
	
	@Override
	public boolean hasChildren () {
		// A FileInfo, once set, makes the element have children.
		return super.hasChildren () || fileInfo != null;
	}
	
	public String getGraphicType() {
		return graphicType;
	}

	public void setGraphicType(String graphicType) {
		this.graphicType = graphicType;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}
	
	public void setFileInfo (FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}
	
	@Override
	protected void addAttributes (XmlWriter writer) {
		super.addAttributes (writer);
		writer.addAttribute ("type", graphicType);
	}

	@Override
	protected void addChildren (XmlWriter writer) {
		super.addChildren (writer);
		addChild (writer, fileInfo);
	}
	
	@Override
	protected void readAttributes (Node myNode) {
		super.readAttributes (myNode);
		graphicType = XmlUtils.getAttribute (myNode, "type");
	}
	
	@Override
	protected void readChildrenFromMyNode (Node myNode) {
		super.readChildrenFromMyNode (myNode);
		// A new FileInfo is passed to readChild to fill, and the result is cast back to FileInfo.
		fileInfo = (FileInfo) readChild (myNode, new FileInfo ());
	}

}
