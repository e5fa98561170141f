/*
 * Base for results produced by a calculation. It adds an optional version string and the time the
 * calculation took to the timestamped attributes. Both are written and read after the parent's
 * attributes, and -1 marks an unknown duration.
 */
package xpass.client.result;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public abstract class CalculatedObject extends TimeStampedObject {
   protected String pseVersion;

   /**
    * -1 means not measured; the same -1 is the default given to the writer and to the reader of
    * time-to-calculate.
    */
   protected long timeToCalculate = -1L;


   /*------------------ */
   /* Getters & Setters */
   /*------------------ */
   public String getPseVersion() {
      return pseVersion;
   }

   public void setPseVersion(String pseVersion) {
      this.pseVersion = pseVersion;
   }

   public long getTimeToCalculate() {
      return timeToCalculate;
   }

   public void setTimeToCalculate(long timeToCalculate) {
      this.timeToCalculate = timeToCalculate;
   }
   
   /*------------------ */
   /* Utility Methods    */
   /*------------------ */
   public boolean hasAttributes() {
      // Reports true unconditionally, whatever the parent reports, since this level always has
      // attributes to offer the writer.
      return true;
   }
   
   protected void addAttributes(XmlWriter writer) {
      super.addAttributes(writer);
      writer.addNullableAttribute("pse-version", pseVersion);
      writer.addOmittableAttribute("time-to-calculate", timeToCalculate, -1L);
   }

   protected void readAttributes(Node myNode) {
      super.readAttributes(myNode);
      pseVersion = XmlUtils.getAttribute(myNode, "pse-version");
      timeToCalculate = XmlUtils.getLongAttribute(myNode, "time-to-calculate", -1L);
   }
}
