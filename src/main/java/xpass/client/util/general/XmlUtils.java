/*
 * Static helpers for building, parsing, querying and writing W3C DOM trees and for escaping text
 * that will be written as XML. Every parse path turns off external general and parameter entities.
 * createDocumentBuilder and the two-argument parseToDocument also attach an entity resolver made
 * from the class named in ENTITY_RESOLVER_CLASS, so setEntityResolverClass must run before those
 * builders are made to affect them. Query helpers look only at direct children by node name, and
 * the attribute readers convert text to numbers, booleans or dates, falling back to a default on
 * blank or unparsable values. The escape methods map text one character at a time for the cdata
 * wrappers, and writeXmlFile serializes a Document back to an indented file.
 */
package xpass.client.util.general;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.ext.EntityResolver2;
import org.xml.sax.helpers.DefaultHandler;

/**
 * All members but getEntityResolverClass are static, and the only state is ENTITY_RESOLVER_CLASS,
 * a class name that getEntityResolver reads on every call and that all callers share.
 */
public class XmlUtils {

  /** escapes for use inside a CDATA section */
  public static String cdata(char dataCharacter) {
    // Control characters below 32 are rewritten by escapeLowCharacter before wrapping, while
    // markup characters such as '<' stay as they are because a parser does not read markup inside
    // a CDATA section.
    return "<![CDATA[" + escapeCData(dataCharacter) + "]]>";
  }

  /**
   * Any "]]>" in the data is split by escapeCData, so the result may hold more than one CDATA
   * section.
   */
  public static String cdata(String dataString) {
    return "<![CDATA[" + escapeCData(dataString) + "]]>";
  }

  /**
   * The prefix goes before both the opening and the closing marker, and the data sits on its own
   * lines. Those two newlines lie inside the section, so a parser reads them back as part of the
   * text; prefix "  " with data "x" gives "  <![CDATA[\nx\n  ]]>".
   */
  public static String cdata(String dataString, String prefix) {
    return prefix + "<![CDATA[\n" + escapeCData(dataString) + "\n" + prefix + "]]>";
  }

  /** Removes all the child nodes of the given node */
  public static void clear(Node node) throws Exception {
    // getChildNodes returns a live list, so removing its first item shrinks it and moves the next
    // child to index 0, and the loop stops once no children remain; stepping through with a rising
    // index instead would skip every second child.
    NodeList children = node.getChildNodes();
    while (children.getLength() > 0) {
      node.removeChild(children.item(0));
    }
  }

  /** creates a new DocumentBuilder */
  public static DocumentBuilder createDocumentBuilder() throws Exception {
    // A new factory and builder are made on each call, so callers never share a builder.
    // Validation and XInclude are off, external general and parameter entities are not loaded, and
    // entity references stay as reference nodes rather than being expanded.
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setValidating(false);
    f.setIgnoringElementContentWhitespace(true);
    f.setFeature("http://xml.org/sax/features/external-general-entities", false);
    f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    f.setXIncludeAware(false);
    f.setExpandEntityReferences(false);
    DocumentBuilder b = f.newDocumentBuilder();
    // The resolver is created afresh from ENTITY_RESOLVER_CLASS on each call; when no class is
    // configured, the value set here is null.
    b.setEntityResolver(getEntityResolver());
    return b;
  }

  /** escapes for use inside an element */
  public static String escape(char dataCharacter) {
    // Codes 0 to 31 go to escapeLowCharacter first, so tab and newline pass through and other
    // control characters become caret text. Both quote characters are escaped too, so the result
    // also fits inside a single- or double-quoted attribute value.
    if(dataCharacter <= (char) 31) {
      return escapeLowCharacter(dataCharacter);
    }
    if(dataCharacter == '&') {
      return "&amp;";
    }
    if(dataCharacter == '>') {
      return "&gt;";
    }
    if(dataCharacter == '<') {
      return "&lt;";
    }
    if(dataCharacter == '"') {
      return "&quot;";
    }
    if(dataCharacter == '\'') {
      return "&apos;";
    }
    return String.valueOf(dataCharacter);
  }

