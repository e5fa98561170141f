package xpass.client.util.general;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Helper methods for copying, reading and comparing streams.
 */
public class IOUtils {

    /**
     * 64 * 1024 = 65536 bytes.
     */
    protected static final int BUFFER_SIZE = 64 * 1024;

    public static String toString(InputStream in) throws Exception {
        Reader reader = new InputStreamReader(in);
        return FileUtils.readFile(reader).toString();
    }

    /** Copies the contents of the InputStream to the OutputStream and closes both. */
    public static void copy(InputStream in, OutputStream out) throws Exception {
        copy(in, out, true);
    }

    /**
     * Copies the contents of the InputStream to the OutputStream and
     * closes both of them if close is true.
     */
    public static void copy(InputStream in, OutputStream out, boolean close)
            throws Exception {
        BufferedInputStream bufferedIn = new BufferedInputStream(in);
        BufferedOutputStream bufferedOut = new BufferedOutputStream(out);
        int numRead = 0;
        byte[] byteBuffer = new byte[4096];
        try {
            while ((numRead = bufferedIn.read(byteBuffer, 0, 4096)) != -1) {
                bufferedOut.write(byteBuffer, 0, numRead);
            }
            // Flush the buffered stream in case close is false
            bufferedOut.flush();
        } finally {
            if (close) {
                // The buffered wrappers are closed, also after a failed copy, and closing them
                // closes the caller's streams as well.
                bufferedIn.close();
                bufferedOut.close();
            }
        }
    }

    /** Copies the contents of the Reader to the Writer and closes both. */
    public static void copy(Reader in, Writer out) throws Exception {
        copy(in, out, true);
    }

    /** Copies the contents of the Reader to the Writer. */
    public static void copy(Reader in, Writer out, boolean close)
            throws Exception {
        BufferedReader bufferedIn = new BufferedReader(in);
        BufferedWriter bufferedOut = new BufferedWriter(out);
        int numRead = 0;
        char[] charBuffer = new char[4096];
        try {
            while ((numRead = bufferedIn.read(charBuffer, 0, 4096)) != -1) {
                bufferedOut.write(charBuffer, 0, numRead);
            }
            // Flush the buffered stream in case close is false
            bufferedOut.flush();
        } finally {
            if (close) {
                bufferedIn.close();
                bufferedOut.close();
            }
        }
    }

    public static void copy(InputStream in, Writer out) throws Exception {
        // Decodes with the platform default charset.
        copy(new InputStreamReader(in), out);
    }

    /** Copies the contents of the InputStream to the Writer and closes both if close is true. */
    public static void copy(InputStream in, Writer out, boolean close)
            throws Exception {
        copy(new InputStreamReader(in), out, close);
    }

    /**
     * Same loop as FileUtils.readFile(Reader), but returns a String. The reader is closed whether
     * or not the read completes.
     */
    public static String read(Reader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        char[] b = new char[4096];
        int numRead;
        try {
            while ((numRead = reader.read(b, 0, 4096)) != -1) {
                builder.append(b, 0, numRead);
            }
        } finally {
            reader.close();
        }
        return builder.toString();
    }

    public static byte[] readBytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copy closes the input stream, so the caller's stream cannot be read after this call.
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * Reading from the inputStream returns the MIME data for a simple file uploaded
     * from an HTML page form.  This method returns the contents of that file.
     */
    public static String readUploadedFile(InputStream is) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(8164);

        byte[] b = new byte[4096];
        int numRead = 0;
        // The whole upload is held in memory before parsing.
        while ((numRead = is.read(b, 0, 4096)) != -1) {
            bos.write(b, 0, numRead);
        }

        String contents = bos.toString();
        // With returnDelims=true each "\n" is its own token, so the token after the Content-Type
        // line is its line break.
        StringTokenizer tokenizer = new StringTokenizer(contents, "\n", true);

        // Skip the header up to and including the Content-Type line
        boolean inHeader = true;
        while (inHeader) {
            // If no line contains Content-Type, nextToken eventually throws
            // NoSuchElementException.
            if (tokenizer.nextToken().indexOf("Content-Type") == -1) {
                // not found read again
            } else {
                // Skip the line break following the Content-Type line
                inHeader = false;
                tokenizer.nextToken();
            }
        }

