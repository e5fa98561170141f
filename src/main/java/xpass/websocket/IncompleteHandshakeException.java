package xpass.websocket;

/**
 * Not enough bytes for a handshake yet; the caller waits for more input.
 */
public class IncompleteHandshakeException extends RuntimeException {
	public IncompleteHandshakeException( int preferredSize ) {
		super( "incomplete handshake, " + preferredSize + " bytes wanted" );
	}
}
