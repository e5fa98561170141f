/*
 * Log entry for one command: the command string is the element's text and the prompt is an
 * attribute. Its attributes are added after the device fields from the parent. Reading fills the
 * prompt and command from the same places they are written to.
 */
package xpass.client.result;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class IosCommandEntry extends IosLogEntry {

   protected String command;
   protected String prompt;

   /*------------------ */
   /* Getters & Setters */
   /*------------------ */
   public String getElementName() {
      return "ios-command";
   }
   
   /**
    * Text counts as present only when the command is non-empty.
    */
   public boolean hasText() { return nonEmptyString(command); }

   public String getCommand() {
      return command;
   }

   public void setCommand(String command) {
      this.command = command;
   }

   public String getPrompt() {
      return prompt;
   }

   public void setPrompt(String prompt) {
      this.prompt = prompt;
   }

   /*------------------- */
   /* XML Input & Output */
   /*------------------- */
   protected void addAttributes(XmlWriter writer) {
      super.addAttributes(writer);
      writer.addAttribute("prompt", prompt);
   }

   protected void addText(XmlWriter writer) {
      writer.addText(command);
   }

   protected void readAttributes(Node myNode) {
      super.readAttributes(myNode);
      prompt = XmlUtils.getAttribute(myNode, "prompt");
   }

   protected void readText(Node myNode) {
      // The command comes back from the element text, mirroring addText above.
      command = XmlUtils.getTransitiveText(myNode);
   }
}
