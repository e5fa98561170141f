package xpass.websocket;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;

import xpass.client.util.general.ByteArrayUtils;

/**
 * One version of the protocol, seen from the server: it reads and answers the opening handshake
 * and turns frames into bytes and back. WebSocket tries a copy of each known draft on a new
 * connection and keeps the first that matches.
 */
public abstract class Draft {
	public static final byte[] FLASH_POLICY_REQUEST = Charsetfunctions.utf8Bytes( "<policy-file-request/>\0" );

	protected static final byte[] HEADER_END = { '\r', '\n', '\r', '\n' };

	public abstract CloseHandshakeType getCloseHandshakeType();

	public abstract byte[] createBinaryFrame( Framedata framedata );

	/**
	 * Drops any per-connection parse state. The drafts here keep none: a frame is read only once
	 * all its bytes are in.
	 */
	public void reset() {
	}

	public abstract Draft copyInstance();

	/**
	 * NOT_MATCHED for a request of another version.
	 */
	public abstract HandshakeState acceptHandshakeAsServer( ClientHandshake handshakedata ) throws InvalidHandshakeException;

	public abstract HandshakeBuilder postProcessHandshakeResponseAsServer( ClientHandshake request, ServerHandshakeBuilder response ) throws InvalidHandshakeException;

	/**
	 * Reads one frame and consumes its bytes; null, consuming nothing, while the frame is
	 * incomplete.
	 */
	public abstract Framedata translateFrame( WebSocketRawInput input ) throws InvalidDataException;

	public Framedata createFrame( byte[] data, boolean mask ) {
		FramedataImpl1 frame = new FramedataImpl1( Opcode.BINARY, data );
		frame.setTransferemasked( mask );
		return frame;
	}

	public Framedata createFrame( String text, boolean mask ) {
		FramedataImpl1 frame = new FramedataImpl1( Opcode.TEXT, Charsetfunctions.utf8Bytes( text ) );
		frame.setTransferemasked( mask );
		return frame;
	}

	/**
	 * Reads a GET request's line and header fields and consumes them up to the blank line; any
	 * body stays in the input.
	 */
	public Handshakedata translateHandshake( WebSocketRawInput input ) throws InvalidHandshakeException {
		byte[] buffer = input.peekInput();
		int end = ByteArrayUtils.indexOf( buffer, HEADER_END );
		if ( end < 0 )
			throw new IncompleteHandshakeException( buffer.length + 1 );
		String[] lines = new String( buffer, 0, end, StandardCharsets.ISO_8859_1 ).split( "\r\n" );
		String[] requestline = lines[0].split( " " );
		if ( requestline.length != 3 || !requestline[0].equals( "GET" ) || !requestline[2].startsWith( "HTTP/" ) )
			throw new InvalidHandshakeException( "not a GET request: " + lines[0] );
		HandshakeImpl1Client handshake = new HandshakeImpl1Client();
		handshake.setResourceDescriptor( requestline[1] );
		for ( int i = 1; i < lines.length; i++ ) {
			int colon = lines[i].indexOf( ':' );
			if ( colon < 0 )
				throw new InvalidHandshakeException( "not a header field: " + lines[i] );
			handshake.put( lines[i].substring( 0, colon ).trim(), lines[i].substring( colon + 1 ).trim() );
		}
		input.consumeInput( Arrays.copyOf( buffer, end + HEADER_END.length ) );
		return handshake;
	}

	/**
	 * Writes a response: status line, header fields, blank line and the body if there is one.
	 */
	public byte[] createHandshake( HandshakeBuilder handshakedata ) {
		ServerHandshake response = (ServerHandshake) handshakedata;
		StringBuilder header = new StringBuilder( "HTTP/1.1 " );
		header.append( response.getHttpStatus() ).append( ' ' ).append( response.getHttpStatusMessage() ).append( "\r\n" );
		for ( Iterator<String> it = handshakedata.iterateHttpFields(); it.hasNext(); ) {
			String name = it.next();
			header.append( name ).append( ": " ).append( handshakedata.getFieldValue( name ) ).append( "\r\n" );
		}
		header.append( "\r\n" );
		byte[] content = handshakedata.getContent();
		byte[] head = header.toString().getBytes( StandardCharsets.ISO_8859_1 );
		return content == null ? head : ByteArrayUtils.combine( head, content );
	}

	/**
	 * True when the request asks to upgrade its connection to a WebSocket.
	 */
	protected static boolean isUpgrade( ClientHandshake handshakedata ) {
		return handshakedata.getFieldValue( "Upgrade" ).equalsIgnoreCase( "websocket" )
				&& handshakedata.getFieldValue( "Connection" ).toLowerCase().contains( "upgrade" );
	}

	/**
	 * Sets the 101 status and the upgrade fields every draft answers with.
	 */
	protected static void switchProtocols( ServerHandshakeBuilder response, String message, String upgrade ) {
		response.setHttpStatus( (short) 101 );
		response.setHttpStatusMessage( message );
		response.put( "Upgrade", upgrade );
		response.put( "Connection", "Upgrade" );
	}

	protected static byte[] digest( String algorithm, byte[] data ) throws InvalidHandshakeException {
		try {
			return MessageDigest.getInstance( algorithm ).digest( data );
		} catch ( NoSuchAlgorithmException e ) {
			throw new InvalidHandshakeException( algorithm + " is not available" );
		}
	}
}
