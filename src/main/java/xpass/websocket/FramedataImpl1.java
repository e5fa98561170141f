/*
 * Holds one frame's fin bit, opcode, payload and masking choice in plain fields. The drafts fill
 * them when reading, and Draft.createFrame fills them when sending. append joins continuation
 * frames on, so a fragmented message ends as a single frame.
 */
package xpass.websocket;

import xpass.client.util.general.ByteArrayUtils;

/**
 * A frame with its payload held unmasked; getTransfereMasked tells whether it is masked on the
 * wire when sent.
 */
public class FramedataImpl1 implements FrameBuilder {
	/**
	 * A new frame is final unless setFin says otherwise.
	 */
	protected boolean fin = true;
	protected Opcode optcode;
	protected byte[] unmaskedpayload;
	/**
	 * Off by default, so a frame goes out unmasked unless asked.
	 */
	protected boolean transferemasked = false;

	public FramedataImpl1( Opcode optcode, byte[] payload ) {
		this.optcode = optcode;
		this.unmaskedpayload = payload;
	}

	/**
	 * Takes over every field of another frame, its masking choice included.
	 */
	public FramedataImpl1( Framedata f ) {
		fin = f.isFin();
		optcode = f.getOpcode();
		unmaskedpayload = f.getPayloadData();
		transferemasked = f.getTransfereMasked();
	}

	public boolean isFin() {
		return fin;
	}

	public Opcode getOpcode() {
		return optcode;
	}

	public boolean getTransfereMasked() {
		return transferemasked;
	}

	public byte[] getPayloadData() {
		return unmaskedpayload;
	}

	public void setFin( boolean fin ) {
		this.fin = fin;
	}

	public void setOptcode( Opcode optcode ) {
		this.optcode = optcode;
	}

	public void setPayload( byte[] payload ) throws InvalidDataException {
		unmaskedpayload = payload;
	}

	public void setTransferemasked( boolean transferemasked ) {
		this.transferemasked = transferemasked;
	}

	/**
	 * Only a continuation frame can be joined on; its fin becomes this frame's.
	 */
	public void append( Framedata nextframe ) throws InvalidFrameException {
		if ( nextframe.getOpcode() != Opcode.CONTINUOUS )
			throw new InvalidFrameException( "a " + nextframe.getOpcode() + " frame can't continue a message" );
		// The pieces are joined in arrival order, so 3 bytes and then 2 give 5; the opcode stays
		// this frame's.
		unmaskedpayload = ByteArrayUtils.combine( unmaskedpayload, nextframe.getPayloadData() );
		// Once a final continuation arrives, fin turns true and the message is complete.
		fin = nextframe.isFin();
	}

	public String toString() {
		return "Framedata{ optcode:" + optcode + ", fin:" + fin + ", payloadlength:" + unmaskedpayload.length + " }";
	}
}
