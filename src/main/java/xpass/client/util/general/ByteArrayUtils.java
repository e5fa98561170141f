package xpass.client.util.general;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for byte arrays. 
 */
public class ByteArrayUtils {
	/** Return a portion of an array, as specified by where you want to 
			start copying and how many bytes to copy. */
	public static byte[] byteSubArray(byte[] input, int startIndex, int length) {
		byte[] answer = new byte[length];
		for (int i=0; i<length; i++) {
			answer[i] = input[startIndex + i];
		}
		return answer;
		} 
	
	/** Return an array composited from a series of arrays. */
	public static byte[] combine(byte[]... byteArrays) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(length(byteArrays));
		for (byte[] byteArray : byteArrays) {
			out.write(byteArray, 0, byteArray.length);
		}
		return out.toByteArray();
	}

	/** Return <code>true</code> if <code>target</code> is present anywhere within <code>data</code>. */
	public static boolean contains(byte[] data, byte[] target) {
		return (indexOf(data, target) >= 0);
	}
 
	/** Return <code>true</code> if <code>target</code> is present within <code>data</code> at or after <code>fromIndex</code>. */
	public static boolean contains(byte[] data, byte[] target, int fromIndex) {
		return (indexOf(data, target, fromIndex) >= 0);
	}
 
	/** Copy a range of bytes from a byte-array. Return a new array. */
	public static byte[] copyOfRange(byte[] data, int fromIndex, int length) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(length);
		out.write(data, fromIndex, length);
		return out.toByteArray();
	}

	/** Return <code>true</code> if <code>data</code> ends with <code>target</code>. */
	public static boolean endsWith(byte[] data, byte[] target) {
		if (target.length > data.length) 
			return false;
		for (int i=0; i<target.length; i++) {
			if (data[(data.length - target.length) + i] != target[i]) 
				return false;
		}
		return true;
	}
 
	/** Return the index in <code>data</code> at which <code>target</code> is found. */
	public static int indexOf(byte[] data, byte[] target) {
		return indexOf(data, target, 0);
	}
 
	/** Return the index in <code>data</code> at-or-after <code>fromIndex</code>, at which <code>target</code> is found. */
	public static int indexOf(byte[] data, byte[] target, int fromIndex) {
		int toIndex = data.length - target.length;
		for (int i=fromIndex; i<=toIndex; i++) {
			if (startsWith(data, target, i)) 
				return i;
		}
		return -1;
	}
 
	/** Return the total length of a series of arrays. */
	public static int length(byte[]... byteArrays) {
		int answer = 0;
		for (byte[] byteArray : byteArrays) {
			answer += byteArray.length;
		}
		return answer;
	}
 
	/** Return, perhaps, a modified version of data, with <code>target</code> removed from the end. */
	public static byte[] removeEnd(byte[] data, byte[] target) {
		if (endsWith(data, target)) {
			return copyOfRange(data, 0, (data.length - target.length));
		}
		else 
			return data;
		}

	/** Return, perhaps, a modified version of data, with <code>target</code> removed from the beginning. */
	public static byte[] removeStart(byte[] data, byte[] target) {
		if (startsWith(data, target)) {
			return copyOfRange(data, target.length, (data.length - target.length));
		}
		else 
			return data;
		}
 
	/** Split a byte array into a list of byte arrays, split on the <code>target</code> (similar to 
			String.split()). */
	public static List<ByteArrayInputStream> split(byte[] data, byte[] target) {
		List<ByteArrayInputStream> answer = new ArrayList<ByteArrayInputStream>();
		int startIndex = 0;
		int nextIndex = ByteArrayUtils.indexOf(data, target);
		while (nextIndex >= 0) {
			answer.add(new ByteArrayInputStream(data, startIndex, (nextIndex - startIndex)));
			startIndex = nextIndex + target.length;
			nextIndex = ByteArrayUtils.indexOf(data, target, startIndex);
		}
		answer.add(new ByteArrayInputStream(data, startIndex, (data.length - startIndex)));
		return answer;
	}

	/** Return <code>true</code> is <code>data</code> begins with <code>target</code>. */
	public static boolean startsWith(byte[] data, byte[] target) {
		return startsWith(data, target, 0);
	}
 
	/** Return <code>true</code> is <code>data</code> begins at-or-after <code>fromIndex</code>, with <code>target</code>. */
	public static boolean startsWith(byte[] data, byte[] target, int fromIndex) {
		if ((target.length + fromIndex) > data.length) {
			return false;
		}
		for (int i=0; i<target.length; i++) {
			if (data[fromIndex + i] != target[i]) 
				return false;
		}
		return true;
	}

	/** Return a range of bytes within a byte-array. Return a new array. */
	public static byte[] subarray(byte[] data, int fromIndex, int toIndexExclusive) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(toIndexExclusive - fromIndex);
		out.write(data, fromIndex, toIndexExclusive - fromIndex);
		return out.toByteArray();
	}

	/** Return a displayable version of the contents of a byte array. */
	public static String toString(byte[] data) {
		StringBuilder builder = new StringBuilder();
		for (int i=0; i<data.length; i++) {
			builder.append(i);
			builder.append(" = ");
			builder.append(data[i]);
			builder.append(" (");
			builder.append((char)data[i]);
			builder.append(")");
			builder.append("\n");
		}
		return builder.toString();
	}

	/** Return a displayable version of the contents of a string, using the given encoding. */
	public static String toString(String s, String encoding) throws Exception {
		return toString(s.getBytes(encoding));
	}
}
