package xpass.client.util.general;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A set of methods that make it easier to work with XML nodes.
 */
public class XMLUtils2 {

	/**
	 * Get the specified attribute, or null if there is no such value.
	 */
	public static String getAttribute(Node baseNode, String name) {
		if (baseNode == null) {
			return null;
		}
		// getAttributes() is null for any node that is not an Element, so text or document nodes
		// yield null here rather than failing.
		NamedNodeMap attributes = baseNode.getAttributes();
		if (attributes == null) {
			return null;
		}
		Node answer = attributes.getNamedItem(name);
		return answer == null ? null : answer.getNodeValue();
	}

	/**
	 * Returns true if the specified attribute is set to "t(rue)/y(es)" and
	 * false if it is set to "f(alse)/n(o)" (case-less matching). Returns the
	 * provided default value otherwise.
	 */
	public static boolean getBooleanAttribute(Node baseNode, String name,
			boolean defaultValue) {
		String value = getAttribute(baseNode, name);
		// The blank check trims, but the matches below do not, so " true " falls through to the
		// default.
		if ((value == null) || (value.trim().length() == 0)) {
			return defaultValue;
		} else if (value.equalsIgnoreCase("t") || value.equalsIgnoreCase("true")
				|| value.equalsIgnoreCase("y") || value.equalsIgnoreCase("yes")) {
			return true;
		} else if (value.equalsIgnoreCase("f")
				|| value.equalsIgnoreCase("false")
				|| value.equalsIgnoreCase("n") || value.equalsIgnoreCase("no")) {
			return false;
		} else {
			return defaultValue;
		}
	}

