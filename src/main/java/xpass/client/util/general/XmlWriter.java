package xpass.client.util.general;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Utility to create XML documents.
 */
public class XmlWriter {
	
	/**
	 * Creates the xml writer.
	 * @param writer writer to write the xml document to
	 * @param prefix the starting prefix to put on the document
	 * @param additionalPrefix the prefix to add to the prefix when moving to a lower level
	 */
	public XmlWriter(Writer writer, String prefix, String additionalPrefix) {
		printWriter = new PrintWriter(writer);
		prefixStack = new ArrayList<String>();
		// The stack starts with the base prefix and must never become empty, since every write of
		// indentation reads its top entry.
		prefixStack.add(prefix);
		// Names of open elements, so closeElement can write the matching end tag without being
		// told the name.
		elementStack = new ArrayList<String>();
		this.additionalPrefix = additionalPrefix;
	}
	
	/* Manipulation */
	
	/**
	 * Adds a boolean attribute.
	 * @param name name of attribute to add
	 * @param value value of the attribute to add
	 */
	public void addAttribute(String name, boolean value) {
		addAttribute(name, String.valueOf(value));
	}
	
	/**
	 * Adds an object attribute.
	 * @param name name of attribute to add
	 * @param value value of the attribute to add
	 */
	public void addAttribute(String name, Object value) {
		addAttribute(name, String.valueOf(value));
	}
	
	/**
	 * Adds an attribute.
	 * @param name name of attribute to add
	 * @param value value of the attribute to add
	 */
	public void addAttribute(String name, String value) {
		// Writes straight after the open tag text, so it is only well formed between startElement
		// and stopElement. Only the value is escaped; the name is written as given.
		printWriter.print(" " + name + "=\"" + escape(value) + "\"");
	}

	/**
	 * Adds a <code>CDATA</code> near the end of the current line of the document.
	 * <p>
	 * Prefix ensured as well as trailing newline.
	 * <p>
	 * Typically added to <code>&lt;Element&gt;</code> as
	 * <p>
	 * <code>&lt;Element&gt;<![CDATA[ ... ]]>&lt;/Element&gt;</code>
	 * @param cdata data to put in the cdata section
	 */
	public void addCData(String cdata) {
		addPrefix();
		// CDATA markers and content each go on their own line, so the line breaks and the prefix
		// before the closing marker become part of the character data.
		printWriter.println("<![CDATA[");
		// A null cdata gives an empty section. Leading and trailing whitespace is dropped before
		// writing.
		String rightCdata = cdata == null ? "" : cdata.trim();
		printWriter.println(escapeCData(rightCdata));
		addPrefix();
		printWriter.println("]]>");
	}

	/**
	 * Adds a <code>CDATA</code> complete within an element.
	 * <p>
	 * Prefix ensured as well as trailing newline.
	 * <p>
	 * Typically added to <code>&lt;Element&gt;</code> as
	 * <p>
	 * <code>&lt;Element&gt;<![CDATA[ ... ]]>&lt;/Element&gt;</code>
	 * @param element name of the element
	 * @param cdata data to put in the cdata section
	 */
	public void addCDataElement(String element, String cdata) {
		openElement(element);
		addCData(cdata);
		closeElement();
	}

	/**
	 * Adds a date type attribute.
	 * @param name name of attribute to add
	 * @param value value of the attribute to add
	 */
	public void addDateAttribute(String name, Date value) {
		try {
			// Any failure while formatting, including from a null value, is rethrown as an Error
			// with the value in the message.
			addAttribute(name, getDefaultDateFormat().format(value));
		} catch (Exception ex) {
			throw new Error("Unable to format date attribute " + value, ex);
		}
	}
	
	/**
	 * Adds the document type declaration.
	 * @param documentTypeName the name of the root element
	 * @param systemId the system id
	 */
	public void addDocumentTypeDeclaration(String documentTypeName, String systemId) {
	    // The name and system id are written unescaped.
	    printWriter.println("<!DOCTYPE " + documentTypeName + " SYSTEM \"" + systemId +  "\">");
	}

	/**
	 * Adds an element with no attributes.
	 * <p>
	 * Prefix ensured as well as trailing EOL.
	 * @param element name of the element
	 */
	public void addElement(String element) {
		addPrefix();
		printWriter.println("<" + element + " />");
	}
	
