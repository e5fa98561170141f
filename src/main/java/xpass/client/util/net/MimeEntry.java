package xpass.client.util.net;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import xpass.client.util.general.ByteArrayUtils;
import xpass.client.util.general.IOUtils;

/**
 * Mime entry.
 */
public class MimeEntry {
	/** Entry number. */
	protected int entryNumber;
	
	/** Name of the entry. */
	protected String name;
	
	/** Content type of entry. */
	protected String contentType;
	
	/** File name. May be <code>null</code>. */
	protected String filename;
	
	/** Raw contents of the entry. */
	protected byte[] rawContent;
	
	/** If helpful, the contents as text. May be <code>null</code>. */
	protected String textContent;
	
	/**
	 * Default constructor.
	 */
	public MimeEntry() {
	}

	/**
	 * Convenience constructor to create the raw entry.
	 *
	 * @param name Name of the entry.
	 * @param rawContent Raw content.
	 */
	public MimeEntry(String name, byte[] rawContent) {
		// The content type stays null, so isText reports true while textContent remains null.
		this.name = name;
		this.rawContent = rawContent;
	}

	/**
	 * Convenience constructor to create the textual entry.
	 *
	 * @param name Name of the entry.
	 * @param textContent Text content.
	 * @throws Exception on failure
	 */
	public MimeEntry(String name, String textContent) throws Exception {
		this.name = name;
		// The content type is still null at this point, so setTextContent's text check passes and
		// rawContent is filled with the UTF-8 bytes.
		this.setTextContent(textContent);
	}

	/**
	 * Obtains the string contents of this {@link MimeEntry}.
	 */
	public String toString() {
		StringWriter writer = new StringWriter();
		PrintWriter outerWriter = new PrintWriter(writer);
		this.toString(outerWriter);
		outerWriter.flush();
		return writer.toString();
	}

	/**
	 * Writes the contents of the {@link MimeEntry} to the {@link PrintWriter}.
	 */
	public void toString(PrintWriter writer) {
		writer.println("MimeEntry " + this.name);
		
		writer.println("\tcontentType = " + this.contentType);
		writer.println("\tfilename = " + this.filename);
		// Requires rawContent to be set; an entry with no content throws NullPointerException
		// here.
		writer.println("\trawContent.length = " + this.rawContent.length);
		if (this.isText() && this.textContent != null) {
			writer.println("\ttextContent.length() = " + this.textContent.length());
			writer.println("\ttextContet = [" + this.textContent + "]");
		}
	}
	
	/**
	 * Obtains the entry number. Indexed starting at 1.
	 *
	 * @return Entry number.
	 */
	public int getEntryNumber() {
		return this.entryNumber;
	}
	
	/**
	 * Sets the entry number.
	 *
	 * @param entryNumber Entry number. Indexed starting at 1.
	 */
	public void setEntryNumber(int entryNumber) {
		this.entryNumber = entryNumber;
	}
	
	/**
	 * Obtains the name.
	 *
	 * @return Name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Initializes the name.
	 *
	 * @param name Name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Obtains the content type.
	 *
	 * @return Content type of the entry.
	 */
	public String getContentType() {
		return this.contentType;
	}

	/**
	 * Sets the content type. NOTE: Does NOT update raw and text based data.
	 *
	 * @param contentType Content type.
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Obtains the file name.
	 *
	 * @return File name. May be <code>null</code>.
	 */
	public String getFilename() {
		return this.filename;
	}

	/**
	 * Initializes the filename.
	 *
	 * @param filename File name. May be <code>null</code>.
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * Obtains the raw content.
	 *
	 * @return Raw content.
	 */
	public byte[] getRawContent() {
		return this.rawContent;
	}
	
	/**
	 * Obtains the text content.
	 *
	 * @return Text content. May be <code>null</code>.
	 */
	public String getTextContent() {
		return this.textContent;
	}
	
	/**
	 * Sets the text content, keeping the raw content in sync.
	 * Fails if the content type is not textual.
	 * @param textContent Text content.
	 */
	public void setTextContent(String textContent) throws Exception {
		// Because a null content type counts as text, this only rejects explicit non-text types.
		if (!this.isText()) {
			throw new Error("MimeEntry contentType [" + this.contentType + "] not consistent with text");
		}
		
		this.textContent = textContent;
		// Raw bytes are derived from the text so both stay in sync. A null text throws
		// NullPointerException.
		this.rawContent = this.convertToBytes(this.textContent);
	}
	
	/**
	 * Sets the content ensuring textual content is in sync.
	 *
	 * @param contentType Content type.
	 * @param rawContent Raw content.
	 */
	public void setContent(String contentType, byte[] rawContent) throws Exception {
		// Initialize
		this.contentType = contentType;
		this.rawContent = rawContent;
		
		// Maintain consistency between raw and text content
		if (this.isText()) {
			// Text is derived from the bytes only for textual types; otherwise it is cleared so
			// stale text never remains.
			this.textContent = this.convert(contentType, rawContent);
		} else {
			this.textContent = null;
		}
	}
	
	/**
	 * Determines if this is a textual entry.
	 *
	 * @return <code>true</code> if this is a textual entry.
	 */
	public boolean isText() {
		// A null type counts as text. The match is a case-sensitive prefix, so "text/plain;
		// charset=x" matches but "Text/plain" does not.
		return ((this.contentType == null) || (this.contentType.startsWith("text")));
	}
	
	/**
	 * Converts the content to text (always decoded as UTF-8).
	 *
	 * @param contentType Content type.
	 * @param rawContent Raw content.
	 * @return Text content.
	 */
	protected String convert(String contentType, byte[] rawContent) throws Exception {
		// Any charset parameter in the content type is ignored.
		return new String(rawContent, "utf-8");
	}

