package xpass.client.util.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import xpass.client.util.general.ByteArrayUtils;
import xpass.client.util.general.ErrorUtils;
import xpass.client.util.general.IOUtils;

/**
 * MIME content.
 */
public class MimeContent {

	/** Entries of this MIME content. */
	protected List<MimeEntry> entries;

	/**
	 * Creates empty MIME content.
	 */
	public MimeContent() {
		// Entries keep insertion order, which fixes their order on the wire and their numbering.
		entries = new ArrayList<MimeEntry>();
	}
	
	/**
	 * Obtains the string contents of this {@link MimeContent}.
	 */
	public String toString() {
		StringWriter writer = new StringWriter();
		PrintWriter outerWriter = new PrintWriter(writer);
		this.toString(outerWriter);
		outerWriter.flush();
		return writer.toString();
	}

	/**
	 * Writes the contents of the {@link MimeContent} to the {@link PrintWriter}.
	 */
	public void toString(PrintWriter writer) {
		// For diagnostics only; this is not the wire format written by write.
		writer.println("MimeContent with " + this.entries.size() + " entries");
		
		for (MimeEntry entry : this.entries) {
			writer.println("---------------------------------------------");
			entry.toString(writer);
		}
		
		writer.println("---------------------------------------------");
	}
	
	/**
	 * Obtains the entries.
	 * @return entries
	 */
	public List<MimeEntry> getEntries() {
		return this.entries;
	}

	/**
	 * Obtains the {@link MimeEntry} by name.
	 * @param name {@link MimeEntry} name.
	 * @return {@link MimeEntry}
	 */
	public MimeEntry getEntry(String name) {
		for (MimeEntry entry : this.entries) {
			// The first entry with the name wins when names repeat. The result is null when none
			// match, and an entry with a null name throws NullPointerException.
			if (entry.getName().equals(name)) {
				return entry;
			}
		}
		
		return null;
	}
	
	/**
	 * Adds a {@link MimeEntry} to the content.
	 * @param entry {@link MimeEntry} to add
	 */
	public void addEntry(MimeEntry entry) {
		// Numbers are 1-based and taken from the list size when the entry is added.
		entry.setEntryNumber(this.entries.size() + 1);
		this.entries.add(entry);
	}
	
	/**
	 * Writes the {@link MimeContent} to the output stream (including separator).
	 * @param separator Separator for the {@link MimeContent} entries.
	 * @param output Output stream.
	 */
	public void write(byte[] separator, OutputStream output) throws Exception {
		// Lines on the wire are "--" plus the separator, so a generated separator appears with 29
		// leading dashes.
		byte[] separatorIntro = ByteArrayUtils.combine(MimeContent.INTRO, separator);
		byte[] actualSeparator = ByteArrayUtils.combine(MimeContent.INTRO, separator);
		// The trailing "--" CRLF follows the last separator, giving the closing "--sep--" CRLF
		// that parse expects. With no entries the output is just "--sep--" CRLF.
		byte[] separatorEnd = ByteArrayUtils.combine(MimeContent.INTRO, MimeContent.END);
		
		// Write starting separator (which indicates existence of Mime Content)
		output.write(separatorIntro);
		
		// Write each of the MimeEntries (including separator between each)
		for (MimeEntry entry : this.entries) {
			entry.write(output);
			// Each entry is followed by a separator, so the final one doubles as the start of the
			// closing delimiter.
			output.write(actualSeparator);
		}
		
		// Write ending separator
		output.write(separatorEnd);
	}
	
	/**
	 * Parses the input stream to create contents (assuming separator but NOT input stream boundary).
	 * @param separator contents bytes separating the entries
	 * @param input input stream
	 */
	public void parse(byte[] separator, InputStream input) throws Exception {
	    // Copy all input into memory (thereby filling in active buffer)
        ByteArrayOutputStream bufferOutput = new ByteArrayOutputStream();
        // The whole body is held in memory before parsing begins.
        IOUtils.copy(input, bufferOutput);
        
        // Parse the contents
        this.parse(separator, bufferOutput.toByteArray());
	}
	