	/**
	 * Return the first child that matches the specified name--a very lax form.
	 * Return null if it does not exist.
	 */
	public static Node getChild(Node baseNode, String name) {
		// Unlike getAttribute, a null baseNode throws NullPointerException here. Names are matched
		// exactly against getNodeName(), which includes any prefix. Non-element children also take
		// part, so "#text" returns the first text node.
		NodeList list = baseNode.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node.getNodeName().equals(name)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Get the contents/textData of the specified child node (as opposed to
	 * attribute), as a raw string -- "" if it does not exist
	 */
	public static String getChildText(Node baseNode, String name) {
		return getChildText(baseNode, name, "");
	}

	/**
	 * Get the contents/textData of the specified child node (as opposed to
	 * attribute), as a raw string
	 */
	public static String getChildText(Node baseNode, String name,
			String defaultValue) {
		// A missing child gives defaultValue, but a child with no text gives "", not the default.
		return getText(getChild(baseNode, name), defaultValue);
	}

	/**
	 * Return the first child that matches the specified name--a very lax form.
	 * Return null if it does not exist. Note that this method will throw a
	 * ClassCastException and is only recommended when you know that the child
	 * specified will be an Element, not just a Node.
	 */
	public static Element getElementChild(Node baseNode, String name) {
		// A null result passes through the cast. Only a matching child that is not an Element,
		// such as one found with "#text", throws.
		return (Element) getChild(baseNode, name);
	}

	/**
	 * Get a list of the children of this element that are Elements. If none
	 * exist, will return an empty list.
	 */
	public static List<Element> getElementChildren(final Node baseNode) {
		final List<Element> answer = new ArrayList<Element>();
		NodeList nodes = baseNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) {
				answer.add((Element) nodes.item(i));
			}
		}
		return answer;
	}

	/**
	 * Get a list of the children of this element, with the given name, that are
	 * Elements. If none exist, will return an empty list.
	 */
	public static List<Element> getElementChildren(final Node baseNode,
			String name) {
		final List<Element> answer = new ArrayList<Element>();
		NodeList list = baseNode.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i) instanceof Element) {
				Element node = (Element) list.item(i);
				if (node.getNodeName().equals(name)) {
					answer.add(node);
				}
			}
		}
		return answer;
	}

	/**
	 * Get the specified attribute parsed as an int. If not specified or empty,
	 * returns the specified default value.
	 */
	public static int getIntAttribute(Node baseNode, String name,
			int defaultValue) {
		String value = getAttribute(baseNode, name);
		if ((value == null) || (value.trim().length() == 0)) {
			return defaultValue;
		}
		// parseInt does not trim, so " 5" falls back to the default. "3000000000" overflows an int
		// and also yields the default.
		int answer = 0;
		try {
			answer = Integer.parseInt(value);
		} catch (Throwable t) {
			answer = defaultValue;
		}
		return answer;
	}

	/**
	 * Get the specified attribute parsed as a long. If not specified or empty,
	 * returns the specified default value.
	 */
	public static long getLongAttribute(Node baseNode, String name,
			long defaultValue) {
		String value = getAttribute(baseNode, name);
		if ((value == null) || (value.trim().length() == 0)) {
			return defaultValue;
		}
		long answer = 0;
		try {
			// The value is not trimmed, and anything outside the long range yields the default.
			answer = Long.parseLong(value);
		} catch (Throwable t) {
			answer = defaultValue;
		}
		return answer;
	}

	/**
	 * Returns null if the attribute is not present or empty. Returns the
	 * Boolean true for values "true" "t" "yes" "y" ignoring case. Returns the
	 * Boolean false for "false" "f" "no" "n" Defaults to null otherwise.
	 */
	public static Boolean getNullBooleanAttribute(Node baseNode, String name) {
		String value = getAttribute(baseNode, name);
		// Unrecognised text gives null, so callers can tell "unset or unknown" from an explicit
		// false.
		if ((value == null) || (value.trim().length() == 0)) {
			return null;
		} else if (value.equalsIgnoreCase("t") || value.equalsIgnoreCase("true")
				|| value.equalsIgnoreCase("y") || value.equalsIgnoreCase("yes")) {
			return true;
		} else if (value.equalsIgnoreCase("f")
				|| value.equalsIgnoreCase("false")
				|| value.equalsIgnoreCase("n") || value.equalsIgnoreCase("no")) {
			return false;
		} else {
			return null;
		}
	}

	/**
	 * Get a list of the children of this element. If none exist, will return an
	 * empty list. This includes non-Element nodes if this includes whitespace
	 * between elements.
	 */
	public static List<Node> getNodeChildren(final Node baseNode) {
		final List<Node> answer = new ArrayList<Node>();
		NodeList list = baseNode.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			answer.add(list.item(i));
		}
		return answer;
	}

	/**
	 * Get a list of the children of this element, with the given name. If none exist,
	 * will return an empty list. This includes non-Element nodes if this includes
	 * whitespace between elements.
	 */
	public static List<Node> getNodeChildren(final Node baseNode, String name) {
		final List<Node> answer = new ArrayList<Node>();
		NodeList list = baseNode.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			// Every node type is matched by name, so "#text" or "#comment" collects those nodes
			// too.
			if (node.getNodeName().equals(name)) {
				answer.add(node);
			}
		}
		return answer;
	}

	/**
	 * Returns null if the passed node is null. Otherwise returns node.getNodeName()
	 */
	public static String getNodeName(Node node) {
	    return (node == null) ? null : node.getNodeName();
	}

	/**
	 * Get the specified attribute, or specified default if there is no such
	 * value.
	 */
	public static String getOptionalAttribute(Node baseNode, String name,
			String defaultValue) {
		String answer = getAttribute(baseNode, name);
		// Only a blank value is replaced; any other value is returned untrimmed.
		return ((answer == null) || (answer.trim().length() == 0)) ? defaultValue
				: answer;
	}

	/**
	 * Get the contents/textData of the specified child node (as opposed to
	 * attribute), as a raw string or "" if it does not exist
	 */
	public static String getOptionalChildText(Node baseNode, String name) {
		// A missing child gives "", so the caller sees absent and empty alike.
		return getText(getChild(baseNode, name));
	}

	/**
	 * Get the specified child node as a long. If the child is not present, or
	 * the value is unparseble as a long, returns the specified default value.
	 */
	public static long getOptionalChildTextAsLong(Node baseNode, String name,
			long defaultValue) {
		String answerText = getOptionalChildText(baseNode, name);
		if ((answerText == null) || (answerText.trim().length() == 0)) {
			return defaultValue;
		}
		long answer = 0;
		try {
			// Child text is not trimmed, so "<n> 5 </n>" or a value split across lines gives the
			// default.
			answer = Long.parseLong(answerText);
		} catch (Throwable t) {
			answer = defaultValue;
		}
		return answer;
	}

	/**
	 * Return true if the attribute is set to "yes" (ignoring case), false if it
	 * is set to anything else, and the default value if it is absent or empty.
	 */
	public static boolean getOptionalYesNoAttribute(Node baseNode, String name,
			boolean defaultValue) {
		String value = getAttribute(baseNode, name);
		if ((value == null) || (value.trim().length() == 0)) {
			return defaultValue;
		} else {
			// Only "yes" is true, so "true", "y" or "t" all give false here.
			return value.equalsIgnoreCase("yes");
		}
	}

	/**
	 * Get the String contents of the node or the empty string if the node is
	 * null. Only direct text and CDATA children are included.
	 */
	public static String getText(Node baseNode) {
		return getText(baseNode, "");
	}

	/**
	 * Get the String contents of the node or the provided default value if the
	 * node is null. Only direct text and CDATA children are included.
	 */
	public static String getText(Node baseNode, String defaultValue) {
		if (baseNode == null) {
			return defaultValue;
		}
		StringBuilder answer = new StringBuilder();
		NodeList list = baseNode.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			// Only direct children are read, so <a>x<b>y</b>z</a> gives "xz".
			if ((list.item(i).getNodeType() == Node.TEXT_NODE)
					|| (list.item(i).getNodeType() == Node.CDATA_SECTION_NODE)) {
				// CDATA sections are Text nodes, and Text extends CharacterData, so both types
				// allow this cast.
				answer.append(((CharacterData) list.item(i)).getData());
			}
		}
		return answer.toString();
	}

	/**
	 * Get the String contents of the node or "" if the node is null. Will
	 * return contents of all children.
	 */
	public static String getTransitiveText(Node baseNode) {
		if (baseNode == null) {
			return "";
		}
		StringBuilder answer = new StringBuilder();
		NodeList list = baseNode.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			if ((list.item(i).getNodeType() == Node.TEXT_NODE)
					|| (list.item(i).getNodeType() == Node.CDATA_SECTION_NODE)) {
				answer.append(((CharacterData) list.item(i)).getData());
			} else {
				// Recursion descends one level per nesting depth, so <a>x<b>y</b>z</a> gives
				// "xyz". Comments and processing instructions have no children, so they add
				// nothing.
				answer.append(getTransitiveText(list.item(i)));
			}
		}
		return answer.toString();
	}
}
