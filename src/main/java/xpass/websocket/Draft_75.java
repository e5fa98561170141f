/*
 * Serves the oldest handshake, matched only when no field of a later draft is present. It moves
 * text frames whole between a 0x00 and a 0xFF marker. putOriginAndLocation is shared with
 * Draft_76, which passes another prefix. The frame reader keeps no state and rereads the buffer
 * until the end marker arrives.
 */
package xpass.websocket;

import java.util.Arrays;

import xpass.client.util.general.ByteArrayUtils;

/**
 * The first WebSocket handshake, with WebSocket-Origin and WebSocket-Location, and text frames
 * sent as 0x00, UTF-8 bytes, 0xFF. It has no close frame.
 */
public class Draft_75 extends Draft {
	/**
	 * Single-byte arrays so they can be combined with payloads and searched for with
	 * ByteArrayUtils.
	 */
	protected static final byte[] TEXT_START = { 0x00 };
	protected static final byte[] TEXT_END = { (byte) 0xFF };

	public CloseHandshakeType getCloseHandshakeType() {
		return CloseHandshakeType.NONE;
	}

	public Draft copyInstance() {
		return new Draft_75();
	}

	public HandshakeState acceptHandshakeAsServer( ClientHandshake handshakedata ) {
		// Declines requests carrying Draft_76 or RFC 6455 fields, so those aren't given this older
		// response.
		if ( isUpgrade( handshakedata ) && !handshakedata.hasFieldValue( "Sec-WebSocket-Key" )
				&& !handshakedata.hasFieldValue( "Sec-WebSocket-Key1" ) && !handshakedata.hasFieldValue( "Sec-WebSocket-Version" ) )
			return HandshakeState.MATCHED;
		return HandshakeState.NOT_MATCHED;
	}

	public HandshakeBuilder postProcessHandshakeResponseAsServer( ClientHandshake request, ServerHandshakeBuilder response ) throws InvalidHandshakeException {
		switchProtocols( response, "Web Socket Protocol Handshake", "WebSocket" );
		putOriginAndLocation( request, response, "WebSocket-" );
		return response;
	}

	/**
	 * Echoes the request's Origin and names the socket's URL, under names that start with prefix.
	 */
	protected static void putOriginAndLocation( ClientHandshake request, ServerHandshakeBuilder response, String prefix ) {
		if ( request.hasFieldValue( "Origin" ) )
			response.put( prefix + "Origin", request.getFieldValue( "Origin" ) );
		response.put( prefix + "Location", "ws://" + request.getFieldValue( "Host" ) + request.getResourceDescriptor() );
	}

	/**
	 * Only text frames exist in this draft.
	 */
	public byte[] createBinaryFrame( Framedata framedata ) {
		if ( framedata.getOpcode() != Opcode.TEXT )
			throw new IllegalArgumentException( "only text frames can be sent in " + getClass().getSimpleName() );
		// The payload goes out as is between the markers; UTF-8 text never holds the byte 0xFF.
		return ByteArrayUtils.combine( TEXT_START, framedata.getPayloadData(), TEXT_END );
	}

	public Framedata translateFrame( WebSocketRawInput input ) throws InvalidDataException {
		byte[] buffer = input.peekInput();
		// No bytes yet means there is nothing to read.
		if ( buffer.length == 0 )
			return null;
		if ( buffer[0] != TEXT_START[0] )
			throw new InvalidFrameException( "a text frame must start with 0x00, not " + ( buffer[0] & 0xFF ) );
		// The first 0xFF ends the frame; until it arrives, nothing is consumed.
		int end = ByteArrayUtils.indexOf( buffer, TEXT_END );
		if ( end < 0 )
			return null;
		// Consumes the start marker, the text and the end marker, which is end + 1 bytes.
		input.consumeInput( Arrays.copyOf( buffer, end + 1 ) );
		// For bytes 00 68 69 FF, end is 3 and the payload is the two bytes "hi".
		return new FramedataImpl1( Opcode.TEXT, Arrays.copyOfRange( buffer, 1, end ) );
	}
}
