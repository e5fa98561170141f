/*
 * Keeps a list of variables, each a name, value, pool and type, and writes them to and reads them
 * from an "activityvariable" element. The four attributes live in four parallel lists, and one
 * index picks one variable across all four. addVariable and readChildrenFromMyNode are the only
 * places that add entries, and both add to all four lists together so the lists stay the same
 * length. Reading appends to what is already held and does not replace it.
 */
package xpass.client.common;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class ActivityVariable extends CommonObject {
	
	/**
	 * Parallel to values, pools and types: index i in each list belongs to the same variable.
	 */
	protected ArrayList<String> names = new ArrayList<String> ();
	protected ArrayList<String> values = new ArrayList<String> ();
	protected ArrayList<String> pools = new ArrayList<String> ();
	protected ArrayList<String> types = new ArrayList<String> ();

	@Override
	public String getElementName () {
		return "activityvariable";
	}

	@Override
	public boolean hasChildren () {
		// Any one variable makes the element have children; names stands in for all four lists
		// because they grow together.
		return super.hasChildren () || names.size() > 0;
	}
	
	public void addVariable (String name, String value, String pool, String type) {
		names.add (name);
		values.add (value);
		pools.add (pool);
		types.add (type);
	}
	
	public String getNameAt (int i) {
		// An index at or past the end gives an empty string instead of an exception, but a
		// negative index still reaches ArrayList.get and throws.
		if (i >= names.size ()) return "";
		return names.get (i);
	}
	
	public String getValueAt (int i) {
		if (i >= values.size ()) return "";
		return values.get (i);
	}
	
	public String getPoolAt (int i) {
		if (i >= pools.size ()) return "";
		return pools.get (i);
	}
	
	public String getTypeAt (int i) {
		if (i >= types.size ()) return "";
		return types.get (i);
	}
	
	/**
	 * Counts names only, which equals the size of the other lists while they stay in step.
	 */
	public int getVariableSize () {
		return names.size ();
	}

	@Override
	protected void addChildren (XmlWriter writer) {
		super.addChildren (writer);
		// The "variables" wrapper is written even with no variables, as an empty element.
		writer.openElement ("variables");
		for (int i = 0; i < names.size (); i++) {
			String name = names.get (i);
			String value = values.get (i);
			String pool = pools.get (i);
			String type = types.get (i);
			writer.openElement ("variable", "name", name, "pool", pool, "type", type, "value", value);
			writer.closeElement ();
		}
		writer.closeElement ();
	}

	@Override
	protected void readChildrenFromMyNode (Node myNode) {
		super.readChildrenFromMyNode (myNode);
		// Each "variable" node adds one entry to every list, read from its name, value, pool and
		// type attributes.
		Node variables = XmlUtils.getChild (myNode, "variables");
		List<Node> variableNodes = XmlUtils.getNodeChildren (variables, "variable");
		for (Node varNode : variableNodes) {
			String name = XmlUtils.getAttribute (varNode, "name");
			String value = XmlUtils.getAttribute (varNode, "value");
			String pool = XmlUtils.getAttribute(varNode, "pool");
			String type = XmlUtils.getAttribute(varNode, "type");
			names.add (name);
			values.add (value);
			pools.add (pool);
			types.add (type);
		}
	}
	
}
