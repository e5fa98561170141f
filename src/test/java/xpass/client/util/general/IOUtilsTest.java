/*
 * Checks that IOUtils.streamsDiffer compares the whole contents even when a read returns fewer
 * bytes than asked for, as a SequenceInputStream does at the boundary between its parts.
 */
package xpass.client.util.general;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.junit.jupiter.api.Test;

class IOUtilsTest {

	@Test
	void streamsThatArriveInPiecesCompared() throws Exception {
		// A SequenceInputStream reads from one part at a time.
		assertTrue(IOUtils.streamsDiffer(inTwoParts("abc", "def"), inTwoParts("abc", "xyz")));
		// The same six bytes arrive split three and three on one side and whole on the other, so
		// only a comparison of every byte finds them equal.
		assertFalse(IOUtils.streamsDiffer(inTwoParts("abc", "def"), new ByteArrayInputStream("abcdef".getBytes())));
	}

	private static InputStream inTwoParts(String first, String second) {
		return new SequenceInputStream(new ByteArrayInputStream(first.getBytes()), new ByteArrayInputStream(second.getBytes()));
	}
}
