/*
 * Answers the Sec-WebSocket-Key handshake and reads and writes the binary frame header, keeping no
 * state between calls. acceptHandshakeAsServer decides whether this draft takes the connection.
 * postProcessHandshakeResponseAsServer then fills the 101 response. After that, translateFrame and
 * createBinaryFrame carry frames each way. Subclasses change only acceptsVersion and copyInstance,
 * as Draft_17 does.
 */
package xpass.websocket;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;

/**
 * The framing of RFC 6455 with the Sec-WebSocket-Key handshake, for Sec-WebSocket-Version 8 to
 * 12. Frames from the client are unmasked on reading; frames are masked on writing only when
 * they say so.
 */
public class Draft_10 extends Draft {
	/**
	 * Joined to the client's key before hashing, so the answer shows the server read that exact
	 * key.
	 */
	protected static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

	/** The opcode by its value on the wire; null marks a reserved value. */
	protected static final Opcode[] OPCODES = { Opcode.CONTINUOUS, Opcode.TEXT, Opcode.BINARY, null, null, null,
			null, null, Opcode.CLOSING, Opcode.PING, Opcode.PONG };

	/**
	 * One generator for mask keys, shared by every instance; java.util.Random may be called from
	 * several threads at once.
	 */
	protected static final Random RANDOM = new Random();

	public CloseHandshakeType getCloseHandshakeType() {
		return CloseHandshakeType.TWOWAY;
	}

	/**
	 * Each connection gets its own copy; subclasses override this so the copy keeps their class.
	 */
	public Draft copyInstance() {
		return new Draft_10();
	}

	public HandshakeState acceptHandshakeAsServer( ClientHandshake handshakedata ) {
		String version = handshakedata.getFieldValue( "Sec-WebSocket-Version" );
		// The 1 to 3 digit pattern runs before parseInt, so a missing version (read as "") or a
		// non-number gives NOT_MATCHED instead of a NumberFormatException; "13" passes the pattern
		// but fails acceptsVersion here.
		if ( isUpgrade( handshakedata ) && handshakedata.hasFieldValue( "Sec-WebSocket-Key" )
				&& version.matches( "[0-9]{1,3}" ) && acceptsVersion( Integer.parseInt( version ) ) )
			return HandshakeState.MATCHED;
		return HandshakeState.NOT_MATCHED;
	}

	/**
	 * Hook for subclasses; both ends of the range are included.
	 */
	protected boolean acceptsVersion( int version ) {
		return version >= 8 && version <= 12;
	}

	public HandshakeBuilder postProcessHandshakeResponseAsServer( ClientHandshake request, ServerHandshakeBuilder response ) throws InvalidHandshakeException {
		// The key was already trimmed by translateHandshake and is joined to GUID as sent.
		byte[] key = ( request.getFieldValue( "Sec-WebSocket-Key" ) + GUID ).getBytes( StandardCharsets.ISO_8859_1 );
		switchProtocols( response, "Switching Protocols", "websocket" );
		// Sec-WebSocket-Accept is the Base64 of the 20-byte SHA-1; digest turns a missing SHA-1
		// into InvalidHandshakeException.
		response.put( "Sec-WebSocket-Accept", Base64.getEncoder().encodeToString( digest( "SHA-1", key ) ) );
		return response;
	}

