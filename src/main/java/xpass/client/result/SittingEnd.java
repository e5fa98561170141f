/*
 * Marks the end of one sitting, written as a sitting-end event element.
 */
package xpass.client.result;

public class SittingEnd extends SessionEvent {
    public SittingEnd() {
    }

    @Override
	public String getElementName() {
        return "sitting-end";
    }
}
