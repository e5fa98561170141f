/*
 * Keeps a list of pool names and one pool type, and writes them as a "variable-pool" element with
 * one "pool" entry per name. The single type is shared by all pools.
 */
package xpass.client.common;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class VariablePool extends CommonObject {
	
	protected ArrayList<String> poolNames = new ArrayList<String> ();
	/**
	 * Shared by all pool names; each "pool" element gets this same type when written.
	 */
	protected String poolType = "";

	@Override
	public String getElementName () {
		return "variable-pool";
	}

	@Override
	public boolean hasChildren () {
		// Only pool names count for children; the type alone does not.
		return super.hasChildren () || poolNames.size() > 0;
	}	

	public void addPool (String name) {
		poolNames.add (name);
	}
	
	public void setType(String type){
		poolType=type;
	}
	
	@Override
	protected void addChildren (XmlWriter writer) {
		super.addChildren (writer);
		writer.openElement ("pools");
		for (String name : poolNames) {
			// Every pool gets the same poolType, whatever type it had when read.
			writer.openElement ("pool", "name", name, "type",poolType);
			writer.closeElement ();
		}
		writer.closeElement ();
	}
	
	@Override
	protected void readChildrenFromMyNode (Node myNode) {
		super.readChildrenFromMyNode(myNode);
		Node poolsNode = XmlUtils.getChild (myNode, "pools");
		List<Node> poolNodes = XmlUtils.getNodeChildren(poolsNode, "pool");
		for (Node poolNode : poolNodes) {
			String poolname = XmlUtils.getAttribute (poolNode, "name");
			String type = XmlUtils.getAttribute(poolNode, "type");
			// Each pool node overwrites the type, so after reading only the last pool's type
			// remains.
			setType(type);
			poolNames.add (poolname);
		}
	}

}