  /**
   * Each character is escaped on its own and appended in order, so Tom & "Jerry" becomes Tom &amp;
   * &quot;Jerry&quot;. An empty string gives an empty result.
   */
  public static String escape(String dataString) {
    StringBuffer buffer = new StringBuffer();
    for(int i = 0; i < dataString.length(); i++) {
      buffer.append(XmlUtils.escape(dataString.charAt(i)));
    }
    return buffer.toString();
  }

  public static String escapeCData(char dataCharacter) {
    // Only control characters change here; '&' and '<' are left alone because they are literal
    // inside a CDATA section.
    if(dataCharacter <= (char) 31) {
      return escapeLowCharacter(dataCharacter);
    }
    return String.valueOf(dataCharacter);
  }

  public static String escapeCData(String dataString) {
    // Example: data "a]]>b" comes out as "a]]]]><![CDATA[>b". Wrapped by cdata, the first section
    // ends with "a]]" and the second starts with ">b", and getText or getDirectText join the two
    // back into "a]]>b".
    StringBuffer buffer = new StringBuffer();
    for(int i = 0; i < dataString.length(); i++) {
      buffer.append(escapeCData(dataString.charAt(i)));
    }
    // A "]]>" in the data would end the section early, so it is split over two sections.
    return buffer.toString().replace("]]>", "]]]]><![CDATA[>");
  }

  public static String escapeLowCharacter(char dataCharacter) {
    // Newline and tab are checked first and returned unchanged, so text keeps its line and column
    // layout.
    if(dataCharacter == (char) 10) {
      return "\n";
    }
    if(dataCharacter == (char) 9) {
      return "\t";
    }
    // Special character conversion
    if(dataCharacter == (char) 0) {
      // The remaining control characters become a caret plus one character: code 0 gives ^0, codes
      // 1 to 26 give the letters A to Z in code order, and codes 27 to 31 give the digits 1 to 5.
      return "^0";
    }
    if(dataCharacter == (char) 1) {
      return "^A";
    }
    if(dataCharacter == (char) 2) {
      return "^B";
    }
    if(dataCharacter == (char) 3) {
      return "^C";
    }
    if(dataCharacter == (char) 4) {
      return "^D";
    }
    if(dataCharacter == (char) 5) {
      return "^E";
    }
    if(dataCharacter == (char) 6) {
      return "^F";
    }
    if(dataCharacter == (char) 7) {
      return "^G";
    }
    if(dataCharacter == (char) 8) {
      return "^H";
    }
    if(dataCharacter == (char) 9) {
      return "^I";
    }
    if(dataCharacter == (char) 10) {
      return "^J";
    }
    if(dataCharacter == (char) 11) {
      return "^K";
    }
    if(dataCharacter == (char) 12) {
      return "^L";
    }
    if(dataCharacter == (char) 13) {
      // Carriage return is dropped rather than rewritten, so a CR LF pair keeps only the newline.
      return "";
    }
    if(dataCharacter == (char) 14) {
      return "^N";
    }
    if(dataCharacter == (char) 15) {
      return "^O";
    }
    if(dataCharacter == (char) 16) {
      return "^P";
    }
    if(dataCharacter == (char) 17) {
      return "^Q";
    }
    if(dataCharacter == (char) 18) {
      return "^R";
    }
    if(dataCharacter == (char) 19) {
      return "^S";
    }
    if(dataCharacter == (char) 20) {
      return "^T";
    }
    if(dataCharacter == (char) 21) {
      return "^U";
    }
    if(dataCharacter == (char) 22) {
      return "^V";
    }
    if(dataCharacter == (char) 23) {
      return "^W";
    }
    if(dataCharacter == (char) 24) {
      return "^X";
    }
    if(dataCharacter == (char) 25) {
      return "^Y";
    }
    if(dataCharacter == (char) 26) {
      return "^Z";
    }
    if(dataCharacter == (char) 27) {
      return "^1";
    }
    if(dataCharacter == (char) 28) {
      return "^2";
    }
    if(dataCharacter == (char) 29) {
      return "^3";
    }
    if(dataCharacter == (char) 30) {
      return "^4";
    }
    if(dataCharacter == (char) 31) {
      return "^5";
    }
    // Codes from 32 up are returned as they are; escape and escapeCData call this method only for
    // codes 0 to 31.
    return String.valueOf(dataCharacter);
  }

