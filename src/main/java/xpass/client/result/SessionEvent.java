/*
 * Base for timed session events. It adds remaining and used time to the timestamps and writes both
 * as optional attributes. A value of -1 means unknown: reading gives an absent attribute the value
 * -1, and writing passes -1 as the value to omit. createFromElement maps a tag name to the
 * concrete event class and lets that class read itself from the element.
 */
package xpass.client.result;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public abstract class SessionEvent extends TimeStampedObject {
    protected long timeRemaining;
    protected long timeUsed;

    public SessionEvent() {
    }

    @Override
	public boolean hasAttributes() {
        return true;
    }

    /**
     * Derived, not stored. Example: 300 remaining plus 600 used gives 900 allowed.
     */
    public long getTimeAllowed() {
        return timeRemaining + timeUsed;
    }

    public long getTimeRemaining() {
        return timeRemaining;
    }

    public void setTimeRemaining(long timeRemaining) {
        this.timeRemaining = timeRemaining;
    }

    /**
     * Zero still counts as a known time; only negative values, such as the -1 default, are treated
     * as absent.
     */
    public boolean hasTimeRemaining() {
        return timeRemaining >= 0;
    }

    public long getTimeUsed() {
        return timeUsed;
    }

    public void setTimeUsed(long timeUsed) {
        this.timeUsed = timeUsed;
    }

    @Override
	protected void addAttributes(XmlWriter writer) {
        super.addAttributes(writer);
        writer.addOmittableAttribute("time-remaining", timeRemaining, -1L);
        writer.addOmittableAttribute("time-used", timeUsed, -1L);
    }

    @Override
	protected void readAttributes(Node myNode) {
        super.readAttributes(myNode);
        serverTimeString = XmlUtils.getAttribute(myNode, "server-time");
        timeRemaining = XmlUtils.getLongAttribute(myNode, "time-remaining", -1L);
        timeUsed = XmlUtils.getLongAttribute(myNode, "time-used", -1L);
    }

    /**
     * An unknown tag throws an Error instead of returning null, so one bad child stops the reading
     * of the whole session.
     */
    public static SessionEvent createFromElement(Element eventElement) {
        SessionEvent event = null;
        String elementName = eventElement.getTagName();
        if (elementName.equals("auto-save")) event = new AutoSave();
        else if (elementName.equals("exam-interrupted")) event = new ExamInterrupted();
        else if (elementName.equals("final-save")) event = new FinalSave();
        else if (elementName.equals("session-end")) event = new SessionEnd();
        else if (elementName.equals("session-start")) event = new SessionStart();
        else if (elementName.equals("sitting-end")) event = new SittingEnd();
        else if (elementName.equals("sitting-start")) event = new SittingStart();
        else throw new Error("Unrecognized tag name for SessionEvent: <" + elementName + ">");

        event.fromMyNode(eventElement);
        return event;
    }
}
