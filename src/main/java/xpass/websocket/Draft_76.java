package xpass.websocket;

import java.util.Arrays;

import xpass.client.util.general.ByteArrayUtils;

/**
 * Draft_75's frames plus the close frame 0xFF 0x00, and the handshake whose answer is the MD5 of
 * the numbers in Sec-WebSocket-Key1 and Key2 and the 8 bytes after the request's header.
 */
public class Draft_76 extends Draft_75 {
	protected static final byte[] CLOSE = { (byte) 0xFF, 0x00 };

	public CloseHandshakeType getCloseHandshakeType() {
		return CloseHandshakeType.TWOWAY;
	}

	public Draft copyInstance() {
		return new Draft_76();
	}

	public HandshakeState acceptHandshakeAsServer( ClientHandshake handshakedata ) {
		if ( isUpgrade( handshakedata ) && handshakedata.hasFieldValue( "Sec-WebSocket-Key1" )
				&& handshakedata.hasFieldValue( "Sec-WebSocket-Key2" ) )
			return HandshakeState.MATCHED;
		return HandshakeState.NOT_MATCHED;
	}

	/**
	 * Takes the 8 challenge bytes that follow a header with Sec-WebSocket-Key1 as the body.
	 */
	public Handshakedata translateHandshake( WebSocketRawInput input ) throws InvalidHandshakeException {
		HandshakeImpl1Client handshake = (HandshakeImpl1Client) super.translateHandshake( input );
		if ( handshake.hasFieldValue( "Sec-WebSocket-Key1" ) ) {
			byte[] rest = input.peekInput();
			if ( rest.length < 8 )
				throw new IncompleteHandshakeException( 8 );
			handshake.setContent( Arrays.copyOf( rest, 8 ) );
			input.consumeInput( handshake.getContent() );
		}
		return handshake;
	}

	public HandshakeBuilder postProcessHandshakeResponseAsServer( ClientHandshake request, ServerHandshakeBuilder response ) throws InvalidHandshakeException {
		switchProtocols( response, "WebSocket Protocol Handshake", "WebSocket" );
		putOriginAndLocation( request, response, "Sec-WebSocket-" );
		byte[] challenge = ByteArrayUtils.combine( keyNumber( request.getFieldValue( "Sec-WebSocket-Key1" ) ),
				keyNumber( request.getFieldValue( "Sec-WebSocket-Key2" ) ), request.getContent() );
		response.setContent( digest( "MD5", challenge ) );
		return response;
	}

	/**
	 * The key's digits read as a number and divided by its count of spaces, as 4 bytes, high byte
	 * first.
	 */
	protected static byte[] keyNumber( String key ) throws InvalidHandshakeException {
		String digits = key.replaceAll( "[^0-9]", "" );
		int spaces = key.replaceAll( "[^ ]", "" ).length();
		if ( digits.isEmpty() || digits.length() > 10 || spaces == 0 || Long.parseLong( digits ) % spaces != 0 )
			throw new InvalidHandshakeException( "invalid key " + key );
		long number = Long.parseLong( digits ) / spaces;
		if ( number > 0xFFFFFFFFL )
			throw new InvalidHandshakeException( "invalid key " + key );
		return new byte[] { (byte) ( number >> 24 ), (byte) ( number >> 16 ), (byte) ( number >> 8 ), (byte) number };
	}

	public byte[] createBinaryFrame( Framedata framedata ) {
		if ( framedata.getOpcode() == Opcode.CLOSING )
			return CLOSE;
		return super.createBinaryFrame( framedata );
	}

	/**
	 * 0xFF 0x00 is the close frame; it carries no status, so the close code is NOCODE.
	 */
	public Framedata translateFrame( WebSocketRawInput input ) throws InvalidDataException {
		byte[] buffer = input.peekInput();
		if ( buffer.length == 0 || buffer[0] != CLOSE[0] )
			return super.translateFrame( input );
		if ( buffer.length < 2 )
			return null;
		if ( buffer[1] != CLOSE[1] )
			throw new InvalidFrameException( "a frame starting with 0xFF must be the close frame 0xFF 0x00" );
		input.consumeInput( CLOSE );
		return new CloseFrameBuilder();
	}
}
