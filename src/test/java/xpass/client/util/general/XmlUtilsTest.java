/*
 * Checks that XmlUtils reads back CDATA text containing ]]> and honours a declared ISO-8859-1
 * encoding when parsing bytes, and that writing into a missing directory throws an Error.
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

class XmlUtilsTest {

	@Test
	void cdataAndDeclaredEncodingReadBack() throws Exception {
		// getText must return the CDATA text whole, with ]]> included.
		assertEquals("a]]>b", XmlUtils.getText(XmlUtils.parseToNode("<x>" + XmlUtils.cdata("a]]>b") + "</x>")));
		byte[] latin1 = "<?xml version='1.0' encoding='ISO-8859-1'?><x>caf\u00e9</x>".getBytes(StandardCharsets.ISO_8859_1);
		assertEquals("caf\u00e9", XmlUtils.getText(XmlUtils.parse(new ByteArrayInputStream(latin1)).getDocumentElement()));
	}

	@Test
	void unwrittenFileIsReported(@TempDir Path dir) throws Exception {
		Document document = XmlUtils.parseToDocument("<x/>");
		// The missing parent directory makes the write fail, and the failure is expected as an
		// Error.
		assertThrows(Error.class, () -> XmlUtils.writeXmlFile(document, dir.resolve("missing/out.xml").toString()));
	}
}
