package xpass.bootstrap;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes strings returned by the server: a URL-safe base64 string whose bytes are
 * de-obfuscated pairwise (XOR, subtract, swap) and then split into a list of
 * hex-length-prefixed values.
 */
public class ServerDecode
{
    // PUBLIC CLASS CONSTANTS //
    public static final String CHARACTER_ERROR = "Invalid base64(u) char: ";
    public static final String LENGTH_ERROR = "premature EOS getting length-prefix";
    public static final String NUMBER_ERROR = "expecting hex length-prefix, got: ";
    public static final String UNICODE_FORMAT_LC = "utf-8";

    // PUBLIC CLASS HEX CONSTANTS //  
    public static final int SERVER_MAGIC_1 = 0x12;
    public static final int SERVER_MAGIC_2 = 0x49;
    public static final int SERVER_MAGIC_3 = 0xa4;
    public static final int SERVER_MAGIC_4 = 0x7e;

    // PUBLIC CLASS METHODS //
    /**
     * This method takes the path argument and performs the following actions:
     * 1. Call decodeStr method with argument to obtain the decoded string
     * 2. Call separate method to split it into its values
     *
     * @param path The path string.
     * @return A list of the decoded values.
     * @throws UnsupportedEncodingException If UTF-8 is not supported.
     */
    public static List decode(final String path)
        throws UnsupportedEncodingException
    {
        String sources = decodeStr(path);
        return separate(sources);
    }

    /**
     * This method takes the source string argument and performs the following actions:
     * 1. Split sources by their 4-digit hex length prefixes and put each in a list of strings
     *
     * @param sources The source string.
     * @return A list of the separated strings.
     */
    public static List separate(final String sources)
    {
        int offset = 0;
        List list = new ArrayList();
        final int STEP = 4;
        // Each entry is four hex digits giving a length in characters, then that many characters,
        // e.g. "0003abc0002de" gives ["abc", "de"]. Empty input gives an empty list.
        while (offset < sources.length()) {
            int next = offset;
            offset += STEP;

            // A trailing fragment shorter than four characters is rejected rather than dropped.
            if (offset > sources.length()) {
                throw new IndexOutOfBoundsException(LENGTH_ERROR);
            }

            String lstr = sources.substring(next, offset);
            final int length;
            try {
                // parseInt accepts a leading sign, so a prefix like "-001" passes here and then
                // fails at substring.
                length = Integer.parseInt(lstr, 16);
            } catch(NumberFormatException nfe) {
                throw new NumberFormatException(NUMBER_ERROR + lstr);
            }
    
            next = offset + length;
            // A length running past the end makes substring throw StringIndexOutOfBoundsException.
            String temp = sources.substring(offset, next);
            list.add(temp);
            offset = next;
        }

        return list;
    }

    /**
     * This method takes the path string argument and performs the following actions:
     * 1. Convert path string to bytes based on roughDecode
     * 2. decode the bytes starting at offset zero
     * 3. Map converted array to a new string based on unicode format
     *
     * @param path The source string.
     * @return decoded sources string.
     */
    public static String decodeStr(final String path)
        throws UnsupportedEncodingException
    {
        // '-' and '_' stand for 62 and 63, the URL-safe alphabet; '+' and '/' are rejected.
        byte[] buff = roughDecode(path, '-', '_');
        int off = 0;
        int len = buff.length;
        decode(buff, off, len);
        return new String(buff, UNICODE_FORMAT_LC);
    }

    /**
     * This method takes the byte array buffer, offset value, 
     * and length value and performs decoding on the sequence.
     *
     * @param buff The byte array that will be de-obfuscated.
     * @param off The offset value.
     * @param len The length value.
     */
    public static void decode(final byte[] buff, int off, int len)
    {
        // Clearing the low bit leaves an odd final byte unchanged; e.g. len 5 processes bytes 0 to
        // 3.
        len &= ~1;
        for(; off < len; off += 2)
        {
            // XOR, then subtract, then swap: these steps don't commute, so their order must stay
            // as written. Byte arithmetic wraps modulo 256.
            buff[off + 0] ^= SERVER_MAGIC_3;
            buff[off + 1] ^= SERVER_MAGIC_4;
            buff[off + 0] -= SERVER_MAGIC_1;
            buff[off + 1] -= SERVER_MAGIC_2;
            final byte temp = buff[off + 0]; buff[off + 0] = buff[off + 1]; buff[off + 1] = temp;
        }
    }

    /**
     * This method decodes a base64 string using the given characters
     * for the values 62 and 63 and returns the resulting bytes.
     *
     * @param s The source string.
     * @param val1 Character representing value 62.
     * @param val2 Character representing value 63.
     * @return The decoded bytes.
     */
    public static byte[] roughDecode(String s, char val1, char val2 )
    {
        int len = s.length();
        // Trailing '=' padding is stripped before sizing; '=' anywhere else is an invalid
        // character.
        while( len > 0 && s.charAt(len-1) == '=' )
            len--;

        // Four characters make three bytes, e.g. 6 characters give 4 bytes; leftover bits of an
        // incomplete group are dropped.
        byte[] temp = new byte[len*3/4];
        int tind = 0, bchar = 0, groupPosition = 0;

        for( int i = 0 ; i < len ; i++ )
        {
            char head = s.charAt(i);
            byte val = -1;

            if(head >='A' && head <= 'Z') {
                val = (byte) (head -'A');
            } else if(head >='a' && head <= 'z') {
                val = (byte) (head -'a'+ 26);
            } else if(head >='0' && head <= '9') {
                val = (byte) (head -'0'+ 52);
            } else if(head == val1) {
                val = 62;
            } else if(head == val2) {
                val = 63;
            } else {
                // Whitespace and line breaks are rejected too.
                throw new RuntimeException( CHARACTER_ERROR + head );
            }

            // groupPosition is the position within a group of four characters, 0 to 3; each
            // character after the first completes one byte.
            if(groupPosition == 0) {
                bchar = val << 2;
                groupPosition++;
            } else if(groupPosition == 1) {
                // & binds tighter than |, so only the top two bits of val are added. The byte cast
                // keeps the low 8 bits of bchar.
                temp[tind++] = (byte) (bchar | (val >> 4) & 3);
                bchar = val << 4;
                groupPosition++;
            } else if(groupPosition == 2) {
                temp[tind++] = (byte) (bchar | (val >> 2) & 0xf);
                bchar = val << 6;
                groupPosition++;
            } else if(groupPosition == 3) {
                temp[tind++] = (byte)(bchar | val);
                groupPosition = 0;
            }
        }

        return temp;
    }
}
