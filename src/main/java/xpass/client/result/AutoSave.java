/*
 * Session event for an automatic save that can carry a summary of the work product. The summary is
 * created lazily by summarize or getOrCreateWorkProductSummary. hasChildren reports it so that it
 * takes part in child output once it exists. Reading replaces it with whatever readOptionalChild
 * yields for this node.
 */
package xpass.client.result;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlWriter;

public class AutoSave extends SessionEvent {

   protected WorkProductSummary workProductSummary;

   /*------------------ */
   /* Getters & Setters */
   /*------------------ */
   public String getElementName() {
      return "auto-save";
   }

   public boolean hasChildren() {
      return super.hasChildren() || workProductSummary != null;
   }

   public WorkProductSummary getWorkProductSummary() {
      return workProductSummary;
   }

   /**
    * Lazily creates the summary so callers can fill it without a null check; repeated calls return
    * the same instance.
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

   
   /*------------------ */
   /* Utility Methods    */
   /*------------------ */
   public void summarize(WorkProduct workProduct) {
      // Delegates to the summary, creating it first if needed, so after this call hasChildren is
      // true.
      getOrCreateWorkProductSummary().summarize(workProduct);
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
      // Replaces any existing summary with the result of readOptionalChild, which is handed a
      // fresh WorkProductSummary to work with.
      workProductSummary = (WorkProductSummary) readOptionalChild(myNode, new WorkProductSummary());
   }
}
