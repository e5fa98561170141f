package xpass.client.util.general;

/**
 * Utility class to perform Base64 encoding. 
 */
public class Base64EncodeCore {

	/**
	 * Encode <code>len</code> bytes of <code>b</code>, starting at 
	 * <code>off</code>, using the given 64-character alphabet. 
	 */
	public static String encode(String map, byte[] b, int off, int len) {
		StringBuffer buf = new StringBuffer();
		while (len > 0) {
			int m;
			
			m = ((len > 3) ? 3 : len);
			
			int s = 16;
			int q = 0;
			int i = 0;
			while (i < m) {
				q = q | ((b[off] & 0xFF) << s);
				i++;
				s -= 8;
				off++;
			}
			
			s = 18;
			for (i = 0; i <= m; i++) {
				buf.append(map.charAt((q >> s) & 0x3f));
				s -= 6;
			}
			
			while (i < 4) {
				buf.append('=');
				i++;
			}
			
			len -= m;
		}
		
		return buf.toString();
	}
}
