/*
 * Wraps a JCE cipher to encrypt and decrypt data with Triple-DES or single DES under a key given
 * as a string. The constructor checks the key and scheme and builds the key spec, key factory and
 * cipher once. Every encrypt or decrypt call then rebuilds the secret key and re-initialises that
 * one shared cipher, so calls on one instance must not overlap. The string methods wrap the byte
 * methods in Base64, so decrypt(String) undoes encrypt(String).
 */
package xpass.client.util.crypto;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

import xpass.client.util.general.Base64Decode;
import xpass.client.util.general.Base64Encode;
import xpass.client.util.general.Constants;

/**
 * Utility class for Triple-DES encryption and decryption 
 * of strings. 
 */
public class DesEdeEncryption {
	protected String encryptionScheme;
	protected String encryptionKey; 
	protected KeySpec keySpec;
	protected SecretKeyFactory keyFactory;
	protected Cipher cipher;

	public DesEdeEncryption() throws Exception {
		this(DESEDE_ENCRYPTION_SCHEME, DEFAULT_KEY);
		}
	
	/**
	 * Constructor. 
	 */
	public DesEdeEncryption(String encryptionScheme, String encryptionKey) throws Exception {
		this.encryptionScheme = encryptionScheme;
		this.encryptionKey = encryptionKey;
		// Null is rejected before trim() is called, which would otherwise throw
		// NullPointerException.
		if (encryptionKey == null) {
			throw new IllegalArgumentException(ENCRYPTION_KEY_NULL);
		}
		else if (encryptionKey.trim().length() < MINIMUM_ENCRYPTION_KEY_LENGTH) {
			// The length check counts trimmed characters, so a 20-character key padded with spaces
			// to 24 still fails.
			throw new IllegalArgumentException(Constants.fillIn(ENCRYPTION_KEY_LENGTH_ERROR_TEMPLATE, Integer.valueOf(MINIMUM_ENCRYPTION_KEY_LENGTH)));
		}
		// DESedeKeySpec reads the first 24 key bytes and DESKeySpec the first 8; any further bytes
		// are ignored.
		byte[] keyAsBytes = encryptionKey.getBytes(Constants.UNICODE_FORMAT);
		if (encryptionScheme.equals(DESEDE_ENCRYPTION_SCHEME)) {
			keySpec = new DESedeKeySpec(keyAsBytes);
		}
		else if (encryptionScheme.equals(DES_ENCRYPTION_SCHEME)) {
			keySpec = new DESKeySpec(keyAsBytes);
		}
		else {
			throw new IllegalArgumentException(ENCRYPTION_SCHEME_ERROR + encryptionScheme);
		}
		// The scheme string is also the algorithm name for both factory and cipher, so only the
		// two accepted names reach here.
		keyFactory = SecretKeyFactory.getInstance(encryptionScheme);
		cipher = Cipher.getInstance(encryptionScheme);
		}
		
	/**
	 * Decrypt. 
	 */
	public byte[] decrypt(byte[] input) throws Exception {
		// init() resets the cipher on each call, so a mode set by an earlier encrypt or decrypt
		// never carries over.
		SecretKey key = keyFactory.generateSecret(keySpec);
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] plainText = cipher.doFinal(input);
		return plainText;
		}
		
	/**
	 * Decrypt. 
	 */
	public String decrypt(String encryptedString) throws Exception {
		// The input must be Base64 text such as encrypt(String) returns, and the bytes are read
		// back in the encoding used to encrypt.
		byte[] decryptedData = decrypt(Base64Decode.decode(encryptedString));
		return new String(decryptedData, Constants.UNICODE_FORMAT);		
		}
		 
	/**
	 * Encrypt.
	 */
	public byte[] encrypt(byte[] input) throws Exception {
		SecretKey key = keyFactory.generateSecret(keySpec);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encryptedData = cipher.doFinal(input);
		return encryptedData;
		} 
		
	/**
	 * Encrypt. 
	 */
	public String encrypt(String unencryptedString) throws Exception {
		byte[] encryptedData = encrypt(unencryptedString.getBytes(Constants.UNICODE_FORMAT));		
		return Base64Encode.encode(encryptedData);
		}

	/**
	 * Default encryption key. 
	 */
	public static final String DEFAULT_KEY = "DEFAULT_KEY_PLACEHOLDER_24CHARS_MINIMUM";

	/**
	 * The DES encryption scheme. 
	 */
	public static final String DES_ENCRYPTION_SCHEME = "DES";
		  
	/**
	 * The DESede encryption scheme. This is the default.  
	 */
	public static final String DESEDE_ENCRYPTION_SCHEME = "DESede";
	
	/**
	 * Error message when the encryption key is less than the minimum length. 
	 */
	public static final String ENCRYPTION_KEY_LENGTH_ERROR_TEMPLATE = "encryption key was less than FOO1 characters";
	
	/**
	 * Error message when the encryption key is null. 
	 */
	public static final String ENCRYPTION_KEY_NULL = "encryption key was null";

	/**
	 * Error message when encryption scheme is not supported (valid values are 
	 * <code>DESede</code> and <code>DES</code>). 
	 */
	public static final String ENCRYPTION_SCHEME_ERROR = "Encryption scheme not supported: ";

	/**
	 * Counted in characters, and matches the 24 key bytes that DESedeKeySpec reads.
	 */
	public static final int MINIMUM_ENCRYPTION_KEY_LENGTH = 24;
}
