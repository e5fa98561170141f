package xpass.websocket;

/**
 * Request-side view: the shared header and body access plus the request target.
 */
public interface ClientHandshake extends Handshakedata {
	/**
	 * Returns the HTTP Request-URI. The Request-URI is a resource descriptor
	 * string that identifies the resource ("/websocket")
	 * 
	 */
	String getResourceDescriptor();
}
