/*
 * Static helpers for reading and writing XML. They run SAX parses into a caller's handler, build
 * DOM documents from files, streams, readers or strings, pull children, text and typed attribute
 * values out of nodes, escape text for element content or CDATA, and write a DOM back to a file.
 * String input flows through a StringReader into a parseToDocument overload, and the
 * Node-returning overloads hand back the document element; myParse turns any failure into an Error
 * and safeParse turns it into null. No field holds state and each parse makes its own factory and
 * builder, so calls need no particular order.
 */
package xpass.client.util.general;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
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

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** Hides all the stuff necessary to get XML parsers to work. sigh.
 */
public class XMLUtils1 {
    // X Misc

    /** Return the value of the named attribute. */
    public static String getValue(Attributes attributes, String name) {
        // A missing or empty attribute gives null here, because null is passed on as the default.
        return getValue(attributes, name, null);
    }

    /** Return the value of the named attribute. */
    public static String getValue(Attributes attributes, String name, String defaultValue) {
        // An empty value counts as missing, so with value "" and default "x" the result is "x"; a
        // non-empty value is returned untrimmed.
        String answer = attributes.getValue(name);

        return ((answer == null) || (answer.length() == 0)) ? defaultValue : answer;
    }

    /**
     * Child lists are live, so each removal shifts the remaining children down and item 0 is
     * always the next one to remove; the loop ends when the length reaches zero. Stepping an index
     * forward instead would skip every other child.
     */
    public static void clear(Node node) throws Exception {
        NodeList children = node.getChildNodes();

        while (children.getLength() > 0) {
            node.removeChild(children.item(0));
        }
    }

    /** Parse the given file name into an XML document. */
    public static void parse(String fileName, DefaultHandler saxHandler) throws Exception {
        // The path becomes a file URL used as the system identifier, so the parser opens the file
        // itself rather than being handed a stream.
        parse(new InputSource(new File(fileName).toURL().toString()), saxHandler);
    }

    /** Parse the XML document in the given input source. */
    public static void parse(InputSource inputSource, DefaultHandler saxHandler)
            throws Exception {
        // A fresh factory is made per call, and both external entity features are set before
        // newSAXParser so the parser built from it carries them. Handler callbacks run during
        // parser.parse, and parse or I/O failures reach the caller as exceptions.
        SAXParserFactory f = SAXParserFactory.newInstance();
        f.setFeature("http://xml.org/sax/features/external-general-entities", false);
        f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser parser = f.newSAXParser();

        parser.parse(inputSource, saxHandler);
    }

    // X Parsing

    /** Same as the my parse except return null on exception. */
    public static Node safeParse(String xml) {
        // Stays null unless myParse returns, so any failure yields null.
        Node answer = null;

        try {
            answer = myParse(xml);
        } catch (Throwable t) { // Catch assertion errors too
            // ThreadDeath must keep propagating so a thread stop still ends the thread; every
            // other Throwable, including the Error myParse raises, is handed to ErrorUtils.swallow
            // with this method's label.
            if (t instanceof ThreadDeath) throw (ThreadDeath) t;

            ErrorUtils.swallow("XMLUtils.safeParse()", t);
        }

        return answer;
    }

    /** Parse the given string into an XML DOM node. If exceptions occur
     *  in parsing, throw a relabeled Error exception. */
    public static Node myParse(String xml) {
        Node answer = null;

        try {
            answer = parseToNode(xml);
        } catch (Throwable t) {
            if (t instanceof ThreadDeath) throw (ThreadDeath) t;

            // The cause's stack trace text goes into the message; the resulting Error is
            // unchecked, so callers of myParse declare no exceptions.
            throw new Error("XML Syntax Error:\n" + ErrorUtils.stackTrace(t));
        }

        return answer;
    }

    // X DOM Parsing

    public static DocumentBuilder createDocumentBuilder() throws Exception {
        // Used by the parse(InputStream) and parse(Reader) overloads, while the parseToDocument
        // overloads configure their own factories. setFeature throws if the implementation does
        // not support a feature, and that reaches the caller as Exception.
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setValidating(false);
        f.setIgnoringElementContentWhitespace(true);
        // no external entities are resolved for this builder
        f.setFeature("http://xml.org/sax/features/external-general-entities", false);
        f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        return f.newDocumentBuilder();
    }

