package xpass.websocket;

/**
 * Result of matching a handshake, with only these two outcomes.
 */
public enum HandshakeState {
	/** Match */
	MATCHED,
	/** No Match */
	NOT_MATCHED
}
