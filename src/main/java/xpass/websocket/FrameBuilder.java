/*
 * Mutable frame that adds setters for the fields Framedata exposes; setPayload may reject invalid
 * data.
 */
package xpass.websocket;

public interface FrameBuilder extends Framedata {
	void setFin( boolean fin );
	void setOptcode( Opcode optcode );
	void setPayload( byte[] payload ) throws InvalidDataException;
	void setTransferemasked( boolean transferemasked );
}