  public static String escapeLowCharacters(String dataString) {
    // Only control characters are rewritten here, so markup characters such as '<' and '&' pass
    // through unescaped.
    StringBuffer buffer = new StringBuffer();
    for(int i = 0; i < dataString.length(); i++) {
      buffer.append(escapeLowCharacter(dataString.charAt(i)));
    }
    return buffer.toString();
  }

  public static String getAttribute(Node node, String attrName) {
    return getAttributeValue(node, attrName);
  }

  public static String getAttribute(Node node, String attrName, String defaultValue) {
    // Only a missing attribute takes the default. A present but empty value "" is returned as it
    // is, unlike getOptionalAttribute.
    String attributeValue = getAttribute(node, attrName);
    return (attributeValue != null ? attributeValue : defaultValue);
  }

  /** gets the value of an attribute of a node or null if it doesn't exist*/
  public static String getAttributeValue(Node node, String attributeName) {
    String attributeValue = null;
    // getAttributes gives null for nodes that are not elements, such as text nodes, so such nodes
    // read as having no attributes.
    NamedNodeMap attrs = node.getAttributes();
    if(attrs != null) {
      Node attr = attrs.getNamedItem(attributeName);
      if(attr != null) {
        return attr.getNodeValue();
      }
    }
    return attributeValue;
  }

  public static boolean getBooleanAttribute(Node node, String attributeName, boolean defaultValue) {
    // Matching ignores case but not surrounding spaces: "Yes" and "T" give true and "no" gives
    // false, while " yes", "maybe", a blank value and a missing attribute all give defaultValue.
    String attributeValue = getAttribute(node, attributeName);
    if(attributeValue == null || attributeValue.trim().length() == 0) {
      return defaultValue;
    }
    if(attributeValue.equalsIgnoreCase("t") || attributeValue.equalsIgnoreCase("true") || attributeValue.equalsIgnoreCase("y") || attributeValue.equalsIgnoreCase("yes")) {
      return true;
    } else if(attributeValue.equalsIgnoreCase("f") || attributeValue.equalsIgnoreCase("false") || attributeValue.equalsIgnoreCase("n") || attributeValue.equalsIgnoreCase("no")) {
      return false;
    } else {
      return defaultValue;
    }
  }

  public static String getCData(Node aNode) {
    // Unlike getText, this keeps every CharacterData child, and in the DOM that includes comments,
    // so comment text is appended along with text and CDATA. Only direct children are read.
    if(aNode == null) {
      return null;
    }
    StringBuffer buf = new StringBuffer();
    NodeList list = aNode.getChildNodes();
    for(int i = 0; i < list.getLength(); i++) {
      Node child = list.item(i);
      if(child instanceof CharacterData) {
        buf.append(((CharacterData)child).getData());
      }
    }
    return buf.toString();
  }

  /** a child is one level below the given node */
  public static Node getChild(Node node, String childTag) {
    // Returns the first direct child whose node name equals childTag exactly; a null node gives
    // null instead of failing.
    return (node == null ? null : getNamedChild(node, childTag));
  }

  /** a child is one level below the given node */
  public static Node getChild(Node node, String childTag, String attribute, String value) {
    // Scans the childTag children in document order and returns the first whose attribute equals
    // value, ignoring case; children without the attribute are skipped. With no match, or with a
    // null node, the result is null.
    List children = XmlUtils.getChildren(node, childTag);
    for(int i = 0; i < children.size(); i++) {
      Node childNode = (Node)children.get(i);
      String attributeValue = XmlUtils.getAttribute(childNode, attribute);
      if(attributeValue != null && value.equalsIgnoreCase(attributeValue)) {
        return childNode;
      }
    }
    return null;
  }

  public static Node getChildNamed(Node aNode, String name) {
    if(aNode == null) {
      return null;
    }
    // Gives the same node as getChild, but builds the full list of matches and takes the first.
    List l = getNamedChildren(aNode, name);
    if(l == null || l.isEmpty()) {
      return null;
    }
    return (Node)l.get(0);
  }

  /** children are one level below the given node */
  public static List getChildren(Node node, String childTag) {
    // A null node yields a new empty list, so callers can iterate without checking for null.
    return ((node == null) ? new ArrayList() : getNamedChildren(node, childTag));
  }

