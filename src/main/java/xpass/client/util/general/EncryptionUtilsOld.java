package xpass.client.util.general;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import xpass.client.util.crypto.DesEdeEncryption;

/**
 * Utility class containing encryption and encoding methods.
 * 
 */
public class EncryptionUtilsOld {

	public static final String SERVER_SEPARATOR = ",";
	public static final String APPLET_SEPARATOR = "||";

	public static  String toEncryptedToken(String sessionId) {
		try {
			return EncryptionUtilsOld.encrypt(sessionId);
		} catch (Throwable t) {
			ErrorUtils.check(t);
			return sessionId;
		}
	}

	public static  String fromEncryptedToken(String encryptedInfo) {
		try {
			return EncryptionUtilsOld.decrypt(encryptedInfo);
		} catch (Throwable t) {
			ErrorUtils.check(t);
			return encryptedInfo;
		}
	}

	public static  String toLogToken(String vdsErId) {
		try {
			return EncryptionUtilsOld.logTokenEncrypt(vdsErId);
		} catch (Throwable t) {
			ErrorUtils.check(t);
			return vdsErId;
		}
	}

	public static  String fromLogToken(String logToken) {
		try {
			return EncryptionUtilsOld.logTokenDecrypt(logToken);
		} catch (Throwable t) {
			ErrorUtils.check(t);
			return logToken;
		}
	}

	/** Decrypt a byte array. */
	public static  byte [] desDecrypt(byte [] input) throws Exception {
		DesEdeEncryption crypto = new DesEdeEncryption();
		return crypto.decrypt(input);
	}

	/** Decrypt a string. */
	public static  String desDecrypt(String input) throws Exception {
		DesEdeEncryption crypto = new DesEdeEncryption();
		return crypto.decrypt(input);
	}

	/** Encrypt a byte array. */
	public static  byte [] desEncrypt(byte [] input) throws Exception {
		DesEdeEncryption crypto = new DesEdeEncryption();
		return crypto.encrypt(input);
	}

	/** Encrypt a string. */
	public static  String desEncrypt(String input) throws Exception {
		DesEdeEncryption crypto = new DesEdeEncryption();
		return crypto.encrypt(input);
	}

	/**
	 * Encrypt a collection.
	 * 
	 * @param c
	 * @return encrypted string
	 */
	public static  String serverEncrypt(Collection c) throws Exception {
		return EncryptionUtilsOld.serverEncrypt(c, SERVER_SEPARATOR);
	}

	public static  String serverEncrypt(Collection c, String separator) throws Exception {
		StringBuffer b = new StringBuffer();
		for (Iterator it = c.iterator(); it.hasNext();) {
			if (b.length() > 0) {
				b.append(separator);
			}
			b.append(String.valueOf(it.next()));
		}
		return EncryptionUtilsOld.encrypt(b.toString());
	}

	/**
	 * Encrypt a collection.
	 * 
	 * @param c
	 * @return encoded string
	 */
	public static  String serverEncryptAndEncode(Collection c) throws Exception {
		return EncryptionUtilsOld.serverEncryptAndEncode(c, SERVER_SEPARATOR);
	}

	public static  String serverEncryptAndEncode(Collection c, String separator) throws Exception {
		StringBuffer b = new StringBuffer();
		for (Iterator it = c.iterator(); it.hasNext();) {
			if (b.length() > 0) {
				b.append(separator);
			}
			b.append(String.valueOf(it.next()));
		}
		return EncryptionUtilsOld.encryptAndEncode(b.toString());
	}

	/**
	 * Decode and decrypt a string to a collection as appropriate for a
	 * server-side program.
	 * 
	 * @param key
	 *            String consisting of encoded output of serverEncryptAndEncode(Collection)
	 * @return List consisting of decrypted collection items
	 */
	public static  List serverDecodeAndDecrypt(String key) throws Exception {
		return EncryptionUtilsOld.serverDecodeAndDecrypt(key, SERVER_SEPARATOR);
	}

