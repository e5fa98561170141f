package xpass.websocket;

public interface HandshakeBuilder extends Handshakedata {
	/**
	 * Sets the body that getContent returns; until this is called, getContent gives null.
	 */
	void setContent(byte[] content);
	/** 
	 * Across all field names only one value is associated with each of those. 
	 * Field names are stored case insensitive.
	 * @param name
	 *            Name of the http header field
	 * @param value
	 *            Value to be associated with it
	 */
	void put( String name, String value );
}
