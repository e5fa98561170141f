package xpass.websocket;

import java.util.Arrays;

import xpass.client.util.general.ByteArrayUtils;

/**
 * A close frame. The body is a two-byte status code and a UTF-8 reason, or empty for NOCODE.
 */
public class CloseFrameBuilder extends FramedataImpl1 implements CloseFrame {
	protected int code = NOCODE;
	protected String reason = "";

	/**
	 * An empty close frame, which setPayload fills from a received body.
	 */
	public CloseFrameBuilder() {
		super( Opcode.CLOSING, new byte[0] );
	}

	public CloseFrameBuilder( int code, String message ) throws InvalidDataException {
		this();
		if ( code != NOCODE ) {
			byte[] status = { (byte) ( code >> 8 ), (byte) code };
			setPayload( ByteArrayUtils.combine( status, Charsetfunctions.utf8Bytes( message == null ? "" : message ) ) );
		}
	}

	public int getCloseCode() {
		return code;
	}

	public String getMessage() {
		return reason;
	}

	/**
	 * Reads code and reason from the body; a code that may not be sent, or a reason that is not
	 * UTF-8, is refused.
	 */
	public void setPayload( byte[] payload ) throws InvalidDataException {
		code = NOCODE;
		reason = "";
		if ( payload.length == 1 )
			throw new InvalidFrameException( "close frame body of one byte" );
		if ( payload.length >= 2 ) {
			code = ( payload[0] & 0xFF ) << 8 | payload[1] & 0xFF;
			boolean allowed = code >= 1000 && code <= 1003 || code >= 1007 && code <= 1014
					|| code >= 3000 && code <= 4999;
			if ( !allowed )
				throw new InvalidFrameException( "close code " + code + " may not be sent" );
			reason = Charsetfunctions.stringUtf8( Arrays.copyOfRange( payload, 2, payload.length ) );
		}
		super.setPayload( payload );
	}

	public String toString() {
		return super.toString() + " code:" + code;
	}
}