	/**
	 * The payload length takes 7 bits, or 16 or 64 more after the markers 126 and 127.
	 */
	public byte[] createBinaryFrame( Framedata framedata ) {
		byte[] payload = framedata.getPayloadData();
		boolean mask = framedata.getTransfereMasked();
		// For example, 100 bytes need no extra length bytes, 1000 need 2 (marker 126) and 70000
		// need 8 (marker 127).
		int sizebytes = payload.length <= 125 ? 0 : payload.length <= 0xFFFF ? 2 : 8;
		// The payload follows the two header bytes, the extended length and, if masked, the 4-byte
		// key; 1000 masked bytes start at 2+2+4 = 8.
		int start = 2 + sizebytes + ( mask ? 4 : 0 );
		byte[] frame = new byte[ start + payload.length ];
		// An opcode's index in OPCODES is its wire value; PING sits at 9, so a final ping starts
		// with 0x89.
		frame[0] = (byte) ( ( framedata.isFin() ? 0x80 : 0 ) | Arrays.asList( OPCODES ).indexOf( framedata.getOpcode() ) );
		frame[1] = (byte) ( ( mask ? 0x80 : 0 ) | ( sizebytes == 0 ? payload.length : sizebytes == 2 ? 126 : 127 ) );
		// Writes the length high byte first: 1000 (0x03E8) gives 0x03, 0xE8. The long cast matters
		// because an int shift of 32 or more wraps its count.
		for ( int i = 0; i < sizebytes; i++ )
			frame[ 2 + i ] = (byte) ( (long) payload.length >>> 8 * ( sizebytes - 1 - i ) );
		byte[] maskkey = new byte[4];
		if ( mask ) {
			RANDOM.nextBytes( maskkey );
			// The key takes the last 4 header bytes, right before the payload.
			System.arraycopy( maskkey, 0, frame, start - 4, 4 );
		}
		for ( int i = 0; i < payload.length; i++ )
			frame[ start + i ] = (byte) ( payload[i] ^ maskkey[ i % 4 ] );
		return frame;
	}

	/**
	 * A call returns at most one frame; anything after it stays in the input.
	 */
	public Framedata translateFrame( WebSocketRawInput input ) throws InvalidDataException {
		byte[] buffer = input.peekInput();
		if ( buffer.length < 2 )
			return null;
		boolean fin = ( buffer[0] & 0x80 ) != 0;
		int code = buffer[0] & 0x0F;
		Opcode optcode = code < OPCODES.length ? OPCODES[code] : null;
		// The three bits under 0x70 must all be clear.
		if ( optcode == null || ( buffer[0] & 0x70 ) != 0 )
			throw new InvalidFrameException( "reserved opcode or bits in " + ( buffer[0] & 0xFF ) );
		boolean masked = ( buffer[1] & 0x80 ) != 0;
		long length = buffer[1] & 0x7F;
		// Lengths 126 and 127 announce 2 or 8 length bytes, so the length field ends at byte 4 or
		// 10.
		int sizeend = length == 126 ? 4 : length == 127 ? 10 : 2;
		if ( buffer.length < sizeend )
			return null;
		// Clears the marker so the length is built only from the extended bytes.
		if ( sizeend > 2 )
			length = 0;
		// Big-endian: bytes 0x01 0x00 give 256.
		for ( int i = 2; i < sizeend; i++ )
			length = length << 8 | buffer[i] & 0xFF;
		// An 8-byte length with its top bit set reads as negative, hence the unsigned print. The
		// upper bound keeps start (at most 14) plus length, and the int casts below, within int
		// range.
		if ( length < 0 || length > Integer.MAX_VALUE - 14 )
			throw new LimitExedeedException( "payload of " + Long.toUnsignedString( length ) + " bytes" );
		// Opcodes 8 and above are close, ping and pong. They must be final and at most 125 bytes
		// long.
		if ( code >= 8 && ( !fin || length > 125 ) )
			throw new InvalidFrameException( "control frame fragmented or longer than 125 bytes" );
		int start = sizeend + ( masked ? 4 : 0 );
		// When the whole frame is not in yet, nothing is consumed and the next call rereads from
		// the first header byte.
		if ( buffer.length < start + length )
			return null;
		byte[] payload = Arrays.copyOfRange( buffer, start, start + (int) length );
		// The key is the 4 bytes at sizeend; unmasking works on the copy and leaves the buffer as
		// it is.
		for ( int i = 0; masked && i < payload.length; i++ )
			payload[i] ^= buffer[ sizeend + i % 4 ];
		// Consumes exactly this frame's bytes, so a following frame is left for the next call.
		input.consumeInput( Arrays.copyOf( buffer, start + (int) length ) );
		// The payload is handed on unmasked, so a copy sent back (a pong) goes out unmasked.
		FramedataImpl1 frame = optcode == Opcode.CLOSING ? new CloseFrameBuilder() : new FramedataImpl1( optcode, payload );
		frame.setFin( fin );
		// Runs for both kinds, so a CloseFrameBuilder, created empty, gets the payload through its
		// own setPayload.
		frame.setPayload( payload );
		return frame;
	}
}