	/**
	 * Adds an element.
	 * <p>
	 * Prefix ensured as well as trailing EOL.
	 * @param element name of the element
	 * @param attributeInfo [ name1, value1, name2, value 2, .. ]
	 */
	public void addElement(String element, Object ... attributeInfo) {
		addPrefix();
		printWriter.print("<" + element);
		// attributeInfo must hold name/value pairs. An odd length throws
		// ArrayIndexOutOfBoundsException after the earlier attributes were already written.
		for (int i = 0; i < attributeInfo.length; i += 2) {
			// Names go through String.valueOf, so a null name is written as the text "null".
			addAttribute(String.valueOf(attributeInfo[i]), attributeInfo[i + 1]);
		}
		printWriter.println(" />");
	}

	/**
	 * Adds a potentially <code>null</code> attribute.
	 * @param name name of attribute to add
	 * @param value value of the attribute to add
	 */
	public void addNullableAttribute(String name, Object value) {
		if (value != null) {
			addAttribute(name, value);
		}
	}

	/**
	 * Adds a potentially default attribute.
	 * @param name name of attribute to add
	 * @param value value of the attribute to add
	 * @param defaultValue value to omit
	 */
	public void addOmittableAttribute(String name, boolean value, boolean defaultValue) {
		if (value != defaultValue) {
			addAttribute(name, value);
		}
	}
	
	/**
	 * Adds a potentially default attribute.
	 * @param name name of attribute to add
	 * @param value value of the attribute to add
	 * @param defaultValue value to omit
	 */
	public void addOmittableAttribute(String name, int value, int defaultValue) {
		if (value != defaultValue) {
			addAttribute(name, value);
		}
	}

	/**
	 * Adds a potentially default attribute.
	 * @param name name of attribute to add
	 * @param value value of the attribute to add
	 * @param defaultValue value to omit
	 */
	public void addOmittableAttribute(String name, long value, long defaultValue) {
		if (value != defaultValue) {
			addAttribute(name, value);
		}
	}

	/**
	 * Adds a potentially default attribute.
	 * @param name name of attribute to add
	 * @param value value of the attribute to add
	 * @param defaultValue value to omit
	 */
	public void addOmittableAttribute(String name, String value, String defaultValue) {
		// Compared by content, so a value equal to the default but not the same object is omitted.
		if (!Objects.equals(value, defaultValue)) {
			addAttribute(name, value);
		}
	}
	
	/**
	 * Adds a potentially default text element.
	 * @param elementName name of the element
	 * @param value potential text of the element
	 * @param defaultValue value to omit
	 */
	public void addOmittableTextElement(String elementName, long value, long defaultValue) {
		if (value != defaultValue) {
			addTextElement(elementName, String.valueOf(value));
		}
	}
	
	/**
	 * Adds a potentially default yes/no attribute.
	 * @param name name of attribute to add
	 * @param value value of the attribute to add
	 * @param defaultValue value to omit (knowing YES/NO/ is implied from boolean)
	 */
	public void addOmittableYesNoAttribute(String name, boolean value, boolean defaultValue) {
		if (value != defaultValue) {
			addYesNoAttribute(name, value);
		}
	}

	/**
	 * Adds a <code>CDATA</code> complete within an element.
	 * <p>
	 * Prefix ensured as well as trailing newline.
	 * <p>
	 * If <code>null</code> or empty, no element will be added.
	 * <p>
	 * Typically added to <code>&lt;Element&gt;</code> as
	 * <p>
	 * <code>&lt;Element&gt;<![CDATA[ ... ]]>&lt;/Element&gt;</code>
	 * @param element name of the element
	 * @param cdata data to put in the cdata section
	 */
	public void addOptionalCDataElement(String element, String cdata) {
		// Whitespace-only text counts as empty here, because addCData would trim it to nothing
		// anyway.
		if ((cdata != null) && (cdata.trim().length() > 0)) {
			addCDataElement(element, cdata);
		}
	}

	/**
	 * Adds a potentially <code>null</code> date type attribute.
	 * @param name name of attribute to add
	 * @param value value of the attribute to add
	 */
	public void addOptionalDateAttribute(String name, Date value) {
		if (value != null) {
			addDateAttribute(name, value);
		}
	}

	/**
	 * Adds a potentially <code>null</code> text element.
	 * <p>
	 * Prefix ensured as well as trailing EOL.
	 * @param elementName name of the element
	 * @param text potential text of the element
	 */
	public void addOptionalTextElement(String elementName, String text) {
		// Whitespace-only text is skipped, matching the trim done in addText.
		if ((text != null) && (text.trim().length() > 0)) {
			addTextElement(elementName, text);
		}
	}