  public static List getChildren(Node node) {
    if(node == null) {
      return new ArrayList();
    }
    NodeList list = node.getChildNodes();
    // Copies the live NodeList into a new list, so later changes to the tree do not change which
    // nodes the returned list holds.
    List answer = new ArrayList(list.getLength());
    for(int i = 0; i < list.getLength(); i++) {
      answer.add(list.item(i));
    }
    return answer;
  }

  public static List getChildrensAttributes(Node node, String childTag, String attribute) {
    List children = getChildren(node, childTag);
    // Holds one entry per matching child, in document order, with null where that child lacks the
    // attribute, so its size always equals the number of matching children.
    List attributes = new ArrayList(children.size());
    for(int i = 0; i < children.size(); i++) {
      Node childNode = (Node)children.get(i);
      attributes.add(getAttribute(childNode, attribute));
    }
    return attributes;
  }

  /**
   * returns the text of a node gotten by the elementName, or an empty String
   * if the node cannot be found or has no text.
   */
  public static String getChildText(Node node, String elementName) {
    // A missing child leads to getText(null), which returns an empty string, so this method never
    // returns null.
    return getText(getChild(node, elementName));
  }

  /**
   * assumes the date is in the default date format of XmlWriter
   */
  public static Date getDateAttribute(Node node, String attrName) {
    try {
      // Parses with the format from XmlWriter.getDefaultDateFormat. Any exception becomes an Error
      // that names the attribute; getOptionalDateAttribute checks for a missing or blank value
      // before calling here.
      return XmlWriter.getDefaultDateFormat().parse(XmlUtils.getAttribute(node, attrName));
    } catch(Exception e) {
      throw new Error("Unable to parse date attribute " + attrName, e);
    }
  }

  /**
   * returns the text and CDATA content directly below the node, or an empty
   * String if the node is null. Other children are ignored.
   */
  public static String getDirectText(Node node) {
    if(node == null) {
      // Only text and CDATA children are joined, and comments and child elements are skipped, so
      // <a>x<b>y</b>z</a> gives "xz".
      return "";
    }
    StringBuffer buffer = new StringBuffer();
    NodeList list = node.getChildNodes();
    for(int i = 0; i < list.getLength(); i++) {
      if(list.item(i).getNodeType() == Node.TEXT_NODE
              || list.item(i).getNodeType() == Node.CDATA_SECTION_NODE) {
        buffer.append(((CharacterData)list.item(i)).getData());
      }
    }
    return buffer.toString();
  }

  public static String getDirectText(Node node, String childTag) {
    // Reads the direct text of the first childTag child, or returns an empty string when there is
    // no such child.
    return getDirectText(getChild(node, childTag));
  }

  public static List getDirectText(List nodes) {
    if(nodes == null) {
      return new ArrayList();
    }
    // Returns one string per input node, in the same order; a null entry in the list gives an
    // empty string.
    List answer = new ArrayList(nodes.size());
    for(int i = 0; i < nodes.size(); i++) {
      answer.add(getDirectText((Node)nodes.get(i)));
    }
    return answer;
  }

  public static double getDoubleAttribute(Node node, String attrName, double defaultValue) {
    // Double.parseDouble ignores surrounding whitespace, so " 1.5 " reads as 1.5, and any failure
    // to parse falls back to defaultValue.
    String attributeValue = getAttribute(node, attrName);
    if(attributeValue == null || attributeValue.trim().length() == 0) {
      return defaultValue;
    }
    double answer = 0;
    try {
      answer = Double.parseDouble(attributeValue);
    } catch(Throwable t) {
      answer = defaultValue;
    }
    return answer;
  }

  /** a child is one level below the given node */
  public static Element getElementChild(Node node, String elementName) {
    // Returns the first direct child with that name cast to Element, or null when there is none.
    return (Element)getChild(node, elementName);
  }

  /** children are one level below the given node */
  public static List<Element> getElementChildren(Node node) {
    // Keeps only Element children, dropping text, comments and other node types; node must not be
    // null here.
    List<Element> answer = new ArrayList<Element>();
    NodeList nodeList = node.getChildNodes();
    for(int i = 0; i < nodeList.getLength(); i++) {
      if(nodeList.item(i) instanceof Element) {
        answer.add((Element)nodeList.item(i));
      }
    }
    return answer;
  }

