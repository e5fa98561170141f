package xpass.websocket;

/**
 * A frame too big to be held; the connection is closed with TOOBIG.
 */
public class LimitExedeedException extends InvalidDataException {
	public LimitExedeedException( String message ) {
		super( CloseFrame.TOOBIG, message );
	}
}