	public static  List serverDecodeAndDecrypt(String key, String separator) throws Exception {
		String clearString = EncryptionUtilsOld.decodeAndDecrypt(key);
		return StringUtils.asTokens(clearString, separator);
	}

	/**
	 * Decrypt a string to a collection as appropriate for a server-side program.
	 * 
	 * @param key
	 *            String consisting of output of serverEncrypt(Collection)
	 * @return List consisting of decrypted collection items
	 */
	public static  List serverDecrypt(String key) throws Exception {
		return EncryptionUtilsOld.serverDecrypt(key, SERVER_SEPARATOR);
	}

	public static  List serverDecrypt(String key, String separator) throws Exception {
		String clearString = EncryptionUtilsOld.decrypt(key);
		return StringUtils.asTokens(clearString, separator);
	}

	/**
	 * Encrypt a collection.
	 * 
	 * @param c
	 * @return encoded and encrypted string
	 */
	public static  String appletEncryptAndEncode(Collection c) throws Exception {
		return EncryptionUtilsOld.appletEncryptAndEncode(c, APPLET_SEPARATOR);
	}

	public static  String appletEncryptAndEncode(Collection c, String separator) throws Exception {
		StringBuffer b = new StringBuffer();
		for (Iterator it = c.iterator(); it.hasNext();) {
			if (b.length() > 0) {
				b.append(separator);
			}
			b.append(String.valueOf(it.next()));
		}
		return EncryptionUtilsOld.appletEncryptAndEncode(b.toString());
	}

	public static  String appletEncryptAndEncode(String s) throws Exception {
		/* First, transpose each pair of characters. */
		char [] characters = s.toCharArray();
		for (int i = 0; i < characters.length; i += 2) {
			if (i + 1 < characters.length) {
				char tmp = characters[i];
				characters[i] = characters[i + 1];
				characters[i + 1] = tmp;
			}
		}

		/* Next, rotate each character by 1873. */
		for (int i = 0; i < characters.length; i++) {
			characters[i] = (char) ((characters[i] + 1873) % 65535);
		}

		/* Now, xor with 0xa47e. */
		for (int i = 0; i < characters.length; i++) {
			characters[i] ^= 0xa47e;
		}

		/* URL-encode the result as UTF-8. */
		return URLEncoder.encode(new String(characters), "utf-8");
	}

	/**
	 * Decode and decrypt a string to a collection as appropriate for an applet.
	 * 
	 * @param key
	 *            String consisting of encoded output of appletEncryptAndEncode(Collection)
	 * @return List consisting of decrypted collection items
	 */
	public static  List appletDecodeAndDecrypt(String key) throws Exception {
		return appletDecodeAndDecrypt(key, APPLET_SEPARATOR);
	}

	public static  List appletDecodeAndDecrypt(String key, String separator) throws Exception {
		/* Decode first. */
		String decodedKey = URLDecoder.decode(key, "utf-8");
		char [] characters = decodedKey.toCharArray();

		/* Next, xor with 0xa47e. */
		for (int i = 0; i < characters.length; i++) {
			characters[i] ^= 0xa47e;
		}

		/* Next, de-rotate each character by 1873. */
		for (int i = 0; i < characters.length; i++) {
			if (characters[i] < 1873) {
				characters[i] = (char) (65535 - (1873 - characters[i]));
			} else {
				characters[i] -= 1873;
			}
		}

		/* Next, transpose each pair of characters. */
		for (int i = 0; i < characters.length; i += 2) {
			if (i + 1 < characters.length) {
				char tmp = characters[i];
				characters[i] = characters[i + 1];
				characters[i + 1] = tmp;
			}
		}

		/* Create the string. */
		String clearString = new String(characters);

		/* And return as list. */
		return StringUtils.asTokens(clearString, separator);
	}

	/**
	 * Encrypt then Encode a string to facilitate inclusion in URL parameters.
	 * 
	 * @param clearString
	 * @return encodedClearString
	 */
	public static  String encryptAndEncode(String clearString) throws Exception {
		String encryptedString = EncryptionUtilsOld.encrypt(clearString);
		return URLEncoder.encode(encryptedString, "utf-8");
	}

