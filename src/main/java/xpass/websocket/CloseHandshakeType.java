package xpass.websocket;

/**
 * The CloseHandshakeType indicates if and how a close frame was send.
 */
public enum CloseHandshakeType {
	/**
	 * The constant order sets ordinal() and compareTo, so reordering changes both.
	 */
	NONE, ONEWAY, TWOWAY
}
