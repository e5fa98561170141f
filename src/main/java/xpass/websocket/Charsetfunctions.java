/*
 * Converts between strings and UTF-8 bytes for the web-socket frames; decoding builds a fresh
 * decoder that reports bad input, so malformed bytes raise a NO_UTF8 error instead of becoming
 * replacement characters.
 */
package xpass.websocket;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

public class Charsetfunctions {
	/**
	 * Decodes strictly: bytes that are not valid UTF-8 give InvalidDataException with NO_UTF8.
	 */
	public static String stringUtf8( byte[] bytes ) throws InvalidDataException {
		try {
			return StandardCharsets.UTF_8.newDecoder().decode( ByteBuffer.wrap( bytes ) ).toString();
		} catch ( CharacterCodingException e ) {
			throw new InvalidDataException( CloseFrame.NO_UTF8, "invalid UTF-8" );
		}
	}

	public static byte[] utf8Bytes( String s ) {
		return s.getBytes( StandardCharsets.UTF_8 );
	}
}