    /**
     * Must run on the factory before newDocumentBuilder, since a builder takes its settings from
     * the factory when it is created.
     */
    private static void disableExternalEntities(DocumentBuilderFactory f) throws Exception {
        f.setFeature("http://xml.org/sax/features/external-general-entities", false);
        f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }

    public static Document parse(String xmlFile) throws Exception {
        // The stream opened here is closed by parse(InputStream) in its finally block, even when
        // building or parsing fails.
        return parse(new FileInputStream(xmlFile));
    }

    public static Document parse(InputStream is) throws Exception {
        // The parser reads the bytes itself, so the encoding named in the XML declaration is used.
        try {
            // createDocumentBuilder runs inside the try, so a configuration failure also closes
            // the stream.
            return createDocumentBuilder().parse(is);
        } finally {
            is.close();
        }
    }

    public static Document parse(Reader reader) throws Exception {
        DocumentBuilder parser = createDocumentBuilder();
        InputSource is = new InputSource(reader);
        // Stays null only if parse throws, and then the exception propagates, so no null is
        // returned; the reader is closed in either case.
        Document document = null;

        try {
            document = parser.parse(is);
        } finally {
            reader.close();
        }

        return document;
    }

    public static Node parseToNode(String xml) throws Exception {
        // For "<a><b/></a>" the result is the element a, not the Document node.
        return parseToNode(new StringReader(xml));
    }

    public static Node parseToNode(Reader reader) throws Exception {
        return parseToDocument(reader).getDocumentElement();
    }

    public static Document parseToDocument(String xml) throws Exception {
        return parseToDocument(new StringReader(xml));
    }

    public static Document parseToDocument(Reader reader) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        disableExternalEntities(f);
        DocumentBuilder b = f.newDocumentBuilder();

        // External entity lookups by this builder go through the resolver from XmlUtils instead of
        // the builder's default.
        b.setEntityResolver(XmlUtils.getEntityResolver());

        Document document = b.parse(new InputSource(reader));

