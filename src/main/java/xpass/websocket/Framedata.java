package xpass.websocket;

/** 
 * The interface for Framedata implementation which can be feeded into a {@link FrameBuilder}
 */
public interface Framedata {
	/**
	 * Indicates that this is the final fragment in a message.  The first fragment MAY also be the final fragment.
	 */
	boolean isFin();

	/**
	 * indicates wether the message is encoded or not.
	 */
	boolean getTransfereMasked();

	/**
	 * Defines the interpretation of the "Payload data".  If an unknown
	 *  opcode is received, the receiving endpoint MUST _Fail the WebSocket Connection_.  The following values are defined.
	 *  <ul>
	 *  <li>%x0 denotes a continuation frame
	 *  <li>%x1 denotes a text frame
	 *  <li>%x2 denotes a binary frame
	 *  <li>%x3-7 are reserved for further non-control frames
	 *  <li>%x8 denotes a connection close
	 *  <li>%x9 denotes a ping
	 *  <li>%xA denotes a pong
	 *  <li>%xB-F are reserved for further control frames
	 *  </ul>
	 */
	Opcode getOpcode();

	/**
	 * The 0 or more bytes of payload data of the frame.
	 * @return the frame payload or an empty byte[]. Never null
	 */
	byte[] getPayloadData();

	/**
	 * Joins nextframe onto this frame and may throw InvalidFrameException when they cannot be
	 * combined. Opcode has no constant for the reserved ranges listed above, so only the six
	 * defined kinds can be expressed.
	 */
	public void append( Framedata nextframe ) throws InvalidFrameException;
}
