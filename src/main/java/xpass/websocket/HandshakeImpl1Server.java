package xpass.websocket;

/**
 * A response, filled in by the draft that matched the request.
 */
public class HandshakeImpl1Server extends HandshakedataImpl1 implements ServerHandshakeBuilder {
	protected short httpstatus;
	protected String httpstatusmessage;

	public short getHttpStatus() {
		return httpstatus;
	}

	public String getHttpStatusMessage() {
		return httpstatusmessage;
	}

	public void setHttpStatus( short status ) {
		httpstatus = status;
	}

	public void setHttpStatusMessage( String message ) {
		httpstatusmessage = message;
	}
}
