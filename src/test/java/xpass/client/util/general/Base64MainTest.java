/*
 * Runs the Base64Encode and Base64Decode command-line entry points and compares what they print.
 */
package xpass.client.util.general;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class Base64MainTest {

	/**
	 * Swaps System.out for an in-memory stream while main runs and restores it in finally, even if
	 * main throws. trim drops surrounding whitespace such as the line end.
	 */
	private static String run(Runnable main) {
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			main.run();
		} finally {
			System.setOut(saved);
		}
		return out.toString().trim();
	}

	@Test
	public void encodeAndDecodeFromTheCommandLine() {
		assertEquals("aGVsbG8gd29ybGQ=", run(() -> Base64Encode.main(new String[] {"hello world"})));
		assertEquals("hello world", run(() -> Base64Decode.main(new String[] {"aGVsbG8gd29ybGQ="})));
	}
}