	/**
	 * Adds text near the end of the current line of the document.
	 * <p>
	 * Prefix ensured as well as trailing EOL.
	 * @param text the text
	 */
	public void addText(String text) {
		String right = text == null ? "" : text.trim();
		// Indents continuation lines to the current level before escaping. Escaping keeps '\n', so
		// with prefix "  " the text "a\nb" is written as "  a\n  b".
		right = right.replaceAll("\n", "\n" + getCurrentPrefix());
		addPrefix();
		// Escaping removes carriage returns, so "\r\n" in the text ends up as "\n".
		printWriter.println(escape(right));
	}

	/**
	 * Adds text near the end of the current line of the document.
	 * <p>
	 * No prefix added or trailing EOL.
	 * @param text the text
	 */
	public void addTextInline(String text) {
		// Meant for use after stopElementInline; there is no indentation or line end, so the
		// caller controls the layout.
		String right = text == null ? "" : text.trim();
		printWriter.print(escape(right));
	}
	
	/**
	 * Adds a text element.
	 * <p>
	 * Prefix ensured as well as trailing EOL.
	 * @param elementName name of the element
	 * @param text the text
	 */
	public void addTextElement(String elementName, String text) {
		// Writes three lines: the open tag, the indented text and the end tag. A reader therefore
		// sees the text wrapped in newlines and indentation.
		openElement(elementName);
		addText(text);
		closeElement();
	}
	
	/**
	 * Adds the default &lt;?xml version="1.0" encoding="utf-8"?&gt; declaration.
	 */
	public void addXmlDeclaration() {
		addXmlDeclaration("1.0", "utf-8");
	}

	/**
	 * Adds the &lt;?xml&gt; declaration.
	 * @param version xml version
	 * @param encoding document encoding
	 */
	public void addXmlDeclaration(String version, String encoding) {
		printWriter.println("<?xml version=\"" + version + "\" encoding=\"" + encoding + "\"?>");
	}

	/**
	 * Adds a yes/no attribute.
	 * @param name name of attribute to add
	 * @param value value of the attribute to add 
	 */
	public void addYesNoAttribute(String name, boolean value) {
		addAttribute(name, value ? "yes" : "no");
	}

	/**
	 * Closes the inner-most element.
	 * <p>
	 * Prefix ensured, unless the element was completed inline, as well as trailing EOL.
	 */
	public void closeElement() {
		// Move to lower prefix level
		decreasePrefix();
		
		// Obtain the element name
		String element = elementStack.remove(elementStack.size() - 1);
		
		// Print closing element line; an element completed inline gets its end tag right after its text
		if (inline) {
			inline = false;
		} else {
			addPrefix();
		}
		// The prefix was popped first, so the end tag lines up with its open tag and not with the
		// children. An empty element stack throws IndexOutOfBoundsException.
		printWriter.println("</" + element + ">");
	}

	/**
	 * Opens an element finishing up with a trailing EOL char.
	 * <p>
	 * Prefix ensured as well as trailing EOL.
	 * @param element name of the element
	 */
	public void openElement(String element) {
		// The name is pushed here and popped by closeElement, so every openElement needs exactly
		// one closeElement.
		startElement(element);
		stopElement();
	}
	
	/**
	 * Opens an element finishing up with a trailing EOL char.
	 * <p>
	 * Prefix ensured as well as trailing EOL.
	 * @param element name of the element
	 * @param attributeInfo [ name1, value1, name2, value 2, .. ]
	 */
	public void openElement(String element, Object ... attributeInfo) {
		// The attribute pairs must be written before stopElement prints '>'.
		startElement(element);
		for (int i = 0; i < attributeInfo.length; i += 2) {
			addAttribute(String.valueOf(attributeInfo[i]), attributeInfo[i + 1]);
		}
		stopElement();
	}
		
	/**
	 * Starts an element. Does <b>not</b> complete the element line.
	 * <p>
	 * All following elements / attributes are added to this element.
	 * <p>
	 * Prefix ensured NO trailing EOL. NOT terminated with &gt;.
	 * <p>
	 * Call {stopElement} to actually complete.
	 * @param element name of the element
	 */
	public void startElement(String element) {
		// Note element being opened
		elementStack.add(element);
		
		// Start element line
		addPrefix();
		// The tag is left open so addAttribute can append to it. Exactly one stop method must
		// follow before anything else is written.
		printWriter.print("<" + element);
	}
	
