/*
 * Base64-encodes strings and byte ranges with the standard alphabet, and every overload ends in
 * the core encoder with the map below.
 */
package xpass.client.util.general;

/**
 * Utility class to perform Base64  encoding.
 */
public class Base64Encode extends Base64EncodeCore {

	public static String encode(String s) throws Exception {
		byte[] b = s.getBytes("utf-8");
		return encode(b);
	}
	
	public static String encode(byte[] bytes) {
		return encode(bytes, 0, bytes.length);
		}
	
	public static String encode(byte[] b, int off, int len) {
		return Base64EncodeCore.encode(map, b, off, len);
	}
	
	public static void main(String[] args) {
		byte[] b = args[0].getBytes();
		System.out.println(encode(b, 0, b.length));
	}
	
	/**
	 * Index i is the character for 6-bit value i, with '+' as 62 and '/' as 63, matching the
	 * decoder.
	 */
	private static final String map = new String("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
}
