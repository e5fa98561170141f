/*
 * Checks that CompressionUtils.gzip output is a gzip stream that gunzip turns back into the same
 * bytes.
 */
package xpass.client.util.general;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class CompressionUtilsTest {

	@Test
	void gzipRoundTrip() throws Exception {
		// Repeating a short string 200 times makes the input compress well. The accented and CJK
		// characters make it multi-byte UTF-8 rather than plain ASCII.
		byte[] input = "abcabcabc \u00e9\u4e2d ".repeat(200).getBytes(StandardCharsets.UTF_8);
		byte[] compressed = CompressionUtils.gzip(input);
		// A real gzip stream (magic 1f 8b), smaller than the repetitive input.
		assertEquals((byte) 0x1f, compressed[0]);
		assertEquals((byte) 0x8b, compressed[1]);
		assertEquals(true, compressed.length < input.length);
		assertArrayEquals(input, CompressionUtils.gunzip(compressed));
	}
}
