/*
 * Session event marking an interrupted exam; it supplies only its element name.
 */
package xpass.client.result;

public class ExamInterrupted extends SessionEvent {

   /*------------------ */
   /* Getters & Setters */
   /*------------------ */
   public String getElementName() {
      return "exam-interrupted";
   }

}
