/*
 * Static wrappers that encrypt or decrypt byte arrays and strings by creating a new
 * DesEdeEncryption for each call and delegating to it, so nothing is kept between calls; any
 * exception from the crypto object passes to the caller.
 */
package xpass.client.util.general;

import xpass.client.util.crypto.DesEdeEncryption;

public class EncryptionUtils {

	/** Decrypt a byte array. */
	public static byte [] desDecrypt(byte [] input) throws Exception {
		DesEdeEncryption crypto = new DesEdeEncryption();
		return crypto.decrypt(input);
	}

	/** Decrypt a string. */
	public static String desDecrypt(String input) throws Exception {
		DesEdeEncryption crypto = new DesEdeEncryption();
		return crypto.decrypt(input);
	}

	/** Encrypt a byte array. */
	public static byte [] desEncrypt(byte [] input) throws Exception {
		DesEdeEncryption crypto = new DesEdeEncryption();
		return crypto.encrypt(input);
	}

	/** Encrypt a string. */
	public static String desEncrypt(String input) throws Exception {
		DesEdeEncryption crypto = new DesEdeEncryption();
		return crypto.encrypt(input);
	}
}