	/**
	 * Obfuscate a string with a character shift, a rotation of the character
	 * positions and a positional xor. This is not real encryption.
	 * 
	 * @param clearString
	 * @return encryptedString
	 */
	public static  String encrypt(String clearString) throws Exception {
		/* First do a character shift. */
		char [] characters = clearString.toCharArray();
		characters = EncryptionUtilsOld.characterShift(characters, 311);

		/* Next do a permutation. */
		characters = EncryptionUtilsOld.permute(characters, 7);

		/* Now do an xor. */
		characters = EncryptionUtilsOld.positionallyXor(characters, 17);

		/* And return as string. */
		return new String(characters);
	}

	/**
	 * Decode and Decrypt a string that was encrypted then encoded by
	 * encryptAndEncode(String).
	 * 
	 * @param urlEncodedAndEncryptedString
	 * @return clearString
	 */
	public static  String decodeAndDecrypt(String urlEncodedAndEncryptedString) throws Exception {
		String encryptedString = URLDecoder.decode(urlEncodedAndEncryptedString, "utf-8");
		return EncryptionUtilsOld.decrypt(encryptedString);
	}

	/**
	 * Decrypt a string that was encrypted by encrypt(String).
	 * 
	 * @param encryptedString
	 * @return clearString
	 */
	public static  String decrypt(String encryptedString) throws Exception {
		/* First undo the xor. */
		char [] characters = encryptedString.toCharArray();
		characters = EncryptionUtilsOld.positionallyXor(characters, 17);

		/* Next do an inverse permutation. */
		characters = EncryptionUtilsOld.permute(characters, -7);

		/* Now undo the character shift. */
		characters = EncryptionUtilsOld.characterUnshift(characters, 311);

		/* And return as string. */
		return new String(characters);
	}

	/**
	 * Log token "encryption": returns the string unchanged.
	 */
	public static  String logTokenEncrypt(String clearString) throws Exception {
		return clearString;
	}

	/**
	 * Log token "decryption": returns the string unchanged.
	 */
	public static  String logTokenDecrypt(String encryptedString) throws Exception {
		return encryptedString;
	}

	/**
	 * Generate a string of digits length digits long.
	 * 
	 * @param length
	 * @return string of digits
	 */
	public static  String randomString(int length) {
		String answer = "";
		final char base = '0';
		for (int i = 0; i < length; i++) {
			final int offset = RandomUtils.chooseInt(0, 9);
			answer += (char) (base + offset);
		}

		return answer;
	}

	/**
	 * Do a positional xor on the entire string.
	 */
	protected static  char [] positionallyXor(char [] input, int xorBase) {
		for (int i = 0; i < input.length; i++) {
			final char xorValue = (char) ((xorBase * (xorBase + i)) % 65535);
			input[i] ^= xorValue;
		}
		return input;
	}

	/**
	 * Do a character shift on the entire string.
	 */
	protected static  char [] characterShift(char [] input, int shiftValue) {
		for (int i = 0; i < input.length; i++) {
			final char newValue = (char) ((input[i] + shiftValue) % 65535);
			input[i] = newValue;
		}
		return input;
	}

	/**
	 * Do a permutation.
	 */
	protected static  char [] permute(char [] input, int permuteValue) {
		final char [] answer = new char[input.length];
		for (int i = 0; i < input.length; i++) {
			int newIndex = (i + permuteValue) % input.length;
			if (newIndex < 0) {
				newIndex += input.length;
			}
			answer[i] = input[newIndex];
		}
		return answer;
	}

	/**
	 * Undo a character shift on the entire string.
	 */
	protected static  char [] characterUnshift(char [] input, int shiftValue) {
		for (int i = 0; i < input.length; i++) {
			final char newValue = (char) Math.floorMod(input[i] - shiftValue, 65535);
			input[i] = newValue;
		}
		return input;
	}
}
