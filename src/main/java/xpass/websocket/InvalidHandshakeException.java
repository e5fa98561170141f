package xpass.websocket;

/**
 * A handshake that can't be read or answered; the connection attempt ends with a protocol error.
 */
public class InvalidHandshakeException extends InvalidDataException {
	public InvalidHandshakeException( String message ) {
		super( CloseFrame.PROTOCOL_ERROR, message );
	}
}
