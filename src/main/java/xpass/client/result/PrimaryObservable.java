/*
 * Observable with no fields of its own, serialized under the primary-observable element name.
 */
package xpass.client.result;

public class PrimaryObservable extends AbstractObservable {
   
   public String getElementName() {
      return "primary-observable";
   }
}