	/**
	 * Starts an element. Does <b>not</b> complete the element line.
	 * <p>
	 * All following elements / attributes are added to this element.
	 * <p>
	 * Prefix ensured NO trailing EOL. NOT terminated with &gt;.
	 * <p>
	 * Call {stopElement} to actually complete.
	 * @param element name of the element
	 * @param attributeInfo [ name1, value1, name2, value 2, .. ]
	 */
	public void startElement(String element, Object ... attributeInfo) {
		// Note element being opened
		elementStack.add(element);
		
		// Start element line
		addPrefix();
		// The name is pushed before anything is written so a later closeElement can pop it.
		printWriter.print("<" + element);
		// Same pairing rule as addElement: attributeInfo needs an even length.
		for (int i = 0; i < attributeInfo.length; i += 2) {
			addAttribute(String.valueOf(attributeInfo[i]), attributeInfo[i + 1]);
		}
	}

	/**
	 * Completes element opened as {startElement}.
	 * <p>
	 * All following text and elements should be added as inner values / children.
	 * <p>
	 * Prefix NOT ensured. Finished terminated with EOL with &gt;.
	 */
	public void stopElement() {
		// Pushes one indentation level, which the matching closeElement pops.
		printWriter.println(">");
		increasePrefix();
	}
	
	/**
	 * Completes element opened as {startElement} with text / elements inline.
	 * <p>
	 * All following text and elements should be added as inline values / children.
	 * <p>
	 * Prefix NOT ensured. NOT terminated with EOL with &gt;.
	 */
	public void stopElementInline() {
		// Still pushes a level, so closeElement must follow. closeElement then writes the end tag
		// right after the inline text, with no indentation.
		printWriter.print(">");
		increasePrefix();
		inline = true;
	}
	
	/**
	 * Completes element opened as {startElement}.
	 * <p>
	 * All following text and elements should be added as separate elements.
	 * <p>
	 * Prefix NOT ensured. Finished terminated with EOL with &gt;.
	 */
	public void stopAndCloseElement() {
		// Self-closing: no indentation level was pushed, so only the name is popped. closeElement
		// must not be called for this element.
		printWriter.println(" />");
		
		// Element no longer on stack
		elementStack.remove(elementStack.size() - 1);
	}
	
	/* Internals */
	
	/** Stack of prefixes for the hierarchical writing of the xml document. */
	protected List<String> prefixStack;
	
	/** Writer of the xml document. */
	protected PrintWriter printWriter;
	
	/** Indentation to add when traveling down the xml document. */
	protected String additionalPrefix;
	
	/** Current stack of elements being opened. */
	protected List<String> elementStack;

	/** Whether the innermost element was completed inline, so its end tag follows its text. */
	protected boolean inline;
	
	/** Increases the prefix by the additional prefix appending.*/
	protected void increasePrefix() {
		// With base "" and additional "  ", the levels are "", "  ", "    " and so on.
		prefixStack.add(getCurrentPrefix() + additionalPrefix);
	}

	/** Obtains the current prefix at the current position in the xml document. */
	protected String getCurrentPrefix() {
		// Fails only after more pops than pushes, since the base prefix is never removed by
		// matched calls.
		return prefixStack.get(prefixStack.size() - 1);
	}

	/** Adds the current prefix at the current position in the xml document. */
	protected void addPrefix() {
		printWriter.print(getCurrentPrefix());
	}

	/** Decreases the prefix by removing the prefix at the bottom of the stack. */
	protected void decreasePrefix() {
		// Pops the innermost level; the constructor's base prefix stays as long as calls are
		// paired.
		prefixStack.remove(prefixStack.size() - 1);
	}
	
	/**
	 * Escapes character for &lt;![CDATA&gt;.
	 * @param c character to convert
	 * @return string equivalent of the character
	 */
	public static String escapeCData(char c) {
		// Inside CDATA only control characters need mapping; markup characters such as '&' and '<'
		// pass through unchanged.
		if (c <= 31) {
			return escapeLowCharacter(c);
		} else {
			return String.valueOf(c);
		}
	}

