/*
 * Writes a multipart body with MimeContent and parses it back. A text entry and a binary file
 * entry are written around a generated separator, and the Content-Type string built from the same
 * separator is what parseMimeContent uses to split the body again.
 */
package xpass.client.util.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class MimeContentTest {

	@Test
	void multipartBodyWrittenAndParsedBack() throws Exception {
		MimeContent content = new MimeContent();
		content.addEntry(new MimeEntry("comment", "line one\r\nline two \u00e9"));
		MimeEntry file = new MimeEntry();
		file.setFilename("work.bin");
		file.setName("upload");
		// The bytes include a zero, CR LF, 0xff and two dashes, which could be mistaken for line
		// or boundary syntax if they were not kept raw.
		byte[] binary = { 0, '\r', '\n', (byte) 0xff, '-', '-', 7 };
		file.setContent("application/octet-stream", binary);
		content.addEntry(file);

		byte[] separator = MimeContent.generateSeparator();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		content.write(separator, body);
		// The content type has to come from the same separator that write used, or the parser has
		// no boundary to split on.
		String contentType = MimeContent.getContentType(separator);

		MimeContent parsed = MimeContent.parseMimeContent(contentType, new ByteArrayInputStream(body.toByteArray()));
		assertEquals(2, parsed.getEntries().size());
		MimeEntry text = parsed.getEntry("comment");
		// Entries are numbered from 1 in the order they were written.
		assertEquals(1, text.getEntryNumber());
		// A text entry written without a content type reads back with none, and its text keeps CR
		// LF and é.
		assertNull(text.getContentType());
		assertEquals("line one\r\nline two \u00e9", text.getTextContent());
		MimeEntry upload = parsed.getEntry("upload");
		assertEquals(2, upload.getEntryNumber());
		assertEquals("work.bin", upload.getFilename());
		assertEquals("application/octet-stream", upload.getContentType());
		assertArrayEquals(binary, upload.getRawContent());
		// An entry that has a content type keeps its raw bytes and gives no text content.
		assertNull(upload.getTextContent());
	}

	@Test
	void rawEntryPrinted() {
		// No content type, so the entry counts as text but has no text content.
		MimeEntry entry = new MimeEntry("upload", new byte[] { 1, 2, 3 });
		// toString reports the raw content's length.
		assertTrue(entry.toString().contains("rawContent.length = 3"));
	}
}