  /** get the element children with the given element name. */
  public static List<Element> getElementChildren(Node node, String elementName) {
    // The name is compared exactly and with case against getNodeName, which includes any namespace
    // prefix, so "x:item" does not match "item".
    List<Element> answer = new ArrayList<Element>();
    NodeList nodeList = node.getChildNodes();
    for(int i = 0; i < nodeList.getLength(); i++) {
      if(nodeList.item(i) instanceof Element) {
        Element child = (Element)nodeList.item(i);
        if(child.getNodeName().equals(elementName)) {
          answer.add(child);
        }
      }
    }
    return answer;
  }

  /**
   * creates an instance of the configured EntityResolver class, or null if
   * none is set or it cannot be created.
   */
  public static EntityResolver2 getEntityResolver() {
    // Each call loads and instantiates the class anew, so every builder gets its own resolver. The
    // class needs an accessible no-argument constructor and must implement EntityResolver2.
    if(ENTITY_RESOLVER_CLASS == null) {
      return null;
    }
    try {
      Class c = Class.forName(ENTITY_RESOLVER_CLASS);
      return (EntityResolver2)c.newInstance();
    } catch(Throwable t) {
      // Any failure, such as an unknown class name or a class that is not an EntityResolver2, is
      // passed to ErrorUtils.checkSwallow, and null is returned if that call returns.
      ErrorUtils.checkSwallow(t);
      return null;
    }
  }

  public String getEntityResolverClass() {
	    // An instance method that reads the shared static field, so every instance sees the same
	    // value.
	    return ENTITY_RESOLVER_CLASS;
  }

  /**
   * gets the first Langstring
   */
  public static String getIMSText(Node node) {
    // Reads only the first LANGSTRING child; later LANGSTRING siblings are ignored, and a node
    // without one gives an empty string.
    return getDirectText(node, "LANGSTRING");
  }

  public static List getIMSText(List nodes) {
    if(nodes == null) {
      return new ArrayList();
    }
    // Maps each node through getIMSText, keeping the list's order and size.
    List answer = new ArrayList(nodes.size());
    for(int i = 0; i < nodes.size(); i++) {
      answer.add(getIMSText((Node)nodes.get(i)));
    }
    return answer;
  }

  public static int getIntAttribute(Node node, String attributeName, int defaultValue) {
    // Integer.parseInt rejects surrounding spaces and decimals, so " 5" or "5.0" fall back to
    // defaultValue, as do values outside the int range.
    String attributeValue = getAttribute(node, attributeName);
    if(attributeValue == null || attributeValue.trim().length() == 0) {
      return defaultValue;
    }
    int answer = 0;
    try {
      answer = Integer.parseInt(attributeValue);
    } catch(Throwable t) {
      answer = defaultValue;
    }
    return answer;
  }

  public static long getLongAttribute(Node node, String attributeName, long defaultValue) {
    // Same rules as getIntAttribute but over the long range, so "3000000000" parses here although
    // it is too large for an int.
    String attributeValue = getAttribute(node, attributeName);
    if(attributeValue == null || attributeValue.trim().length() == 0) {
      return defaultValue;
    }
    long answer = 0L;
    try {
      answer = Long.parseLong(attributeValue);
    } catch(Throwable t) {
      answer = defaultValue;
    }
    return answer;
  }

  /** a child is one level below the given node */
  public static Node getNamedChild(Node node, String name) {
    // Returns the first match in document order; node must not be null, and getChild checks for
    // that before calling here.
    NodeList nl = node.getChildNodes();
    for(int i = 0; i < nl.getLength(); i++) {
      Node child = nl.item(i);
      if(child.getNodeName().equals(name)) {
        return child;
      }
    }
    return null;
  }

  /** children are one level below the given node */
  public static List getNamedChildren(Node node, String name) {
    // Any node type can match because only getNodeName is compared; text nodes are named "#text",
    // so only that name selects them.
    List value = new ArrayList();
    NodeList nl = node.getChildNodes();
    for(int i = 0; i < nl.getLength(); i++) {
      Node child = nl.item(i);
      if(child.getNodeName().equals(name)) {
        value.add(child);
      }
    }
    return value;
  }

