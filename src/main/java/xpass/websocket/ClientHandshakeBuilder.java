/*
 * Mutable client handshake that also lets the Request-URI be set.
 */
package xpass.websocket;

public interface ClientHandshakeBuilder extends HandshakeBuilder, ClientHandshake {
	void setResourceDescriptor( String resourceDescriptor );
}
