/*
 * Evidence-identification result holding an ordered list of compound observables, each of which
 * may carry feedback text. Feedback is gathered by scanning the list in order and keeping only
 * entries whose feedback is non-empty. Observables are written as child elements in list order. On
 * reading they come from compound-observable children and are appended to whatever the list
 * already holds.
 */
package xpass.client.result;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class CompoundEvidenceIdentification extends AbstractEvidenceIdentification {
   /**
    * A plain list rather than a keyed lookup, so several observables may share a panther ident and
    * lookups scan it in order.
    */
   protected List<CompoundObservable> compoundObservables = new ArrayList<CompoundObservable>();

   /*------------------ */
   /* Getters & Setters */
   /*------------------ */
   public String getElementName() {
      return "compound-evidence-identification";
   }
   
   public boolean hasFeedback() {
      for (CompoundObservable compoundObservable : compoundObservables) {
         if (compoundObservable.hasFeedback()) return true;
      }
      return false;
   }
   
   /**
    * Builds a new list on each call, in observable order, with one string per observable that has
    * feedback; e.g. three observables with feedback only on the second give a one-element list.
    */
   public List<String> getFeedback() {
      List<String> answer = new ArrayList<String>();
      for (CompoundObservable compoundObservable : compoundObservables) {
         if (compoundObservable.hasFeedback()) {
            answer.add(compoundObservable.getFeedback());
         }
      }
      return answer;
   }

   public boolean hasChildren() {
      return super.hasChildren() || compoundObservables.size() > 0;
   }

   public List<CompoundObservable> getCompoundObservables() {
      // Returns the live list, so changes made by callers show up in what is serialized.
      return compoundObservables;
   }

   /**
    * Linear scan returning the first observable whose panther ident equals the argument, or null
    * when none match.
    */
   public CompoundObservable getCompoundObservableByPantherIdent(String pantherIdent) {
        for (CompoundObservable observable : compoundObservables) {
          if (observable.getPantherIdent().equals(pantherIdent)) return observable;
        }
        return null;
    }

   public void addCompoundObservable(CompoundObservable compoundObservable) {
      compoundObservables.add(compoundObservable);
   }

   /*------------------- */
   /* XML Input & Output */
   /*------------------- */
   protected void addChildren(XmlWriter writer) {
      super.addChildren(writer);
      for (CompoundObservable observable : compoundObservables) {
         addChild(writer, observable);
      }
   }

   protected void readChildrenFromMyNode(Node myNode) {
      super.readChildrenFromMyNode(myNode);
      List<Node> childNodes = XmlUtils.getNodeChildren(myNode, "compound-observable");
      for (Node node : childNodes) {
         // Appends without clearing, so reading into an object that already has entries keeps the
         // earlier ones.
         compoundObservables.add((CompoundObservable) readChildFromChildNode(node, new CompoundObservable()));
      }
   }
}
