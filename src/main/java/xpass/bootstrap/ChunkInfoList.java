package xpass.bootstrap;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/** A group of ChunkInfo objects each describing the content of the file chunk. */
public class ChunkInfoList {

    public static Logger LOGGER = Logger.getLogger(ChunkInfoList.class.getName());

    protected List chunkInfos;

    public ChunkInfoList() {
	super();
	chunkInfos = new ArrayList();
    }

    public ChunkInfoList(String spec) {
	super();
	chunkInfos = new ArrayList();
	parseSpec(spec);
    }

    public void add(ChunkInfo chunkInfo) {
	chunkInfos.add(chunkInfo);
    }

    /**
     * String encoding of all items in the list. The List brackets form the String and all
     * components separated by comma.
     */
    public void addSpec(StringBuilder b) {
	// Output looks like "[0000_10_5_a.jar,0001_4_7_a.jar]", which parseSpec reads back; a ","
	// inside a spec would break the split.
	b.append(AbstractFileInfo.CHUNK_SPECS_BEGIN);
	for (int i = 0; i < chunkInfos.size(); ++i) {
	    if (i > 0) {
		b.append(AbstractFileInfo.CHUNK_SPEC_SEPARATOR);
	    }
	    ChunkInfo chunkInfo = (ChunkInfo) chunkInfos.get(i);
	    chunkInfo.addSpec(b);
	}
	b.append(AbstractFileInfo.CHUNK_SPECS_END);
    }

    public List getChunkInfos() {
	// Returns the live list, not a copy. ChunkDownloader reads chunks from it in order.
	return chunkInfos;
    }

    /**
     * String encoding of all items in the list. The List brackets form the String and all
     * components separated by comma.
     */
    public String getSpec() {
	StringBuilder b = new StringBuilder();
	addSpec(b);
	return b.toString();
    }

    public boolean isEmpty() {
	return chunkInfos.isEmpty();
    }

    public String toString() {
	return getSpec();
    }

    /**
     * Brackets are optional on input. Each comma-separated piece is parsed and appended, so a
     * second call adds to the existing list. Null or blank input leaves it unchanged.
     */
    public void parseSpec(String s) {
	if (s == null || s.trim().length() == 0) {
	    return;
	}
	LOGGER.finest("ChunkInfoList parse <" + s + ">");
	String spec = s.trim();
	if (spec.startsWith(AbstractFileInfo.CHUNK_SPECS_BEGIN)) {
	    spec = spec.substring(AbstractFileInfo.CHUNK_SPECS_BEGIN.length());
	}
	if (spec.endsWith(AbstractFileInfo.CHUNK_SPECS_END)) {
	    spec = spec.substring(0, spec.length() - AbstractFileInfo.CHUNK_SPECS_END.length());
	}
	List chunkInfoSpecs = Utilities.simpleSplit(spec.trim(), AbstractFileInfo.CHUNK_SPEC_SEPARATOR);
	LOGGER.finest("\tchunkInfoSpecs size = " + chunkInfoSpecs.size());
	for (int i = 0; i < chunkInfoSpecs.size(); ++i) {
	    ChunkInfo chunkInfo = new ChunkInfo();
	    chunkInfo.parseSpec((String) chunkInfoSpecs.get(i));
	    chunkInfos.add(chunkInfo);
	}
    }
}