  public static Boolean getNullBooleanAttribute(Node node, String attributeName) {
    // Returns one of three results: TRUE, FALSE, or null when the value is missing, blank or not
    // one of the t/true/y/yes or f/false/n/no words, so callers can tell a value that was not
    // given apart from false.
    String attributeValue = getAttribute(node, attributeName);
    if(attributeValue == null || attributeValue.trim().length() == 0) {
      return null;
    }
    if(attributeValue.equalsIgnoreCase("t") || attributeValue.equalsIgnoreCase("true") || attributeValue.equalsIgnoreCase("y") || attributeValue.equalsIgnoreCase("yes")) {
      return Boolean.TRUE;
    } else if(attributeValue.equalsIgnoreCase("f") || attributeValue.equalsIgnoreCase("false") || attributeValue.equalsIgnoreCase("n") || attributeValue.equalsIgnoreCase("no")) {
      return Boolean.FALSE;
    } else {
      return null;
    }
  }

  /** children are one level below the given node */
  public static List<Node> getNodeChildren(Node node) {
    // Keeps every child of any type, as getChildren does, but here node must not be null.
    List<Node> answer = new ArrayList<Node>();
    NodeList nodeList = node.getChildNodes();
    for(int i = 0; i < nodeList.getLength(); i++) {
      answer.add(nodeList.item(i));
    }
    return answer;
  }

  /** children are one level below the given node */
  public static List<Node> getNodeChildren(Node node, String elementName) {
    // Unlike getElementChildren with a name, this keeps a child of any node type whose name
    // matches.
    List<Node> answer = new ArrayList<Node>();
    NodeList nodeList = node.getChildNodes();
    for(int i = 0; i < nodeList.getLength(); i++) {
      Node child = nodeList.item(i);
      if(child.getNodeName().equals(elementName)) {
        answer.add(child);
      }
    }
    return answer;
  }

  /** gets the node name or null if the node is null */
  public static String getNodeName(Node node) {
    return (node == null ? null : node.getNodeName());
  }

  public static String getOptionalAttribute(Node node, String attributeName, String defaultValue) {
    // A value made only of spaces counts as missing and gives defaultValue; any other value is
    // returned untrimmed.
    String attributeValue = getAttribute(node, attributeName);
    if(attributeValue == null || attributeValue.trim().length() == 0) {
      return defaultValue;
    }
    return attributeValue;
  }

  /**
   * returns the text of a node gotten by the elementName, or an empty String
   * if the node cannot be found or has no text.
   */
  public static String getOptionalChildText(Node node, String elementName) {
    // Returns an empty string, never null, when the child is missing or has no text.
    return getText(getChild(node, elementName));
  }

  public static long getOptionalChildTextAsLong(Node node, String elementName, long defaultValue) {
    // Text with whitespace around the number, as in an indented <n>\n 42\n</n>, fails
    // Long.parseLong and gives defaultValue.
    String answerText = getOptionalChildText(node, elementName);
    if(answerText == null || answerText.trim().length() == 0) {
      return defaultValue;
    }
    long answer = 0;
    try {
      answer = Long.parseLong(answerText);
    } catch(Throwable t) {
      answer = defaultValue;
    }
    return answer;
  }

  public static Date getOptionalDateAttribute(Node node, String attributeName) {
    // A missing or blank value returns null here, so only a present, non-blank value that fails to
    // parse raises the Error from getDateAttribute.
    String attributeValue = getAttribute(node, attributeName);
    if(attributeValue == null || attributeValue.trim().length() == 0) {
      return null;
    }
    return XmlUtils.getDateAttribute(node, attributeName);
  }

  public static boolean getOptionalYesNoAttribute(Node node, String attributeName, boolean defaultValue) {
    // Only "yes", ignoring case, gives true; any other non-blank value, including "true" or "y",
    // gives false rather than defaultValue.
    String attributeValue = getAttribute(node, attributeName);
    if(attributeValue == null || attributeValue.trim().length() == 0) {
      return defaultValue;
    }
    return attributeValue.equalsIgnoreCase("yes");
  }

