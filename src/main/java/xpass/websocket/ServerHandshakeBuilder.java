/*
 * Mutable server handshake that lets the status code and reason phrase be set.
 */
package xpass.websocket;

public interface ServerHandshakeBuilder extends HandshakeBuilder, ServerHandshake {
	void setHttpStatus( short status );
	public void setHttpStatusMessage( String message );
}
