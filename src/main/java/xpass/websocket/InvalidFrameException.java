package xpass.websocket;

/**
 * A frame that breaks the framing rules; the connection is closed with a protocol error.
 */
public class InvalidFrameException extends InvalidDataException {
	public InvalidFrameException( String message ) {
		super( CloseFrame.PROTOCOL_ERROR, message );
	}
}
