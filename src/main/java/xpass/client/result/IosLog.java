/*
 * Ordered log of command and event entries that also keeps running counts per entry kind. Both add
 * and readChildrenFromMyNode insert through addEntry, which keeps the counts in step with the
 * list. Reading builds each entry from a child element with the entry factory, and a child tag the
 * factory does not recognise ends the read with an Error.
 */
package xpass.client.result;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class IosLog extends ResultObject {
   /**
    * Add entries only through addEntry or add so the three counters match this list; getEntries
    * hands out the live list.
    */
   protected List<IosLogEntry> entries = new ArrayList<IosLogEntry>();
   
   /**
    * Counts by runtime type: command entries, event entries and any other subclass; e.g. two
    * commands and one event give 2, 1 and 0.
    */
   protected int commandSize = 0;
   protected int eventSize = 0;
   protected int otherSize = 0;
   
 
   /*------------------ */
   /* Getters & Setters */
   /*------------------ */
   public String getElementName() {
      return "log";
   }
   
   public boolean hasAttributes() { return true; }
   
   public boolean hasChildren() {
      return super.hasChildren() || entries.size() > 0;
   }

   public List<IosLogEntry> getEntries() {
      return entries;
   }
   
   public void addEntry(IosLogEntry entry) {
      entries.add(entry);
      // Any entry that is neither a command nor an event is counted in otherSize.
      if (entry instanceof IosCommandEntry) {
         commandSize++;
      } else if (entry instanceof IosEventEntry) {
         eventSize++;
      } else {
         otherSize++;
      }
   }
   
   /**
    * Adds each entry in order via addEntry; the parameter shadows the field, so the loop walks the
    * argument.
    */
   public void add(List<IosLogEntry> entries) {
      for (IosLogEntry entry : entries) {
        addEntry(entry);
      }
   }
   
   public int getCommandSize() {
      return commandSize;
   }
   
   public int getEventSize() {
      return eventSize;
   }
   
   public int getOtherSize() {
      return otherSize;
   }

   /*------------------- */
   /* XML Input & Output */
   /*------------------- */
   protected void addAttributes(XmlWriter writer) {
      super.addAttributes(writer);
      // Only the command count is written; on reading, the counts are rebuilt from the child
      // elements through addEntry rather than taken from this attribute.
      writer.addAttribute("command-size", commandSize);
   }

   

   protected void addChildren(XmlWriter writer) {
      super.addChildren(writer);
      for (IosLogEntry entry : entries) {
         addChild(writer, entry);
      }
   }
   
   protected void readChildrenFromMyNode(Node myNode) {
      super.readChildrenFromMyNode(myNode);
      // Takes every element child, whatever its tag, and leaves it to the factory to reject
      // unknown ones.
      List<Element> childElements = XmlUtils.getElementChildren(myNode);
      for (Element element : childElements) {
         addEntry(IosLogEntry.createFromElement(element));
      }
   }

}
