/*
 * Observable whose element text carries optional feedback. hasText mirrors hasFeedback, tying text
 * output to non-empty feedback, and readText restores the feedback from the element's text.
 */
package xpass.client.result;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class CompoundObservable extends AbstractObservable {
   protected String feedback;
   

   /*------------------ */
   /* Getters & Setters */
   /*------------------ */
   public String getElementName() {
      return "compound-observable";
   }
   
   public boolean hasText() { return hasFeedback(); }
   
   public boolean hasFeedback() {
	   return nonEmptyString(feedback);
   }
   
   public String getFeedback() {
	   return feedback;
   }
   
   public void setFeedback(String feedback) {
	   this.feedback = feedback;
   }
   
   /*------------------- */
   /* XML Input & Output */
   /*------------------- */
   protected void addText(XmlWriter writer) {
      writer.addText(feedback);
   }
   
   protected void readText(Node myNode) {
      // Takes the feedback from the element's text via getTransitiveText, the counterpart of
      // addText above.
      feedback = XmlUtils.getTransitiveText(myNode);
   }

}
