/*
 * Log entry type for events, adding only its element name to the shared device attributes.
 */
package xpass.client.result;

public class IosEventEntry extends IosLogEntry {

   /*------------------ */
   /* Getters & Setters */
   /*------------------ */
   public String getElementName() {
      return "ipc-event";
   }

}
