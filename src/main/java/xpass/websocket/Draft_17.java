package xpass.websocket;

/**
 * RFC 6455 as the browsers speak it: Draft_10's handshake and framing for
 * Sec-WebSocket-Version 13.
 */
public class Draft_17 extends Draft_10 {
	protected boolean acceptsVersion( int version ) {
		return version == 13;
	}

	public Draft copyInstance() {
		return new Draft_17();
	}
}
