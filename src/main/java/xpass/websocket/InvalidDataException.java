package xpass.websocket;

/**
 * Bytes that break the protocol. The connection is closed with getCloseCode().
 */
public class InvalidDataException extends Exception {
	protected int closecode;

	public InvalidDataException( int closeCode, String message ) {
		super( message );
		this.closecode = closeCode;
	}

	public int getCloseCode() {
		return closecode;
	}
}
