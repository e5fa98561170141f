package xpass.websocket;

/**
 * Response-side view: the status line on top of the shared header fields and body.
 */
public interface ServerHandshake extends Handshakedata {
	/**
	 * Returns the HTTP Status-Code as defined in RFC2616,
	 * <code>101</code> is one example of a valid HTTP Status-Code. 
	 **/
	short getHttpStatus();
	/**
	 * Returns the HTTP Reason-Phrase as defined in RFC2616,
	 * <code>Switching Protocols</code> is one example of a valid
	 * HTTP Reason-Phrase
	 **/
	String getHttpStatusMessage();
}