        StringBuffer file = new StringBuffer();
        boolean inFooter = false;
        while (!inFooter) {
            String token = tokenizer.nextToken();
            // The file ends at the first token starting with 20 dashes. If no such line exists,
            // nextToken throws. Newline tokens are kept, so line breaks in the content are
            // preserved.
            if (token.startsWith("--------------------")) {
                inFooter = true;
            } else {
                file.append(token);
            }
        }
        // trim removes the blank lines around the content.
        return file.toString().trim();
    }

    public static List<String> readUploadedMime(InputStream is) throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream(50000);

        byte[] b = new byte[4096];
        int numRead = 0;
        while ((numRead = is.read(b, 0, 4096)) != -1) {
            os.write(b, 0, numRead);
        }

        byte[] rawData = os.toByteArray();
        List<String> answer = new ArrayList<String>();

        int lastIndex = 0;
        // The result alternates between header parts, each running up to the newline after a
        // Content-Type, and body parts, each running from that newline to the next Content-Type.
        int contentTypeIndex = indexOf("Content-Type", rawData);
        while (contentTypeIndex >= 0) {
            int dataStartIndex = indexOf("\n", rawData, contentTypeIndex);
            if (dataStartIndex >= 0) {
                answer.add(new String(rawData, lastIndex, dataStartIndex - lastIndex));
                lastIndex = dataStartIndex;

                contentTypeIndex = indexOf("Content-Type", rawData, dataStartIndex + 1);
                if (contentTypeIndex >= 0) {
                    answer.add(new String(rawData, dataStartIndex, contentTypeIndex - dataStartIndex));
                    lastIndex = contentTypeIndex;
                }
            } else {
                contentTypeIndex = -1;
            }
        }

        // Adds the tail after the last split point. Input with no Content-Type comes back as a
        // single element, and empty input comes back as an empty list.
        if (lastIndex < 0 || lastIndex >= rawData.length) {
            // There is no more data
        } else {
            answer.add(new String(rawData, lastIndex, rawData.length - lastIndex));
        }

        return answer;
    }

    /**
     * Returns the MIME text lines in an array partitioned by "\n" characters.
     */
    public static String[] readUploadedMime2(InputStream is) throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream(50000);

        byte[] b = new byte[4096];
        int numRead = 0;
        while ((numRead = is.read(b, 0, 4096)) != -1) {
            os.write(b, 0, numRead);
        }

        String contents = os.toString();
        // split drops trailing empty strings. A "\r" before each "\n" stays on its line.
        return contents.split("\n");
    }

    public static byte[] readUploadedBinaryFile(InputStream is) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream(50000);
        readUploadedBinaryFile(is, out);
        return out.toByteArray();
    }

    public static void readUploadedBinaryFile(InputStream is, File outputFile) throws Exception {
        OutputStream output = new FileOutputStream(outputFile);
        try {
            readUploadedBinaryFile(is, output);
        } finally {
            output.close();
        }
    }

    public static void readUploadedBinaryFile(InputStream is, OutputStream out) throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream(50000);

        byte[] b = new byte[4096];
        int numRead = 0;
        while ((numRead = is.read(b, 0, 4096)) != -1) {
            os.write(b, 0, numRead);
        }

        byte[] rawData = os.toByteArray();
        int contentTypeIndex = indexOf("Content-Type", rawData);
        if (contentTypeIndex < 0) {
            throw new Exception("No Content-Type line in the uploaded data");
        }
        int dataStartIndex = indexOf("\n", rawData, contentTypeIndex);
        dataStartIndex += 3;
        int dataEndIndex = indexOf("--------------------", rawData, dataStartIndex);
        dataEndIndex -= 2;
        // Writes the bytes between the two computed offsets. out is not closed here.
        out.write(rawData, dataStartIndex, dataEndIndex - dataStartIndex);
    }

    public static void safeClose(Closeable closeable) {
        // A null closeable is ignored. Anything thrown by close goes to ErrorUtils.check and is
        // not rethrown.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                ErrorUtils.check(t);
            }
        }
    }

    public static void write(Writer writer, String string) throws Exception {
        copy(new StringReader(string), writer);
    }

    /**
     * Returns true if and only if the contents from the two specified streams
     * do not match exactly.
     */
    public static boolean streamsDiffer(InputStream s1, InputStream s2) throws Exception {
        byte[] b1 = new byte[BUFFER_SIZE];
        byte[] b2 = new byte[BUFFER_SIZE];

        boolean done = false;
        while (!done) {
            int numRead1 = s1.readNBytes(b1, 0, BUFFER_SIZE);
            int numRead2 = s2.readNBytes(b2, 0, BUFFER_SIZE);
            if (numRead1 != numRead2) {
                return true;
            }
            if (!Arrays.equals(b1, b2)) {
                return true;
            } else {
                // The buffers are the same
            }
            // Non-short-circuit | evaluates both operands. readNBytes fills the buffer unless the
            // stream ends, so the loop stops once either stream has ended.
            done =
                    numRead1 < BUFFER_SIZE |
                    numRead2 < BUFFER_SIZE;
        }

        // No differences found
        return false;
    }

    /** Returns the index of the String in the byte[] or -1 if it is not there. */
    public static int indexOf(String target, byte[] data) {
        return indexOf(target, data, 0);
    }

    /** Returns the index of the String in the byte[] or -1 if it is not there. */
    public static int indexOf(String target, byte[] data, int initialIndex) {
        // getBytes uses the platform default charset, so target text outside ASCII may not match
        // data written in another encoding.
        byte[] targetData = target.getBytes();
        // Tries every start position. Example: indexOf("ab", bytes of "xab") returns 1.
        for (int i = initialIndex; i < data.length; i++) {
            if (matches(targetData, data, i)) {
                return i;
            }
        }
        return -1;
    }

    /** Returns true if the target matches the data at the specified position. */
    public static boolean matches(byte[] target, byte[] data, int index) {
        for (int i = 0; i < target.length; i++) {
            // A match that would run past the end of data fails instead of overrunning. An empty
            // target matches at any index.
            if (index + i >= data.length) {
                return false;
            } else if (target[i] != data[index + i]) {
                return false;
            }
        }
        return true;
    }

}
