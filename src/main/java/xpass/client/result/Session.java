/*
 * Keeps the events of a session in the order they were added and writes them as the children of a
 * session element. The first event is taken as the session start and the last as the possible
 * session end, while timing queries scan from the newest event backwards. A cached sittingStart
 * points at the latest SittingStart; addEvent and removeEvent keep it current, and reading XML
 * rebuilds the list through addEvent.
 */
package xpass.client.result;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class Session extends ResultObject {
    /**
     * Live list handed out by getEvents; edits made through it bypass the sittingStart cache.
     */
    protected List<SessionEvent> events = new ArrayList<SessionEvent>();
    protected SittingStart sittingStart;

    @Override
	public String getElementName() {
        return "session";
    }
    
    public String getMostRecentPtVersion() {
        return sittingStart == null ? null : sittingStart.getPtVersion();
    }
    
    public SittingStart getSittingStart() {
        return sittingStart;
    }

    public XpassSession getXpassSession() {
        return sittingStart == null ? null : sittingStart.getXpassSession();
    }

    public long getTimeUsed() {
        SessionEvent lastEvent = getLastEvent();
        return lastEvent == null ? -1 : lastEvent.getTimeUsed();
    }

    public long getTimeAllowed() {
        SessionEvent lastEvent = getLastEvent();
        return lastEvent == null ? -1 : lastEvent.getTimeAllowed();
    }

    public String getEndTimeString() {
        SessionEnd sessionEnd = getSessionEnd();
        return sessionEnd == null ? "N/A" : sessionEnd.getClientTimeString();
    }

    public String getStartTimeString() {
        SessionStart sessionStart = getSessionStart();
        return sessionStart == null ? "N/A" : sessionStart.getClientTimeString();
    }

    /**
     * Only the last event counts, so a SessionEnd followed by any other event yields null.
     */
    public SessionEnd getSessionEnd() {
        if (events.isEmpty()) return null;
        SessionEvent lastEvent = events.get(events.size() - 1);
        return lastEvent instanceof SessionEnd ? (SessionEnd) lastEvent : null;
    }

    public SessionStart getSessionStart() {
        return events.isEmpty() ? null : (SessionStart) events.get(0);
    }

    public SessionEvent getLastEvent() {
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    /**
     * Scans the list instead of reading the cache, so it also sees edits made through getEvents.
     */
    public SittingStart getLatestSittingStart() {
        for (int i = events.size() - 1; i >= 0; i--) {
            SessionEvent event = events.get(i);
            if (event instanceof SittingStart) return (SittingStart) event;
        }
        return null;
    }
    
    public boolean endsWithSittingEnd() {
        SessionEvent lastEvent = getLastEvent();
        return lastEvent != null && lastEvent instanceof SittingEnd;
    }

    /**
     * Events whose time is already set are left alone, since each one fills in only a placeholder.
     */
    public void fillInClientTime(Calendar clientTime) {
        for (SessionEvent event : events) {
            event.fillInClientTime(clientTime);
        }
    }
    
    public void fillInServerTime(Calendar serverTime) {
        for (SessionEvent event : events) {
            event.fillInServerTime(serverTime);
        }
    }
    
    /**
     * Events read without a time-remaining attribute hold -1 and are skipped. Example: remaining
     * times 300 then -1, oldest first, return 300.
     */
    public long getTimeRemaining() {
        for (int i = events.size() - 1; i >= 0; i--) {
            SessionEvent event = events.get(i);
            if (event.hasTimeRemaining()) return event.getTimeRemaining();
        }
        return -1;
    }
    
    /**
     * Needs a sitting start to be present. Example: time allowed 3600000 and current remaining
     * 3000000 give time used 600000. The server time is left as a placeholder for
     * fillInServerTime.
     */
    public void noteAutoSave(byte[] pkaBytes, IosLog iosLog, Calendar currentTime) {
        long timeAllowed = sittingStart.getTimeAllowed();
        long currentTimeRemaining = sittingStart.getCurrentTimeRemaining();
        long currentTimeUsed = timeAllowed - currentTimeRemaining;
        AutoSave autoSave = new AutoSave();
        autoSave.setClientTime(currentTime);
        autoSave.setServerTimeForFillIn();
        autoSave.setTimeRemaining(currentTimeRemaining);
        autoSave.setTimeUsed(currentTimeUsed);
        WorkProductSummary summary = autoSave.getOrCreateWorkProductSummary();
        summary.setPkaContents(pkaBytes);
        summary.setCommandSize(iosLog.getCommandSize());
        addEvent(autoSave);
    }

    @Override
	public boolean hasChildren() {
        return super.hasChildren() || events.size() > 0;
    }

    public List<SessionEvent> getEvents() {
        return events;
    }

    public void addEvent(SessionEvent event) {
        events.add(event);
        if (event instanceof SittingStart) sittingStart = (SittingStart) event;
    }

    /**
     * The rescan resets sittingStart in case the removed event was the cached one.
     */
    public void removeEvent(SessionEvent event) {
        events.remove(event);
        findSittingStart();
    }
    
    /**
     * Keeps overwriting while it walks forward, so the last SittingStart wins, and a list without
     * one leaves null.
     */
    protected void findSittingStart() {
        sittingStart = null;
        for (SessionEvent event : events) {
            if (event instanceof SittingStart)  sittingStart = (SittingStart) event;
        }
    }

    @Override
	protected void addChildren(XmlWriter writer) {
        super.addChildren(writer);
        for (SessionEvent event : events) {
            addChild(writer, event);
        }
    }

    @Override
	protected void readChildrenFromMyNode(Node myNode) {
        super.readChildrenFromMyNode(myNode);

        // Every element child must have a known event tag, since createFromElement throws an Error
        // otherwise.
        List<Element> childElements = XmlUtils.getElementChildren(myNode);
        for (Element element : childElements) {
            addEvent(SessionEvent.createFromElement(element));
        }
    }
}
