/*
 * Marks the end of a session, written as a session-end event element.
 */
package xpass.client.result;

public class SessionEnd extends SessionEvent {
    public SessionEnd() {
    }

    @Override
	public String getElementName() {
        return "session-end";
    }
}
