/*
 * Round-trips values through EncryptionUtilsOld's applet pair, its shift cipher and its server
 * encode and decode pair.
 */
package xpass.client.util.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class EncryptionUtilsOldTest {

	@Test
	void appletListRoundTrip() throws Exception {
		// A list of strings goes in, and the same list in the same order must come out.
		List<String> values = List.of("user7", "er-123", "Z");
		String key = EncryptionUtilsOld.appletEncryptAndEncode(values);
		assertEquals(values, EncryptionUtilsOld.appletDecodeAndDecrypt(key));
	}

	@Test
	void shiftCipherRoundTrip() throws Exception {
		// Characters from U+FEC8 up wrap round in the shift.
		String clear = "a\uFEC8b\uFF21\uFFFEz 123";
		String encrypted = EncryptionUtilsOld.encrypt(clear);
		assertNotEquals(clear, encrypted);
		assertEquals(clear, EncryptionUtilsOld.decrypt(encrypted));
		List<String> values = List.of("1", "x\uFFF0", "3");
		assertEquals(values, EncryptionUtilsOld.serverDecodeAndDecrypt(EncryptionUtilsOld.serverEncryptAndEncode(values)));
	}
}