	/**
	 * Escapes character.
	 * @param c character to convert
	 * @return string equivalent of the character
	 */
	public static String escape(char c) {
		// Control characters are checked first, so markup escaping applies only from the space
		// character upward.
		if (c <= 31) {
			return escapeLowCharacter(c);
		} else if (c == '&') {
			return "&amp;";
		} else if (c == '>') {
			return "&gt;";
		} else if (c == '<') {
			return "&lt;";
		} else if (c == '\"') {
			return "&quot;";
		} else if (c == '\'') {
			return "&apos;";
		} else {
			return String.valueOf(c);
		}
		
	}

	/**
	 * Escapes the low character.
	 * @param c charcter to escape
	 * @return string equivalent of the character
	 */
	public static String escapeLowCharacter(char c) {
		// Newline and tab are checked first so they survive unchanged; the later branches for the
		// same codes are never reached.
		if (c == '\n') {
			return "\n";
		} else if (c == '\t') {
			return "\t";
		} else if (c == (char) 0) {
			return "^0";
		} else if (c == (char) 1) {
			return "^A";
		} else if (c == (char) 2) {
			return "^B";
		} else if (c == (char) 3) {
			return "^C";
		} else if (c == (char) 4) {
			return "^D";
		} else if (c == (char) 5) {
			return "^E";
		} else if (c == (char) 6) {
			return "^F";
		} else if (c == (char) 7) {
			return "^G";
		} else if (c == (char) 8) {
			return "^H";
		} else if (c == (char) 9) {
			return "^I";
		} else if (c == (char) 10) {
			return "^J";
		} else if (c == (char) 11) {
			return "^K";
		} else if (c == (char) 12) {
			return "^L";
		} else if (c == (char) 13) {
			// A carriage return is dropped entirely, which turns CRLF line ends into LF.
			return "";
		} else if (c == (char) 14) {
			return "^N";
		} else if (c == (char) 15) {
			return "^O";
		} else if (c == (char) 16) {
			return "^P";
		} else if (c == (char) 17) {
			return "^Q";
		} else if (c == (char) 18) {
			return "^R";
		} else if (c == (char) 19) {
			return "^S";
		} else if (c == (char) 20) {
			return "^T";
		} else if (c == (char) 21) {
			return "^U";
		} else if (c == (char) 22) {
			return "^V";
		} else if (c == (char) 23) {
			return "^W";
		} else if (c == (char) 24) {
			return "^X";
		} else if (c == (char) 25) {
			return "^Y";
		} else if (c == (char) 26) {
			return "^Z";
		} else if (c == (char) 27) {
			return "^1";
		} else if (c == (char) 28) {
			return "^2";
		} else if (c == (char) 29) {
			return "^3";
		} else if (c == (char) 30) {
			return "^4";
		} else if (c == (char) 31) {
			return "^5";
		} else {
			return String.valueOf(c);
		}
	}
	
	/**
	 * Escapes the string.
	 * @param text text to escape
	 * @return string equivalent of the input string
	 */
	public static String escape(String text) {
		// Null becomes empty text, so callers can pass nullable values without a check.
		if (text == null) {
			return "";
		} else {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < text.length(); i++) {
				builder.append(escape(text.charAt(i)));
			}
			return builder.toString();
		}
	}

	/**
	 * Escapes the string for the CData.
	 * @param text text to escape
	 * @return string equivalent of the input string
	 */
	public static String escapeCData(String text) {
		if (text == null) {
			return "";
		} else {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < text.length(); i++) {
				builder.append(escapeCData(text.charAt(i)));
			}
			// A "]]>" in the text would end the section early, so it is split over two sections.
			return builder.toString().replace("]]>", "]]]]><![CDATA[>");
		}
	}
	
	/* Static Items */
	
	/**
	 * Obtains the default date format.
	 * @return default date format
	 */
	public static DateFormat getDefaultDateFormat() throws Exception {
		// Created lazily; each caller gets its own copy, as a SimpleDateFormat must not be shared
		// between threads.
		if (DEFAULT_DATE_FORMAT == null) {
			DEFAULT_DATE_FORMAT = initializeDefaultDateFormat();
		}
		return (DateFormat) DEFAULT_DATE_FORMAT.clone();
	}

	/**
	 * Initializes the default date format.
	 * @return default date format
	 */
	protected static DateFormat initializeDefaultDateFormat() throws Exception {
		// Four-digit year, 24-hour clock and a numeric zone offset such as +0100. The JVM default
		// time zone and locale apply.
		String formatString = "yyyy-MM-dd HH:mm:ss Z";
		return new SimpleDateFormat(formatString);
	}

	/** Default date format. */
	protected static DateFormat DEFAULT_DATE_FORMAT;

}
