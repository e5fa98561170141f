package xpass.bootstrap;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Encode items for client storage. The bytes are scrambled and the result is returned in a
 * base 64 style encoding.
 * 
 */
public class ClientEncode {
    public static Logger LOGGER = Logger.getLogger(ClientEncode.class.getName());
    public static final String LENGTH_ERROR = "Unable to encode string length > ";
    /** The 64 character alphabet used by roughEncode. */
    public static final String MAP_STRING =
	"ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "0123456789-_";
    /**
     * Name the character encoding scheme used. Scrambling is based on characters. Do not change
     * this String.
     */
    public static final String UNICODE_FORMAT_LC = "utf-8";
    // Magic constants to make the string encoding appear random.
    public static final int CLIENT_MAGIC_1 = 0x12;
    public static final int CLIENT_MAGIC_2 = 0x49;
    public static final int CLIENT_MAGIC_3 = 0xa4;
    public static final int CLIENT_MAGIC_4 = 0x7e;
    public static final int MAXIMUM_LENGTH = 0xffff;
    public static final int ONE_HUNDRED_HEX = 0x100;
    public static final int ONE_THOUSAND_HEX = 0x1000;
    public static final int TEN_HEX = 0x10;

    /**
     * Like encode(String) but applied to the concatenated list of values, each preceded by its
     * length.
     * 
     */
    public static String encode(Collection parts) throws UnsupportedEncodingException {
	StringBuffer b = new StringBuffer();
	int i = 0;
	for (Iterator iter = parts.iterator(); iter.hasNext();) {
	    Object o = iter.next();
	    if (o == null) {
		ClientEncode.LOGGER.warning("Encoded item null at index " + i);
	    }
	    // A null item is logged and then encoded as the text "null", not rejected.
	    String str = String.valueOf(o);
	    // The length counts UTF-16 chars of the string, not the UTF-8 bytes produced later.
	    encodeLength(b, str.length());
	    b.append(str);
	    ++i;
	}
	return encode(b.toString());
    }

    /**
     * Write the length field as four hexadecimal digits. We reject Strings of excessive length.
     */
    private static void encodeLength(StringBuffer b, int length) {
	// The length is four hex digits, so at most 0xffff (65535); 26, for example, becomes "001a".
	if (length > MAXIMUM_LENGTH) {
	    throw new IllegalArgumentException(LENGTH_ERROR + MAXIMUM_LENGTH);
	}
	if (length < ONE_THOUSAND_HEX) {
	    b.append('0');
	}
	if (length < ONE_HUNDRED_HEX) {
	    b.append('0');
	}
	if (length < TEN_HEX) {
	    b.append('0');
	}
	b.append(Integer.toHexString(length));
    }

    /**
     * Scramble the UTF-8 bytes of a String and convert them into a base 64 style encoding.
     * 
     * <p>
     * 
     * Each 3 arbitrary bytes are transformed to 4 bytes within this base64 range ('A-Za-z0-9-_').
     * If there are less than 3 bytes returned at the end, pad the remaining buffer with '=' up to 4
     * bytes.
     * 
     * @throws UnsupportedEncodingException
     */
    public static String encode(String str) throws UnsupportedEncodingException {
	// Bytes are scrambled before mapping, so the result is not standard base 64 of the text.
	byte[] b = str.getBytes(UNICODE_FORMAT_LC);
	encode(b, 0, b.length);
	return roughEncode(b, 0, b.length);
    }

    /**
     * Scramble the bytes in place. For each pair of bytes: swap them, add magic constants to the
     * first and second byte respectively, then XOR them with magic constants. A trailing odd byte
     * is left unchanged.
     * 
     * @param b
     */
    public static void encode(byte[] b, int off, int len) {
	// Clearing the low bit rounds down to even. With 5 bytes, pairs 0-1 and 2-3 are scrambled and
	// byte 4 is left as is.
	len = len & ~0x01;
	for (; off < len; off += 2) {
	    byte t = b[off];
	    b[off] = b[off + 1];
	    b[off + 1] = t;
	    // Byte addition wraps modulo 256. Undoing it means XOR, subtract, then swap, in that
	    // reverse order.
	    b[off] += CLIENT_MAGIC_1;
	    b[off + 1] += CLIENT_MAGIC_2;
	    b[off] ^= CLIENT_MAGIC_3;
	    b[off + 1] ^= CLIENT_MAGIC_4;
	}
    }

    private static final String map = new String(MAP_STRING);

    /** Return a rough encoding of the bytes. */
    public static String roughEncode(byte[] b, int off, int len) {
	return roughEncode(map, b, off, len);
    }

    /**
     * Use a 64 character alphabet to build the encoding. Each 6 bit group of the byte array is
     * mapped to a character of the alphabet.
     */
    public static String roughEncode(String map, byte[] b, int off, int len) {
	StringBuffer buf = new StringBuffer();
	while (len > 0) {
	    // Up to 3 bytes are packed high byte first into a 24-bit group. A short group emits m+1
	    // characters and pads to 4 with '=', so 1 byte gives 2 chars plus "==".
	    final int m = (len > 3) ? 3 : len;
	    int s = 16;
	    int q = 0;
	    for (int i = 0; i < m; ++i, s -= 8, ++off) {
		q |= (0xFF & b[off]) << s;
	    }
	    s = 18;
	    int i;
	    for (i = 0; i <= m; s -= 6, ++i) {
		// Each character takes the next 6 bits from the top, bits 23-18 first.
		buf.append(map.charAt((q >> s) & 0x3F));
	    }
	    while (i < 4) {
		buf.append('=');
		++i;
	    }
	    len -= m;
	}
	return buf.toString();
    }

}
