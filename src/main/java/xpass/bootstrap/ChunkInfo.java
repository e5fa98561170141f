package xpass.bootstrap;

import java.util.List;
import java.util.logging.Logger;

/**
 * ChunkInfo is for a piece of a larger file. FileInfo contains a ChunkInfoList composed of
 * multiple ChunkInfos.
 * 
 */
public class ChunkInfo extends AbstractFileInfo {

    public static Logger LOGGER = Logger.getLogger(ChunkInfo.class.getName());

    public ChunkInfo() {
	super();
    }

    public ChunkInfo(String baseFileName, int length, long checkSum, int chunkNumber) {
	super(baseFileName, length, checkSum);
	this.chunkNumber = chunkNumber;
    }

    protected int chunkNumber;

    /**
     * Fields are number, length, checksum and name joined by "_". For example, chunk 3 of "a.jar"
     * with 1024 bytes and sum 99 gives "0003_1024_99_a.jar".
     */
    public void addSpec(StringBuilder b) {
	b.append(getFormattedChunkNumber());
	b.append(CHUNK_FIELD_SEPARATOR);
	b.append(length);
	b.append(CHUNK_FIELD_SEPARATOR);
	b.append(checkSum);
	b.append(CHUNK_FIELD_SEPARATOR);
	b.append(baseFileName);
    }

    /** Return a file name with chunk prefix on front of base filename. */
    public String getBaseFileName() {
	// Local cache name. Chunk 3 of "a.jar" is "0003-a.jar", and the server name adds ".chunk".
	return getFormattedChunkNumber() + "-" + super.getBaseFileName();
    }

    /** Return the name of the file on the download server. */
    public String getDownloadFileName() {
	return getBaseFileName() + ".chunk";
    }

    /** Chunk number, local within the enclosing FileInfo. */
    public int getChunkNumber() {
	return chunkNumber;
    }

    /** Chunk number formatted to 4 digits. */
    public String getFormattedChunkNumber() {
	return Utilities.padBefore(chunkNumber, "0", NUMBER_OF_CHUNK_DIGITS);
    }

    public void parseSpec(String s) {
	if (s == null || s.trim().length() == 0) {
	    return;
	}
	List parts = Utilities.simpleSplit(s.trim(), CHUNK_FIELD_SEPARATOR);
	LOGGER.finest("ChunkInfo parse <" + s + ">\n\tparts size = " + parts.size());
	chunkNumber = Integer.parseInt(((String) parts.get(0)).trim());
	length = Integer.parseInt(((String) parts.get(1)).trim());
	checkSum = Long.parseLong(((String) parts.get(2)).trim());
	// The name is all that follows the third separator, so it may itself contain "_".
	baseFileName = String.join(CHUNK_FIELD_SEPARATOR, parts.subList(3, parts.size())).trim();
    }

}