	/**
	 * Parses the byte contents to create the {@link MimeContent}.
	 * @param separator contents bytes separating the entries
	 * @param content contents to parse
	 */
	public void parse(byte[] separator, byte[] content) throws Exception {
		byte[] separatorIntro = ByteArrayUtils.combine(MimeContent.INTRO, separator);
		byte[] actualSeparator = ByteArrayUtils.combine(MimeContent.INTRO, separator);
		// Must mirror what write emits at the end: "--" + separator + "--" + CRLF.
		byte[] separatorEnd = ByteArrayUtils.combine(MimeContent.INTRO, separator, MimeContent.INTRO, MimeContent.END);
		
		// Ensure that content starts and ends appropriately
		if (!ByteArrayUtils.startsWith(content, separatorIntro)) {
			// A bad start or end is reported as an Error rather than an Exception.
			throw new Error(this.getMimeContentBeginErrorMessage(content, separatorIntro));
		}
		if (!ByteArrayUtils.endsWith(content, separatorEnd)) {
			throw new Error(this.getMimeContentEndErrorMessage(content, separatorEnd));
		}
		// With no entries the content is only the closing delimiter, which overlaps the start.
		if (content.length == separatorEnd.length) {
			this.entries = new ArrayList<MimeEntry>();
			return;
		}

		// Strip out the ends
		content = ByteArrayUtils.removeStart(content, separatorIntro);
		content = ByteArrayUtils.removeEnd(content, separatorEnd);
		
		// Split on separator to create separate MimeEntrys
		List<ByteArrayInputStream> entryInputStreams = ByteArrayUtils.split(content, actualSeparator);
		
		// Parse out each MimeEntry
		this.entries = new ArrayList<MimeEntry>();
		for (ByteArrayInputStream entryInputStream : entryInputStreams) {
			MimeEntry entry = new MimeEntry();
			entry.parse(entryInputStream);
			entry.setEntryNumber(this.entries.size() + 1);
			this.entries.add(entry);
		}
	}
	
	/**
	 * Obtains the content type for the MIME content.
	 * @param separator separator for the MIME content
	 * @return content type of the MIME content
	 * @throws Exception on failure
	 */
	public static String getContentType(byte[] separator) throws Exception {
		// The separator is decoded as UTF-8; generated separators are ASCII only.
		return "multipart/form-data; boundary=" + new String(separator, "utf-8");
	}

	/**
	 * Generates the separator bytes for {@link MimeContent}.
	 * @return separator bytes
	 */
	public static byte[] generateSeparator() {
		Random random = new Random();
		// 27 dashes followed by 27 random decimal digits, 54 bytes in all.
		byte[] separator = new byte[27 + 27];
		for (int i = 0; i < 27; i++) {
			separator[i] = '-';
		}
		for (int i = 27; i < 54; i++) {
			separator[i] = (byte) ('0' + random.nextInt(10));
		}
		return separator;
	}
	
	/**
	 * Obtains the {@link MimeContent} from the contents.
	 * @param contentType content type
	 * @param content contents of the {@link MimeContent}.
	 * @return {@link MimeContent}
	 */
	public static MimeContent parseMimeContent(String contentType, byte[] content) throws Exception {
		String toFind = "multipart/form-data; boundary=";
		// The match is exact and case-sensitive, including the single space after ';'.
		int index = contentType.indexOf(toFind);
		if (index < 0) {
			throw new Error("Bad content type: [" + contentType + "]");
		}
		String separatorString = contentType.substring(index + toFind.length());
		// Only a parameter after the boundary is cut off; without a ';' the rest of the header is
		// used untrimmed.
		int semicolonIndex = separatorString.indexOf(";");
		if (semicolonIndex >= 0) {
			separatorString = separatorString.substring(0, semicolonIndex).trim();
		}
		byte[] separator = separatorString.getBytes("utf-8");

		// Create MIME content
		MimeContent result = new MimeContent();
		result.parse(separator, content);
		
		// Return the result
		return result;
	}
	
