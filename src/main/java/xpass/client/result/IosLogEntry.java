/*
 * Abstract log entry that carries the device name and device time as attributes. It also has a
 * factory that turns an XML element into the matching concrete entry. The factory chooses the
 * subclass by tag name, then lets the new entry fill itself from that same element.
 */
package xpass.client.result;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public abstract class IosLogEntry extends ResultObject {

   protected String device;
   protected String deviceTime;

   public boolean hasAttributes() {
      return true;
   }



   /*------------------ */
   /* Getters & Setters */
   /*------------------ */
   public String getDevice() {
      return device;
   }

   public void setDevice(String device) {
      this.device = device;
   }

   public String getDeviceTime() {
      return deviceTime;
   }

   public void setDeviceTime(String deviceTime) {
      this.deviceTime = deviceTime;
   }

   /*------------------- */
   /* XML Input & Output */
   /*------------------- */
   protected void addAttributes(XmlWriter writer) {
      super.addAttributes(writer);
      writer.addAttribute("device", device);
      writer.addAttribute("device-time", deviceTime);
   }

   protected void readAttributes(Node myNode) {
      super.readAttributes(myNode);
      device = XmlUtils.getAttribute(myNode, "device");
      deviceTime = XmlUtils.getAttribute(myNode, "device-time");
   }

   /**
    * Returns a fully read entry; the caller passes the entry's own element, not its parent.
    */
   public static IosLogEntry createFromElement(Element entryElement) {
      IosLogEntry entry = null;
      String elementName = entryElement.getTagName();
      // Tag names match the subclasses' getElementName values, e.g. <ios-command> yields an
      // IosCommandEntry and <ipc-event> an IosEventEntry.
      if (elementName.equals("ios-command")) {
         entry = new IosCommandEntry();
      } else if (elementName.equals("ipc-event")) {
         entry = new IosEventEntry();
      } else {
         // Unknown tags throw Error rather than an Exception, so a catch of Exception does not
         // stop it and the whole log read fails.
         throw new Error("Unrecognized tag name for IosLogEntry: <" + elementName + ">");
      }
      // The entry reads its attributes and text from the element it was created for.
      entry.fromMyNode(entryElement);
      return entry;
   }
}