	/**
	 * Converts the text content to raw content (always encoded as UTF-8). NOTE: Does NOT use {@link #isText()}.
	 *
	 * @param textContent Text content.
	 */
	protected byte[] convertToBytes(String textContent) throws Exception {
		// Throws NullPointerException for null text.
		return textContent.getBytes("utf-8");
	}
	
	/**
	 * Writes the entry to the output.
	 *
	 * @param output Output stream to write entry to.
	 */
	public void write(OutputStream output) throws Exception {
		// Write content disposition to newline and attach to prior
		output.write(MimeContent.END);
		// The leading CRLF ends the separator line written before the entry. For name "a" and text
		// "hi" the entry is CRLF, the disposition line, CRLF CRLF, "hi", CRLF.
		this.writeContentDisposition(output);

		// Write content type (if exists) and attach to prior (including new line)
		if (this.contentType != null) {
			// The Content-Type line is omitted when no type is set; parse then leaves the type
			// null, which reads back as text.
			output.write(MimeContent.END);
			this.writeContentType(output);
		}
		
		// Write (newline, newline) to break header of entry from contents
		output.write(MimeContent.END_END);
		
		// Write the entry contents
		output.write(this.rawContent);
		
		// Write new line to prepare for separator or EOF
		output.write(MimeContent.END);
	}
	
	/**
	 * Writes the content disposition to output.
	 *
	 * @param output Output stream for content disposition.
	 */
	protected void writeContentDisposition(OutputStream output) throws Exception {
		// Provide the content disposition line
		String contentDisposition = "Content-Disposition: form-data; name=\""
			+ this.name + "\"";
		if (this.filename != null) {
			// Name and filename are written unquoted inside quotes; a '"' in either ends the value
			// early when parsed.
			contentDisposition += "; filename=\"" + this.filename + "\"";
		}
		
		// Write the entry header
		output.write(contentDisposition.getBytes("utf-8"));
	}
	
	/**
	 * Writes the content type to output.
	 *
	 * @param output Output stream for content type.
	 */
	protected void writeContentType(OutputStream output) throws Exception {
		// Provide the content type line
		String contentType = "Content-Type: " + this.contentType;
		
		// Write the entry header
		output.write(contentType.getBytes("utf-8"));
	}
	
	/**
	 * Parses the input to create this {@link MimeEntry}.
	 *
	 * @param input Input stream to parse.
	 */
	public void parse(InputStream input) throws Exception {
		// Obtain the bytes for processing
		byte[] bytes = IOUtils.readBytes(input);
		
		// Remove leading and trailing line ends
		bytes = ByteArrayUtils.removeStart(bytes, MimeContent.END);
		// Removes the CRLF that write puts before the headers and after the content, so the
		// content comes back byte for byte.
		bytes = ByteArrayUtils.removeEnd(bytes, MimeContent.END);
		
		// Obtain header and content separation
		int headerContentSplitIndex = ByteArrayUtils.indexOf(bytes, MimeContent.END_END);
		byte[] headerBytes = ByteArrayUtils.copyOfRange(bytes, 0, headerContentSplitIndex);
		this.rawContent = ByteArrayUtils.subarray(bytes, headerContentSplitIndex + MimeContent.END_END.length, bytes.length);
		
		// Parse out line seperated headers
		List<ByteArrayInputStream> headerInputStreams = ByteArrayUtils.split(headerBytes, MimeContent.END);
		for (ByteArrayInputStream headerInputStream : headerInputStreams) {
			// Extract the header data
			byte[] headerData = new byte[headerInputStream.available()];
			// For a ByteArrayInputStream, available() is the full remaining length, so one read
			// fills the whole header line.
			headerInputStream.read(headerData, 0, headerInputStream.available());
			
			// Parse the contents of header data
			this.parseHeader(new String(headerData, "utf-8"));
		}
		
		// Contents are maintained in synch if text
		if (this.isText()) {
			// Runs after all headers, so the conversion sees the parsed content type whatever the
			// header order. Non-text entries keep the textContent they had before.
			this.textContent = this.convert(this.contentType, this.rawContent);
		}
	}
	
	/**
	 * Parses the header for {@link MimeEntry} information.
	 *
	 * @param header Text of the header.
	 */
	protected void parseHeader(String header) throws Exception {
		// Determine header type and remaining value contents
		String splitter = ": ";
		// Every header line must contain ": ". Otherwise the index is -1 and substring throws
		// StringIndexOutOfBoundsException.
		int index = header.indexOf(splitter);
		String headerName = header.substring(0, index);
		String headerValue = header.substring(index + splitter.length());
		
		// Header names are matched case-sensitively.
		if ("Content-Disposition".equals(headerName)) {
			// Parse out the name (will exist)
			splitter = " name=\"";
			// The leading space keeps this from matching inside "filename=\"".
			index = headerValue.indexOf(splitter);
			int nameEnd = headerValue.indexOf("\"", index + splitter.length());
			this.name = headerValue.substring(index + splitter.length(), nameEnd);
			
			// Parse out the filename (if exists)
			splitter = "filename=\"";
			if ((index = headerValue.indexOf(splitter)) >= 0) {
				int filenameEnd = headerValue.indexOf("\"", index + splitter.length());
				this.filename = headerValue.substring(index + splitter.length(), filenameEnd);
			}
		} else if ("Content-Type".equals(headerName)) {
			// Only the type is stored here; text conversion is done once all headers are read.
			this.setContentType(headerValue);
		} else {
			// Ignore as not known header
		}
	}
}
