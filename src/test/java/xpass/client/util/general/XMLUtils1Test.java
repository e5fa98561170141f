/*
 * Checks that XMLUtils1.escape and XMLUtils1.cdata output parse back to the original text, that a
 * declared ISO-8859-1 encoding is honoured when parsing bytes, and that writing into a missing
 * directory throws an Error.
 */
package xpass.client.util.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class XMLUtils1Test {

	@Test
	void escapedTextCdataAndDeclaredEncodingReadBack() throws Exception {
		// The CDATA text holds ]]>, which would end a plain section early, so getting a]]>b back
		// whole shows cdata handled it.
		String xml = "<x a=\"" + XMLUtils1.escape("say \"hi\"") + "\">" + XMLUtils1.cdata("a]]>b") + "</x>";
		assertEquals("say \"hi\"", XMLUtils1.getAttribute(XMLUtils1.parseToNode(xml), "a"));
		assertEquals("a]]>b", XMLUtils1.getDirectText(XMLUtils1.parseToNode(xml)));
		// Encoded as Latin-1, é is the single byte 0xe9, which reads back as é only if the
		// declared encoding is used.
		byte[] latin1 = "<?xml version='1.0' encoding='ISO-8859-1'?><x>caf\u00e9</x>".getBytes(StandardCharsets.ISO_8859_1);
		assertEquals("caf\u00e9", XMLUtils1.getDirectText(XMLUtils1.parse(new ByteArrayInputStream(latin1)).getDocumentElement()));
	}

	@Test
	void unwrittenFileIsReported(@TempDir Path dir) throws Exception {
		Document document = XMLUtils1.parseToDocument("<x/>");
		// The parent directory does not exist, so the write cannot succeed, and the failure
		// surfaces as an Error rather than an Exception.
		assertThrows(Error.class, () -> XMLUtils1.writeXmlFile(document, dir.resolve("missing/out.xml").toString()));
	}
}
