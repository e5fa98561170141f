/*
 * Adds the request target, such as /chat, to the header fields and body that HandshakedataImpl1
 * keeps.
 */
package xpass.websocket;

/**
 * A request as Draft.translateHandshake reads it.
 */
public class HandshakeImpl1Client extends HandshakedataImpl1 implements ClientHandshakeBuilder {
	protected String resourceDescriptor;

	public String getResourceDescriptor() {
		return resourceDescriptor;
	}

	public void setResourceDescriptor( String resourceDescriptor ) {
		this.resourceDescriptor = resourceDescriptor;
	}
}
