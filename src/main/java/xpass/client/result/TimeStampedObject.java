/*
 * Gives result objects a client time and a server time, each held both as a Calendar and as the
 * string written to XML. A string may hold a placeholder instead of a date, and the fill-in
 * methods replace only placeholders, so a time that has been set is not changed by later fill-ins.
 * Setting a Calendar formats the string through Utilities.dateString; setting a string parses it
 * back. Reading XML passes each attribute through the string setters and uses the placeholder when
 * the attribute is absent.
 */
package xpass.client.result;

import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Node;

import xpass.client.util.general.Utilities;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public abstract class TimeStampedObject extends ResultObject {
    protected Calendar clientTime;
    protected Calendar serverTime;
    // Placeholder values stay in place until fillInClientTime / fillInServerTime supply the real time
    protected String clientTimeString = "@@@CLIENT_TIME@@@";
    protected String serverTimeString = "@@@SERVER_TIME@@@";

    public TimeStampedObject() {
    }

    @Override
	public boolean hasAttributes() {
        return true;
    }

    public Calendar getClientTime() {
        return clientTime;
    }

    public String getClientTimeString() {
        return clientTimeString;
    }

    public void fillInClientTime(Calendar clientTime) {
        // Example: a new object, or one read without client-time, still holds the placeholder and
        // takes the given time; after setClientTime the string no longer matches and this call
        // does nothing.
        if (clientTimeString.equals("@@@CLIENT_TIME@@@")) {
            setClientTime(clientTime);
        }
    }

    public void setClientTime() {
        setClientTime(Calendar.getInstance());
    }

    public void setClientTime(Calendar clientTime) {
        this.clientTime = clientTime;
        clientTimeString = Utilities.dateString(clientTime);
    }

    /**
     * The Calendar is cleared as well to keep it in step with the string, so getClientTime returns
     * null while the time is pending.
     */
    public void setClientTimeForFillIn() {
        clientTimeString = "@@@CLIENT_TIME@@@";
        clientTime = null;
    }

    /**
     * The string is always kept. If parsing throws, the exception is swallowed, the text (such as
     * the placeholder) stays as it is and the Calendar is cleared.
     */
    public void setClientTimeString(String clientTimeString) {
        this.clientTimeString = clientTimeString;
        try {
            Date clientDate = Utilities.dateFromString(clientTimeString);
            clientTime = Calendar.getInstance();
            clientTime.setTime(clientDate);
        } catch (Exception e) {
            clientTime = null;
        }
    }

    public Calendar getServerTime() {
        return serverTime;
    }

    public String getServerTimeString() {
        return serverTimeString;
    }

    /**
     * Same rule as fillInClientTime, applied to the server time.
     */
    public void fillInServerTime(Calendar serverTime) {
        if (serverTimeString.equals("@@@SERVER_TIME@@@")) {
            setServerTime(serverTime);
        }
    }

    public void setServerTime() {
        setServerTime(Calendar.getInstance());
    }

    public void setServerTime(Calendar serverTime) {
        this.serverTime = serverTime;
        serverTimeString = Utilities.dateString(serverTime);
    }

    public void setServerTimeForFillIn() {
        serverTimeString = "@@@SERVER_TIME@@@";
        serverTime = null;
    }

    public void setServerTimeString(String serverTimeString) {
        this.serverTimeString = serverTimeString;
        try {
            Date serverDate = Utilities.dateFromString(serverTimeString);
            serverTime = Calendar.getInstance();
            serverTime.setTime(serverDate);
        } catch (Exception e) {
            serverTime = null;
        }
    }

    @Override
	protected void addAttributes(XmlWriter writer) {
        super.addAttributes(writer);
        // The strings are written, not the Calendars, so a pending time is written as its
        // placeholder.
        writer.addNullableAttribute("client-time", clientTimeString);
        writer.addNullableAttribute("server-time", serverTimeString);
    }

    @Override
	protected void readAttributes(Node myNode) {
        super.readAttributes(myNode);
        setClientTimeString(XmlUtils.getOptionalAttribute(myNode, "client-time",
                "@@@CLIENT_TIME@@@"));
        setServerTimeString(XmlUtils.getOptionalAttribute(myNode, "server-time",
                "@@@SERVER_TIME@@@"));
    }
}