	/**
	 * Obtains the {@link MimeContent} from the contents.
	 * @param contentType content type
	 * @param input input stream of the {@link MimeContent}.
	 * @return {@link MimeContent}
	 * @throws Exception on failure
	 */
	public static MimeContent parseMimeContent(String contentType, InputStream input) throws Exception {
		// Copy all input into memory (thereby filling in active buffer)
        ByteArrayOutputStream bufferOutput = new ByteArrayOutputStream();
        IOUtils.copy(input, bufferOutput);
        
        // Parse the content
        return parseMimeContent(contentType, bufferOutput.toByteArray());
	}
	
	/* Internals */
	
	/**
	 * Obtains the error message for {@link MimeContent} not starting appropriately.
	 * @param content content
	 * @param begin separator marker indicating start of the bytes
	 * @return error message
	 */
	protected String getMimeContentBeginErrorMessage(byte[] content, byte[] begin) {
		try {
			StringBuilder message = new StringBuilder();
			message.append("MIME content doesn't begin with the appropriate delimiter.\n");
			if (begin == null) {
				message.append("\tBegin Marker is NULL\n");
			} else {
				message.append("\tBegin Marker Bytes Size = ");
				message.append(begin.length);
				message.append("\n");
				if (begin.length > 0) {
					message.append("\tBegin Marker = [");
					message.append(new String(begin, "utf-8"));
					message.append("]\n");
				}
			}
			if (content == null) {
				message.append("\tRaw Data is NULL\n");
			} else {
				message.append("\tRaw Data Bytes Size = ");
				message.append(content.length);
				message.append("\n");
				if (content.length > 0) {
					String rawDataString = new String(content, "utf-8");
					// At most 120 decoded characters from the start are shown, to keep the message
					// short.
					int desiredLength = Math.min(120, rawDataString.length());
					message.append("\tRaw Data Begin = [");
					message.append(rawDataString.substring(0, desiredLength));
					message.append("]\n");
				}
			}
			return message.toString();
		} catch (Throwable ex) {
			// Building the detail must not hide the original problem, so the fixed first line is
			// returned instead.
			ErrorUtils.checkSwallow(ex);
			// continue on
			return "MIME content doesn't begin with the appropriate delimiter.\n";
		}
	}

	/**
	 * Obtains the error message for {@link MimeContent} not ending appropriately.
	 * @param content content
	 * @param end separator marker indicating end of the bytes
	 * @return error message
	 */
	protected String getMimeContentEndErrorMessage(byte[] content, byte[] end) {
		try {
			StringBuilder message = new StringBuilder();
			message.append("MIME content doesn't end with the appropriate delimiter.\n");
			if (end == null) {
				message.append("\tEnd Marker is NULL\n");
			} else {
				message.append("\tEnd Marker Bytes Size = ");
				message.append(end.length);
				message.append("\n");
				if (end.length > 0) {
					message.append("\tEnd Marker = [");
					message.append(new String(end, "utf-8"));
					message.append("]\n");
				}
			}
			if (content == null) {
				message.append("\tRaw Data is NULL\n");
			} else {
				message.append("\tRaw Data Bytes Size = ");
				message.append(content.length);
				message.append("\n");
				if (content.length > 0) {
					String rawDataString = new String(content, "utf-8");
					int desiredLength = Math.min(120, rawDataString.length());
					message.append("\tRaw Data End = [");
					// Shows the last 120 decoded characters, where the end marker should have
					// been.
					message.append(rawDataString.substring(rawDataString.length() - desiredLength));
					message.append("]\n");
				}
			}
			return message.toString();
			} catch (Throwable ex) {
				ErrorUtils.checkSwallow(ex);
				// continue on
			return "MIME content doesn't end with the appropriate delimiter.\n";
		}
	}

	/** End line. */
	public static byte[] END = new byte[] { '\r', '\n' };

	/** End end line. */
	public static byte[] END_END = new byte[] { '\r', '\n', '\r', '\n' };
	
	/** Separator intro. */
	public static byte[] INTRO = new byte[] { '-', '-' };
}
