package xpass.client.util.general;

/**
 * Utility class to perform Base64 decoding. 
 */
public class Base64DecodeCore {

	/**
	 * Decode a Base64 string, using the given characters for the 
	 * values 62 and 63. 
	 */
	public static byte[] decode(String str, char plusChar, char slashChar) {
		byte[] b;
		
		// strip off padding: '=' signs at the end
		int len = str.length();
		while ((len > 0) && (str.charAt(len - 1) == '=')) {
			len--;
		}
		b = new byte[(len * 3) / 4];
		
		// decode
		int off = 0;
		int pos = 0;
		byte q = 0;
		for (int i=0; i<len; i++) {
			int v;
			char ch = str.charAt(i);
			
			if ((ch >= 'A') && (ch <= 'Z')) {
				v = ch - 'A';
			}
			else if ((ch >= 'a') && (ch <= 'z')) {
				v = ch - 'a' + 26;
			}
			else if ((ch >= '0') && (ch <= '9')) {
				v = ch - '0' + 52;
			}
			else if (ch == plusChar) {
				v = 62;	
			}
			else if (ch == slashChar) {
				v = 63;
			}
			else
				throw new RuntimeException("Invalid base64(u) char: " + ch);
		
			if (pos == 0) {
				q = (byte) (v << 2);
				pos++;
			}
			else if (pos == 1) {
				b[off++] = (byte) (q | ((v >> 4) & 0x03));
				q = (byte) (v << 4);
				pos++;
			}
			else if (pos == 2) {
				b[off++] = (byte) (q | ((v >> 2) & 0x0F));
				q = (byte) (v << 6);
				pos++;
			}
			else if (pos == 3) {
				b[off++] = (byte) (q | v);
				pos = 0;
			}
		}
		
		return b;
	}
}
