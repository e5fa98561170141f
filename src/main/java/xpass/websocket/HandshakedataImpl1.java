/*
 * Keeps a handshake's header fields in one sorted map and its optional body in a field; the drafts
 * read through getFieldValue and hasFieldValue and write through put.
 */
package xpass.websocket;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Header fields by case-insensitive name, and the body. A missing field reads as "".
 */
public class HandshakedataImpl1 implements HandshakeBuilder {
	protected byte[] content;
	/**
	 * upgrade and Upgrade are one key; a later put under either spelling replaces the value but
	 * keeps the first spelling.
	 */
	protected TreeMap<String, String> map = new TreeMap<String, String>( String.CASE_INSENSITIVE_ORDER );

	public Iterator<String> iterateHttpFields() {
		// Names come out in case-insensitive alphabetical order, not as added, and the iterator
		// can't remove them.
		return Collections.unmodifiableSet( map.keySet() ).iterator();
	}

	public String getFieldValue( String name ) {
		String value = map.get( name );
		return value == null ? "" : value;
	}

	public boolean hasFieldValue( String name ) {
		return map.containsKey( name );
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent( byte[] content ) {
		this.content = content;
	}

	public void put( String name, String value ) {
		map.put( name, value );
	}
}