        return document;
    }

    public static Document parseToDocument(String sourceName, String xml)
            throws Exception {
        return parseToDocument(sourceName, new StringReader(xml));
    }

    public static Document parseToDocument(String sourceName, Reader reader)
            throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Validation is switched off explicitly; otherwise the steps match
        // parseToDocument(Reader).
        f.setValidating(false);
        disableExternalEntities(f);

        DocumentBuilder b = f.newDocumentBuilder();

        b.setEntityResolver(XmlUtils.getEntityResolver());

        Document document = b.parse(new InputSource(reader));

        return document;
    }

    public static Document parseToDocument(String sourceName, Reader reader,
            boolean isValidating) throws Exception {
        // The source name labels a new XmlParsingErrorHandler and the resolver comes from
        // XmlUtils, so both arguments passed on are non-null.
        return parseToDocument(reader, isValidating,
                new XmlParsingErrorHandler(sourceName), XmlUtils.getEntityResolver());
    }

    public static Document parseToDocument(Reader reader, boolean isValidating, ErrorHandler errorHandler, EntityResolver entityResolver ) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // With isValidating true the parser checks the document against its DTD, and reported
        // problems go to the error handler.
        f.setValidating(isValidating);
        disableExternalEntities(f);

        DocumentBuilder b = f.newDocumentBuilder();

        // A null handler or resolver leaves the builder's own default in place, so callers may
        // pass null for either.
        if ( errorHandler != null )
            b.setErrorHandler(errorHandler);

        if (entityResolver != null)
            b.setEntityResolver(entityResolver);

        Document document = b.parse(new InputSource(reader));

        return document;
    }
    public static Node parseToNode(String sourceName, String xml)
            throws Exception {
        return parseToNode(sourceName, new StringReader(xml));
    }

    public static Node parseToNode(String sourceName, Reader reader)
            throws Exception {
        // Returns the root element of the parsed document, e.g. element a for "<a/>".
        return parseToDocument(sourceName, reader).getDocumentElement();
    }

    // X XML node retrieval

    /** Get the direct text contained in a IMS langstring.
     */
    public static String getIMSText(Node node) {
        // Reads only text and CDATA directly inside the first LANGSTRING child; a null node or a
        // missing child gives "", never null.
        return getDirectText(node, "LANGSTRING");
    }

    public static List getIMSText(List nodes) {
        // A null list gives an empty list; otherwise there is one string per node in the same
        // order, and each element must be a Node or the cast fails.
        if (nodes == null) return new ArrayList();

        List answer = new ArrayList(nodes.size());

        for (int i = 0; i < nodes.size(); i++) {
            answer.add(getIMSText((Node) nodes.get(i)));
        }

        return answer;
    }

    public static Attr getAttr(Node node, String attrName) {
        // getAttributes is null for nodes that are not elements, so a text node and an absent
        // attribute both give null.
        if (node == null) return null;

        NamedNodeMap attrs = node.getAttributes();

        return (attrs == null) ? null : (Attr) attrs.getNamedItem(attrName);
    }

    public static String getAttributeValue(Node node, String attributeName) {
        String attributeValue = null;
        // node must be non-null, which getAttribute checks first. An absent attribute gives null,
        // not "".
        NamedNodeMap attrs = node.getAttributes();
        if (attrs != null) {
            Node attr = attrs.getNamedItem(attributeName);
            if (attr != null) attributeValue = attr.getNodeValue();
        }
        return attributeValue;
    }

    public static String getAttribute(Node node, String attrName) {
        return (node == null) ? null : getAttributeValue(node, attrName);
    }

    public static String getAttribute(Node node, String attrName, String defaultValue) {
        String attributeValue = getAttribute(node, attrName);

        // Unlike getValue, an empty value "" is returned as is; only a missing attribute falls
        // back to the default.
        return (attributeValue != null) ? attributeValue : defaultValue;
    }

    public static boolean getBooleanAttribute(Node node, String attrName,
            boolean defaultValue) {
        String attributeValue = getAttribute(node, attrName);

        // Whitespace-only values count as missing. Matching ignores case but works on the
        // untrimmed value, so "YES" gives true, while " yes" and "maybe" both give the default.
        if ((attributeValue == null) || (attributeValue.trim().length() == 0)) {
            return defaultValue;
        }

        if (attributeValue.equalsIgnoreCase("t") ||
                attributeValue.equalsIgnoreCase("true") ||
                attributeValue.equalsIgnoreCase("y") ||
                attributeValue.equalsIgnoreCase("yes")) {
            return true;
        }

        if (attributeValue.equalsIgnoreCase("f") ||
                attributeValue.equalsIgnoreCase("false") ||
                attributeValue.equalsIgnoreCase("n") ||
                attributeValue.equalsIgnoreCase("no")) {
            return false;
        }

        return defaultValue;
    }

    public static double getDoubleAttribute(Node node, String attrName,
            double defaultValue) {
        String attributeValue = getAttribute(node, attrName);

        if ((attributeValue == null) || (attributeValue.trim().length() == 0)) {
            return defaultValue;
        }

        double answer = 0.0;

        try {
            // Double.parseDouble ignores surrounding whitespace, so " 2.5 " gives 2.5, while "abc"
            // throws and the default is used.
            answer = Double.parseDouble(attributeValue);
        } catch (Throwable t) { // catch assertion errors too
            answer = defaultValue;
        }

        return answer;
    }

    public static int getIntAttribute(Node node, String attrName, int defaultValue) {
        String attributeValue = getAttribute(node, attrName);

        if ((attributeValue == null) || (attributeValue.trim().length() == 0)) {
            return defaultValue;
        }

        int answer = 0;

        try {
            // Integer.parseInt does not trim, so "42" gives 42 but " 42" throws and gives the
            // default, as do "4.2" and out-of-range values such as "3000000000".
            answer = Integer.parseInt(attributeValue);
        } catch (Throwable t) { // catch assertion errors too
            answer = defaultValue;
        }

        return answer;
    }

    public static void setAttribute(Node node, String attrName, String value) {
        // Only an attribute that already exists is updated; a missing attribute is not created and
        // a null node is ignored.
        if (node == null) return;

        Attr attr = getAttr(node, attrName);

        if (attr != null) {
            attr.setValue(value);
        }
    }

    public static List getNamedChildren(Node node, String name) {
        List value = new ArrayList();
        // node must be non-null. Names match exactly and case-sensitively against getNodeName, so
        // text children can match the name "#text"; order follows the document.
        NodeList nl = node.getChildNodes();

        for (int i = 0; i < nl.getLength(); i++) {
            Node child = nl.item(i);

            if (child.getNodeName().equals(name)) value.add(child);
        }

        return value;
    }

    public static Node getNamedChild(Node node, String name) {
        // Returns the first match only, or null when none matches.
        NodeList nl = node.getChildNodes();

        for (int i = 0; i < nl.getLength(); i++) {
            Node child = nl.item(i);

            if (child.getNodeName().equals(name)) {
                return child;
            }
        }

        return null;
    }

    public static Node getChild(Node node, String childTag) {
        return (node == null) ? null : getNamedChild(node, childTag);
    }

    public static Node getChildNamed(Node aNode, String name) {
        if (aNode == null) return null;

        // Builds every match and then takes the first, so the result equals getChild(aNode, name).
        List l = getNamedChildren(aNode, name);

        if ((l == null) || l.isEmpty()) return null;

        return (Node) l.get(0);
    }

    public static String getCData(Node aNode) {
        if (aNode == null)
            return null;

        // Text, CDATA section and comment nodes all implement CharacterData, so comment text is
        // appended too, unlike in getDirectText, while nested elements are skipped. For
        // <a>x<!--c-->y<b>z</b></a> the result is "xcy".
        StringBuffer buf = new StringBuffer();
        NodeList list = aNode.getChildNodes();

        for (int i = 0; i < list.getLength(); i++) {
            Node child = list.item(i);

            if (child instanceof CharacterData) {
                buf.append(((CharacterData) child).getData());
            }
        }

        return buf.toString();
    }

    public static String getDirectText(Node node) {
        // A null node gives "". Only text and CDATA children count, so for <a>x<b>y</b>z</a> the
        // result is "xz".
        if (node == null) return "";

        StringBuffer buffer = new StringBuffer();
        NodeList list = node.getChildNodes();

        for (int i = 0; i < list.getLength(); i++) {
            if ((list.item(i).getNodeType() == Node.TEXT_NODE) ||
                    (list.item(i).getNodeType() == Node.CDATA_SECTION_NODE)) {
                buffer.append(((CharacterData) list.item(i)).getData());
            }
        }

        return buffer.toString();
    }
    
    public static String getDirectText( Node node, String childTag) {
        // getChild returns null when no child has the tag, so a missing child gives "".
        return getDirectText( getChild(node, childTag) );
    }
    public static String getTransitiveText(Node node) {
        // Every non-text child is descended into depth-first in document order; comments have no
        // children and add nothing. For <a>x<b>y</b>z</a> the result is "xyz".
        if (node == null) return "";

        StringBuffer buffer = new StringBuffer();
        NodeList list = node.getChildNodes();

        for (int i = 0; i < list.getLength(); i++) {
            if ((list.item(i).getNodeType() == Node.TEXT_NODE) ||
                    (list.item(i).getNodeType() == Node.CDATA_SECTION_NODE)) {
                buffer.append(((CharacterData) list.item(i)).getData());
            } else {
                buffer.append(getTransitiveText(list.item(i)));
            }
        }

        return buffer.toString();
    }
    public static String getTransitiveText( Node node, String childTag) {
        return getTransitiveText( getChild(node, childTag));
    }

    public static List getDirectText(List nodes) {
        // Same contract as getIMSText(List), but each entry is the node's own direct text.
        if (nodes == null) return new ArrayList();

        List answer = new ArrayList(nodes.size());

        for (int i = 0; i < nodes.size(); i++) {
            answer.add(getDirectText((Node) nodes.get(i)));
        }

        return answer;
    }

    public static List getChildren(Node node, String childTag) {
        // A null node gives a new empty list, so callers can iterate without a check.
        return (node == null) ? new ArrayList() : getNamedChildren(node, childTag);
    }

    public static List getChildren(Node node) {
        if (node == null) return new ArrayList();
        NodeList list = node.getChildNodes();
        // Keeps every kind of child, text and comments included; the list is filled once here, so
        // later DOM edits do not change its size.
        List answer = new ArrayList(list.getLength());

        for (int i = 0; i < list.getLength(); i++) {
            answer.add(list.item(i));
        }

        return answer;
    }

    public static List getChildrensAttributes(Node node, String childTag,
            String attribute) {
        List /* of Nodes */children = getChildren(node, childTag);
        // One entry per matching child in the same order; an entry is null where that child lacks
        // the attribute.
        List /* of Strings */attributes = new ArrayList(children.size());

        for (int i = 0; i < children.size(); i++) {
            Node childNode = (Node) children.get(i);
            attributes.add(getAttribute(childNode, attribute));
        }

        return attributes;
    }

    public static Node getChild(Node node, String childTag, String attribute,
            String value) {
        // value must be non-null because equalsIgnoreCase is called on it. The value match ignores
        // case, so "Main" matches "main", while tag and attribute names match exactly; the first
        // such child wins.
        List /* of Nodes */children = getChildren(node, childTag);

        for (int i = 0; i < children.size(); i++) {
            Node childNode = (Node) children.get(i);
            String attributeValue = getAttribute(childNode, attribute);

            if ((attributeValue != null) && value.equalsIgnoreCase(attributeValue)) {
                return childNode;
            }
        }

        return null;
    }

    public static List getElementChildren(Node node) {
        if (node == null) return new ArrayList();
        NodeList list = node.getChildNodes();
        List answer = new ArrayList(list.getLength());

        for (int i = 0; i < list.getLength(); i++) {
            // Only element nodes are kept, so whitespace text between tags and comments are
            // dropped.
            if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
                answer.add(list.item(i));
            }
        }

        return answer;
    }

    public static void replaceChild(Node parent, Node oldChild, Node newChild) {
        // Arguments are ordered old then new here, the reverse of Node.replaceChild, which takes
        // the new child first.
        parent.replaceChild(newChild, oldChild);
    }

    // X Escaping

    /** Return a CDATA escaped version of the given character. */
    public static String cdata(char dataCharacter) {
        // The character goes through escapeCData, so a control character appears in its caret form
        // inside the section.
        return "<![CDATA[" + escapeCData(dataCharacter) + "]]>";
    }

    /** Return a CDATA escaped version of the given string. */
    public static String cdata(String dataString) {
        return "<![CDATA[" + escapeCData(dataString) + "]]>";
    }

    /** Return a CDATA escaped version of the given string,
     *  put it on its own line indented at the given indent level. */
    public static String cdata(String dataString, String prefix) {
        // The line breaks after "<![CDATA[" and before the closing prefix become part of the
        // section's data. With prefix "  " and data "x" the output is "  <![CDATA[\nx\n  ]]>".
        return prefix + "<![CDATA[\n" + escapeCData(dataString) + "\n" + prefix + "]]>";
    }

    /** Return the XML escaped version of the given character.
     *  Be forewarned: this assumes that the string appears in text.
     *  It does not escape space or apostrophes. */
    public static String escape(char dataCharacter) {
        // Codes 0 to 31 are checked first, so newline and tab pass through, carriage return is
        // dropped, and the rest become caret codes such as "^A" for 1.
        if (dataCharacter <= 31) return escapeLowCharacter(dataCharacter); // X don't convert ^^

        if (dataCharacter == '&') return "&amp;"; // X embedded in text.

        if (dataCharacter == '>') return "&gt;";

        if (dataCharacter == '<') return "&lt;";

        // A double quote becomes an entity, so 'say "hi"' becomes 'say &quot;hi&quot;'.
        if (dataCharacter == '"') return "&quot;"; // X specially

        // Apostrophes, spaces and characters above 127 come back unchanged.
        return String.valueOf(dataCharacter);
    }

    /** Return the XML escaped version of the given string. */
    public static String escape(String dataString) {
        // Each character is escaped on its own, so "a<b & c" becomes "a&lt;b &amp; c"; a null
        // string throws on length().
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < dataString.length(); i++) {
            buffer.append(escape(dataString.charAt(i)));
        }

        return buffer.toString();
    }

    /** Return the a version of the given character suitable for use within CDATA. */
    public static String escapeCData(char dataCharacter) {
        // Markup characters need no entities inside CDATA, so only control characters are
        // rewritten and "<&>" stays as is.
        if (dataCharacter <= 31) return escapeLowCharacter(dataCharacter);

        return String.valueOf(dataCharacter);
    }

    /** Return the a string suitable for use within CDATA quotes. */
    public static String escapeCData(String dataString) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < dataString.length(); i++) {
            buffer.append(escapeCData(dataString.charAt(i)));
        }

        // A "]]>" in the data would end the section early, so it is split over two sections.
        return buffer.toString().replace("]]>", "]]]]><![CDATA[>");
    }

    /** Return the a version of the given string with the low character set
     *  escaped as ^\?. */
    public static String escapeLowCharacters(String dataString) {
        // Only codes below 32 change; markup characters such as '<' pass through, so the result is
        // not escaped for XML.
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < dataString.length(); i++) {
            buffer.append(escapeLowCharacter(dataString.charAt(i)));
        }

        return buffer.toString();
    }

    public static void writeXmlFile(Document doc, String filename) {
        try {
            Source source = new DOMSource(doc);
            File file = new File(filename);
            // The transformer writes the serialized document to the file at this path.
            Result result = new StreamResult(file);

            // A failed transform is rethrown as an Error, so a missing or incomplete file is not
            // taken as saved.
            Transformer xformer = TransformerFactory.newInstance().newTransformer();
            // Output is indented XML, and the no-argument newTransformer copies the tree as is
            // without a stylesheet.
            xformer.setOutputProperty(OutputKeys.INDENT, "yes");
            xformer.setOutputProperty(OutputKeys.METHOD, "xml");
            xformer.transform(source, result);
        } catch (TransformerConfigurationException e) {
            // TransformerConfigurationException is a subclass of TransformerException, so it has
            // to be caught first; both become an Error that carries the file name and the cause.
            throw new Error("Unable to write XML file " + filename, e);
        } catch (TransformerException e) {
            throw new Error("Unable to write XML file " + filename, e);
        }
    }

    // X Protected Stuff ==================

    /** Return a the printable code for the given (low) character.
     *  Characters below 32 appear as ^\?, except newline and tab,
     *  which are kept, and carriage return, which is dropped. */
    public static String escapeLowCharacter(char dataCharacter) {
        // Newline (10) and tab (9) are checked first and come back unchanged. Other codes 1 to 26
        // give "^" plus a letter, such as "^A" for 1 and "^Z" for 26, while 0 gives "^0" and 27 to
        // 31 give "^1" to "^5".
        if (dataCharacter == 10) return "\n"; // X don't convert it.

        if (dataCharacter == 9) return "\t"; // X don't convert it.

        if (dataCharacter == 0) return "^0";

        if (dataCharacter == 1) return "^A";

        if (dataCharacter == 2) return "^B";

        if (dataCharacter == 3) return "^C";

        if (dataCharacter == 4) return "^D";

        if (dataCharacter == 5) return "^E";

        if (dataCharacter == 6) return "^F";

        if (dataCharacter == 7) return "^G";

        if (dataCharacter == 8) return "^H";

        if (dataCharacter == 9) return "^I";

        if (dataCharacter == 10) return "^J";

        if (dataCharacter == 11) return "^K";

        if (dataCharacter == 12) return "^L";

        // Carriage return yields an empty string, so "a\r\nb" becomes "a\nb".
        if (dataCharacter == 13) return ""; // X gets lost

        if (dataCharacter == 14) return "^N";

        if (dataCharacter == 15) return "^O";

        if (dataCharacter == 16) return "^P";

        if (dataCharacter == 17) return "^Q";

        if (dataCharacter == 18) return "^R";

        if (dataCharacter == 19) return "^S";

        if (dataCharacter == 20) return "^T";

        if (dataCharacter == 21) return "^U";

        if (dataCharacter == 22) return "^V";

        if (dataCharacter == 23) return "^W";

        if (dataCharacter == 24) return "^X";

        if (dataCharacter == 25) return "^Y";

        if (dataCharacter == 26) return "^Z";

        if (dataCharacter == 27) return "^1";

        if (dataCharacter == 28) return "^2";

        if (dataCharacter == 29) return "^3";

        if (dataCharacter == 30) return "^4";

        if (dataCharacter == 31) return "^5";

        // Codes from 32 up come back unchanged, so escapeLowCharacters leaves ordinary text alone.
        return String.valueOf(dataCharacter);
    }
}
