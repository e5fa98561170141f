/*
 * Marks the start of a session, written as a session-start event element.
 */
package xpass.client.result;

public class SessionStart extends SessionEvent {
    public SessionStart() {
    }

    @Override
	public String getElementName() {
        return "session-start";
    }
}
