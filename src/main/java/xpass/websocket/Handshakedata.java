package xpass.websocket;

import java.util.Iterator;

/**
 * Read side shared by client and server handshakes: named header fields and an optional body. The
 * builder interfaces add the setters on top.
 */
public interface Handshakedata {
	/**
	 * Iterator to go through all httpfield names
	 * @return Iterator which contains all httpfield names
	 * */
	Iterator<String> iterateHttpFields();
	/**
	 * Getter for the value associated with the given httpfieldname
	 * @param name
	 *            name of the httpfield
	 * @return the value to the corrosponding httpfield
	 */
	String getFieldValue( String name );
	/**
	 * Checks if an httpfield exists for the given name
	 * @param name
	 *            name of the httpfield
	 * @return true if the httpfield name exists else false
	 */
	boolean hasFieldValue( String name );
	/**
	 * The content of the http body.
	 * @return content as byte[] data or null if no content has been supplied
	 */
	byte[] getContent();
}
