/*
 * Checks that Utilities.bytes2String maps each byte to the character with the same code, as
 * Latin-1 does.
 */
package xpass.client.util.general;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UtilitiesTest {

	@Test
	void bytesAboveAsciiBecomeLatin1() {
		assertEquals("caf\u00e9 \u00ff", Utilities.bytes2String(new byte[] { 'c', 'a', 'f', (byte) 0xe9, ' ', (byte) 0xff }));
	}
}