  /**
   * returns the text of the node, or an empty String if the node is null.
   */
  public static String getText(Node node) {
    if(node == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    // Joins only direct text and CDATA children, which gives the same result as getDirectText; for
    // example <a>x<b>y</b></a> gives "x".
    NodeList list = node.getChildNodes();
    for(int i = 0; i < list.getLength(); i++) {
      if(list.item(i).getNodeType() == Node.TEXT_NODE
              || list.item(i).getNodeType() == Node.CDATA_SECTION_NODE) {
        builder.append(((CharacterData)list.item(i)).getData());
      }
    }
    return builder.toString();
  }

  /**
   * returns the text of the node and it's descendants, or an empty String if
   * the node is null. Element markup itself is not included.
   */
  public static String getTransitiveText(Node node) {
    if(node == null) {
      return "";
    }
    // Text and CDATA are appended where they appear, and every other child is walked recursively
    // in document order, so <a>x<b>y</b>z</a> gives "xyz". Comments and processing instructions
    // have no children and so add nothing.
    StringBuilder builder = new StringBuilder();
    NodeList list = node.getChildNodes();
    for(int i = 0; i < list.getLength(); i++) {
      if(list.item(i).getNodeType() == Node.TEXT_NODE
              || list.item(i).getNodeType() == Node.CDATA_SECTION_NODE) {
        builder.append(((CharacterData)list.item(i)).getData());
      } else {
        builder.append(getTransitiveText(list.item(i)));
      }
    }
    return builder.toString();
  }

  public static String getTransitiveText(Node node, String childTag) {
    // Walks only the first childTag child; when that child is missing, the result is an empty
    // string.
    return getTransitiveText(getChild(node, childTag));
  }

  /** gets an attribute value or null if there is none, null, or blank */
  public static String getValue(Attributes attributes, String name) {
    return getValue(attributes, name, null);
  }

  /** gets an attribute value or defaultValue if there is none, null, or blank */
  public static String getValue(Attributes attributes, String name, String defaultValue) {
    // Only a missing or zero-length value counts as absent; a value made of spaces is returned
    // unchanged.
    String answer = attributes.getValue(name);
    return ((answer == null || answer.length() == 0) ? defaultValue : answer);
  }

  /**
   * parses the given xml and turns it into a node, but it throws an Error on
   * any problems.
   */
  public static Node myParse(String xml) {
    Node answer = null;
    try {
      // Any failure other than ThreadDeath is rethrown as an Error whose message holds the cause's
      // stack trace as text. ThreadDeath is rethrown unchanged so that a stopping thread is not
      // reported as a syntax error.
      answer = XmlUtils.parseToNode(xml);
    } catch(Throwable t) {
      if(t instanceof ThreadDeath) {
        throw (ThreadDeath)t;
      }
      throw new Error("XML Syntax Error:\n" + ErrorUtils.stackTrace(t));
    }
    return answer;
  }

  /**
   * Parse the given file with the given handler
   */
  public static void parse(String fileName, DefaultHandler saxHandler) throws Exception {
    // The file path is turned into a URL string and used as the input's system id, so the SAX
    // parser opens and reads the file itself.
    parse(new InputSource(new File(fileName).toURL().toString()), saxHandler);
  }

  public static void parse(InputSource inputSource, DefaultHandler saxHandler) throws Exception {
    // A new factory is made on each call with external general and parameter entities and XInclude
    // turned off, and events go to saxHandler during the call.
    SAXParserFactory f = SAXParserFactory.newInstance();
    f.setFeature("http://xml.org/sax/features/external-general-entities", false);
    f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    f.setXIncludeAware(false);
    SAXParser parser = f.newSAXParser();
    parser.parse(inputSource, saxHandler);
  }

  /**
   * static, recoverable method to parse xml into a Node, returns null if an
   * error occurs.
   */
  public static Node safeParse(String xml) {
    Node answer = null;
    try {
      // myParse reports every failure as an Error, which is caught here and passed to
      // ErrorUtils.swallow, so a malformed string yields null; ThreadDeath is still rethrown.
      answer = myParse(xml);
    } catch(Throwable t) {
      if(t instanceof ThreadDeath) {
        throw (ThreadDeath)t;
      }
      ErrorUtils.swallow("XmlUtils.safeParse()", t);
    }
    return answer;
  }

  public static Document parse(String xmlFile) throws Exception {
    // Opens the file as a stream, and the stream overload closes it once parsing ends.
    return parse(new FileInputStream(xmlFile));
  }

  public static Document parse(InputStream is) throws Exception {
    // The parser reads the bytes itself, so the encoding declared in the XML prolog is used.
    try {
      return createDocumentBuilder().parse(is);
    } finally {
      // Runs whether or not parsing succeeds, so the stream is always closed and the caller cannot
      // use it afterwards.
      is.close();
    }
  }

  public static Document parse(Reader reader) throws Exception {
    // Uses createDocumentBuilder, so the configured entity resolver applies, and the reader is
    // closed in the finally block even when parsing fails.
    DocumentBuilder parser = createDocumentBuilder();
    InputSource is = new InputSource(reader);
    Document document = null;
    try {
      document = parser.parse(is);
    } finally {
      reader.close();
    }
    return document;
  }

  public static Node parseToNode(String xml) throws Exception {
    // Parses through parseToDocument(Reader) and returns the root element rather than the
    // Document.
    return parseToNode(new StringReader(xml));
  }

  public static Node parseToNode(Reader reader) throws Exception {
    return XmlUtils.parseToDocument(reader).getDocumentElement();
  }

  public static Document parseToDocument(String xml) throws Exception {
    return parseToDocument(new StringReader(xml));
  }

  public static Document parseToDocument(Reader reader) throws Exception {
    // Unlike createDocumentBuilder, only the two entity features are set here, and no resolver or
    // error handler is attached.
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // external entities are never resolved for this unconfigured parser
    f.setFeature("http://xml.org/sax/features/external-general-entities", false);
    f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    DocumentBuilder b = f.newDocumentBuilder();
    Document document = b.parse(new InputSource(reader));
    return document;
  }

  public static Document parseToDocument(String sourceName, String xml) throws Exception {
    return parseToDocument(sourceName, new StringReader(xml));
  }

  public static Document parseToDocument(String sourceName, Reader reader) throws Exception {
    // Uses the same settings as createDocumentBuilder except that whitespace handling keeps the
    // factory default. An XmlParsingErrorHandler built with sourceName is also attached and
    // receives the parser's warnings and errors.
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setValidating(false);
    f.setFeature("http://xml.org/sax/features/external-general-entities", false);
    f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    f.setXIncludeAware(false);
    f.setExpandEntityReferences(false);
    DocumentBuilder b = f.newDocumentBuilder();
    b.setErrorHandler(new XmlParsingErrorHandler(sourceName));
    b.setEntityResolver(XmlUtils.getEntityResolver());
    Document document = b.parse(new InputSource(reader));
    return document;
  }

  public static Node parseToNode(String sourceName, String xml) throws Exception {
    return parseToNode(sourceName, new StringReader(xml));
  }

  public static Node parseToNode(String sourceName, Reader reader) throws Exception {
    // Returns the root element of the document parsed under sourceName.
    return XmlUtils.parseToDocument(sourceName, reader).getDocumentElement();
  }

  /** sets the fully qualified name of the entity resolver class */
  public static void setEntityResolverClass(String entityResolverClass) {
    // Takes effect on the next getEntityResolver call; builders made earlier keep the resolver
    // they were given, and passing null turns the resolver off for later builders.
    ENTITY_RESOLVER_CLASS = entityResolverClass;
  }

  /**
   * saves the XML document to the passed file.
   */
  public static void writeXmlFile(Document doc, String filename) {
    // Transformer errors are rethrown as an Error, so a file that was not written is not taken
    // as saved.
    try {
      // Prepare the DOM document for writing
      Source source = new DOMSource(doc);

      // Prepare the output file
      File file = new File(filename);
      Result result = new StreamResult(file);

      // Write the DOM document to the file
      Transformer xformer = TransformerFactory.newInstance().newTransformer();
      // INDENT asks for line breaks between elements, and the indentation width is left to the
      // transformer's default.
      xformer.setOutputProperty(OutputKeys.INDENT, "yes");
      xformer.setOutputProperty(OutputKeys.METHOD, "xml");
      xformer.transform(source, result);
    } catch(TransformerConfigurationException e) {
      // TransformerConfigurationException is a subclass of TransformerException, so it has to be
      // caught first; both give the same Error naming the file.
      throw new Error("Unable to write XML file " + filename, e);
    } catch(TransformerException e) {
      throw new Error("Unable to write XML file " + filename, e);
    }
  }

  /** the class to use to get an entity resolver */
  protected static String ENTITY_RESOLVER_CLASS = null;
}
