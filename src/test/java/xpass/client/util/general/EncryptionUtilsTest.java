/*
 * Checks that EncryptionUtils' DESede methods round-trip both a string with a non-ASCII character
 * and a byte array.
 */
package xpass.client.util.general;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class EncryptionUtilsTest {

	@Test
	void tripleDesRoundTrip() throws Exception {
		String clear = "session 42: caf\u00e9";
		String encrypted = EncryptionUtils.desEncrypt(clear);
		assertNotEquals(clear, encrypted);
		assertEquals(clear, EncryptionUtils.desDecrypt(encrypted));

		// Nine bytes are one past a whole block, so the cipher text grows to two blocks.
		byte[] bytes = { 0, 1, 2, (byte) 0xff, 9, 8, 7, 6, 5 };
		byte[] cipherBytes = EncryptionUtils.desEncrypt(bytes);
		// DESede pads to whole 8-byte blocks.
		assertEquals(16, cipherBytes.length);
		assertArrayEquals(bytes, EncryptionUtils.desDecrypt(cipherBytes));
	}
}
