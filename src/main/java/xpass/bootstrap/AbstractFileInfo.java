package xpass.bootstrap;

import java.io.File;

/**
 * Parent for items like FileInfo and ChunkInfo that contain filename, file length and checksum.
 * 
 */
public abstract class AbstractFileInfo {

    protected String baseFileName;
    protected int length;
    protected long checkSum;

    // Delimiter constants used storing to and parsing from a String.

    public static final int NUMBER_OF_CHUNK_DIGITS = 4;

    public static final String CHUNK_FIELD_SEPARATOR = "_";

    /** The first character in a chunk info list string. */
    public static final String CHUNK_SPECS_BEGIN = "[";

    public static final String CHUNK_SPEC_SEPARATOR = ",";

    /** The last character in a chunk info list string. */
    public static final String CHUNK_SPECS_END = "]";

    public static final String SPEC_FIELD_SEPARATOR = "|";

    public static final String SPEC_SEPARATOR = ";";

    public AbstractFileInfo() {
	super();
    }

    public AbstractFileInfo(String baseFileName, int length, long checkSum) {
	super();
	this.baseFileName = baseFileName;
	this.length = length;
	this.checkSum = checkSum;
    }

    /** Return file name without a prefix. */
    public String getBaseFileName() {
	return baseFileName;
    }

    /** Return the name of the file on the download server. */
    public String getDownloadFileName() {
	// ChunkInfo overrides this to add its number prefix and ".chunk" suffix; here the server name
	// is the plain base name.
	return baseFileName;
    }

    public int getLength() {
	return length;
    }

    /** Return a String of all fields: filename, length, and checksum. */
    public String getSpec() {
	StringBuilder b = new StringBuilder();
	addSpec(b);
	return b.toString();
    }

    /** Return true if the file is split into chunks. */
    public boolean hasChunks() {
	return false;
    }

    public String toString() {
	return getSpec();
    }

    /**
     * Cheap checks run first. Null data from a failed read or download, or a length mismatch,
     * returns false before the checksum is computed.
     */
    public boolean validate(byte[] data) {
	if (data == null) {
	    return false;
	}
	if (data.length != length) {
	    return false;
	}
	// Expensive operation for large files.
	if (Utilities.calculateCheckSum(data) != checkSum) {
	    return false;
	}
	return true;
    }

    /** Calculate and verify the length and checksum of the file. */
    public boolean validate(File f) {
	byte[] data = null;
	try {
	    data = Utilities.readBytes(f);
	} catch (Throwable t) {
	    // A read failure leaves data null, so the overload below reports false instead of
	    // throwing.
	    Utilities.checkSwallow(t);
	}
	return validate(data);
    }

    /**
     * Appends to b without clearing it, so ChunkInfoList can write several specs into one builder.
     */
    public abstract void addSpec(StringBuilder b);

    /**
     * Parse a String containing all fields: filename, length, and checksum.
     */
    public abstract void parseSpec(String s);

}
