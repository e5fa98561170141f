/*
 * Session event for the final save that can carry a work product summary. It creates the summary
 * lazily and handles it as an optional child, in the same way as the auto-save event.
 */
package xpass.client.result;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlWriter;

public class FinalSave extends SessionEvent {

   protected WorkProductSummary workProductSummary;

   /*------------------ */
   /* Getters & Setters */
   /*------------------ */
   public String getElementName() {
      return "final-save";
   }

   public boolean hasChildren() {
      return super.hasChildren() || workProductSummary != null;
   }

   public WorkProductSummary getWorkProductSummary() {
      return workProductSummary;
   }

   /**
    * Creates the summary on first use so callers can fill it directly; after this call hasChildren
    * reports true.
    */
   public WorkProductSummary getOrCreateWorkProductSummary() {
      if (workProductSummary == null) {
         workProductSummary = new WorkProductSummary();
      }
      return workProductSummary;
   }

   public void setWorkProductSummary(WorkProductSummary workProductSummary) {
      this.workProductSummary = workProductSummary;
   }


   /*------------------- */
   /* XML Input & Output */
   /*------------------- */
   protected void addChildren(XmlWriter writer) {
      super.addChildren(writer);
      addOptionalChild(writer, workProductSummary);
   }

   protected void readChildrenFromMyNode(Node myNode) {
      super.readChildrenFromMyNode(myNode);
      // Overwrites any existing summary with what readOptionalChild returns when given a fresh
      // instance.
      workProductSummary = (WorkProductSummary) readOptionalChild(myNode, new WorkProductSummary());
   }
}
