package xpass.client.util.general;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Utilities to support gzip compression and decompression. 
 */
public class CompressionUtils {
			
	/**
	 * Decompress an InputStream and write the result to an 
	 * OutputStream. 
	 */
	public static void gunzip(InputStream in, OutputStream out) throws Exception {
		GZIPInputStream compressedIn = new GZIPInputStream(in);
		IOUtils.copy(compressedIn, out);
	}
	
	/**
	 * Compress an InputStream and write the result to an 
	 * OutputStream. 
	 */
	public static void gzip(InputStream in, OutputStream out) throws Exception {
		GZIPOutputStream compressedOut = new GZIPOutputStream(out);
		IOUtils.copy(in, compressedOut);
	}
	
	/**
	 * Gunzip decompress a byte-array. 
	 */
	public static byte[] gunzip(byte[] input) throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(input);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		gunzip(in, out);
		return out.toByteArray();
	}
	
	/**
	 * Gzip compress a byte-array. 
	 */
	public static byte[] gzip(byte[] input) throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(input);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		gzip(in, out);
		return out.toByteArray();
	}
}
