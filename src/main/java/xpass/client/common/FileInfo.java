/*
 * Holds one file's name, type, size, checksum and bytes, and writes them as a "file-info" element.
 * The metadata goes into attributes and the bytes go into the element text as hex. setContents
 * keeps size and checksum in step with the bytes, and reading hex text back goes through it too,
 * so they are recomputed from the decoded data.
 */
package xpass.client.common;

import org.w3c.dom.Node;

import xpass.client.util.general.Utilities;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class FileInfo extends CommonObject {
	
	/**
	 * -1 marks an unset checksum; it is also the value that gets the attribute left out when
	 * writing.
	 */
	protected long checkSum = -1L;
	protected String fileName;
	protected String fileType;
	protected int size = 0;
	protected byte [] contents;
	
	public FileInfo () {
	}

	@Override
	public String getElementName () {
		return "file-info";
	}
	
	@Override
	public boolean hasAttributes () {
		return true;
	}

	@Override
	public boolean hasText () {
		// Text is written only when there is at least one byte, so a null or empty array gives an
		// element with no text.
		return  contents != null && contents.length > 0;
	}

	public String getFileName () {
		return fileName;
	}
	
	public void setFileName (String fileName) {
		this.fileName = fileName;
	}
	
	public String getFileType () {
		return fileType;
	}
	
	public void setFileType (String fileType) {
		this.fileType = fileType;
	}
	
	public long getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(long checkSum) {
		this.checkSum = checkSum;
	}
	
	public byte [] getContents () {
		return contents;
	}
	
	/**
	 * contents must not be null, since its length is read at once. The array is stored as given
	 * rather than copied, and size and checksum are recomputed from it.
	 */
	public void setContents (byte [] contents) {
		this.contents = contents;
		size = contents.length;
		this.checkSum = Utilities.calculateCheckSum(contents);
	}
	
	public int getSize () {
		return size;
	}
	
	public void setSize (int size) {
		this.size = size;
	}

	@Override
	protected void addAttributes (XmlWriter writer) {
		super.addAttributes (writer);
		// The checksum is left out at -1 and the size at 0, and reading falls back to those same
		// defaults when either attribute is missing.
		writer.addOmittableAttribute ("checksum", checkSum, -1L);
		writer.addAttribute ("file-name", fileName);
		writer.addAttribute ("file-type", fileType);
		writer.addOmittableAttribute ("size", size, 0);
	}
	
	@Override
	protected void addText (XmlWriter writer) {
		writer.addText (Utilities.encodeHex (contents));
	}

	@Override
	protected void readAttributes (Node myNode) {
		super.readAttributes (myNode);
		checkSum = XmlUtils.getLongAttribute (myNode, "checksum", -1L);
		fileName = XmlUtils.getAttribute (myNode, "file-name");
		fileType = XmlUtils.getAttribute (myNode, "file-type");
		size = XmlUtils.getIntAttribute (myNode, "size", 0);
	}
	
	@Override
	protected void readText (Node myNode) {
		String contentsString = XmlUtils.getTransitiveText (myNode);
		// Blank or whitespace-only text leaves contents unset, so size and checksum keep the
		// values read from the attributes.
		if (contentsString != null && contentsString.trim ().length () > 0) {
			setContents (Utilities.decodeHex (contentsString.trim ()));
		}
	}

}
