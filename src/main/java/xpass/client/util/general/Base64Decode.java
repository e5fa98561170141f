package xpass.client.util.general;

/**
 * Utility class to perform Base64  decoding.
 */
public class Base64Decode extends Base64DecodeCore {

	/**
	 * Decode a Base64 string using the standard '+' and '/' characters. 
	 */
	public static byte[] decode(String str) {
		return Base64DecodeCore.decode(str, '+', '/');
		}
		
	public static void main(String[] args) {
		System.out.println(new String(decode(args[0])));
		}
}
