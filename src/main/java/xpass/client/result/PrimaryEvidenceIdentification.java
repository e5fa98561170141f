/*
 * Evidence-identification result holding primary observables keyed by panther ident, with a second
 * lookup by pt name done by scanning. Observables are serialized in the lookup list's iteration
 * order. They are read back from primary-observable children through addPrimaryObservable, so
 * loaded entries are keyed the same way as added ones.
 */
package xpass.client.result;

import java.util.List;

import org.w3c.dom.Node;

import xpass.client.util.general.LookupList;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class PrimaryEvidenceIdentification extends AbstractEvidenceIdentification {
   protected LookupList<String,PrimaryObservable> primaryObservables = new LookupList<String,PrimaryObservable>();

   /*------------------ */
   /* Getters & Setters */
   /*------------------ */
   public String getElementName() {
      return "primary-evidence-identification";
   }

   public boolean hasChildren() {
      return super.hasChildren() || primaryObservables.size() > 0;
   }

   /**
    * Keyed lookup through the LookupList, unlike the pt-name search below.
    */
   public PrimaryObservable getPrimaryObservableByPantherIdent(String pantherIdent) {
      return primaryObservables.get(pantherIdent);
   }

   /**
    * Linear scan returning the first observable whose pt name equals the argument, or null if
    * none; no key is used here.
    */
   public PrimaryObservable getPrimaryObservableByPtName(String ptName) {
      for (PrimaryObservable primaryObservable : primaryObservables) {
         if (primaryObservable.getPtName().equals(ptName)) {
        	 return primaryObservable;
         }
      }
      
      return null;
   }

   public List<PrimaryObservable> getPrimaryObservables() {
      return primaryObservables.getList();
   }

   public void addPrimaryObservable(PrimaryObservable primaryObservable) {
      // Keyed by the panther ident read at the moment of adding, so set it on the observable
      // before this call.
      primaryObservables.add(primaryObservable.getPantherIdent(), primaryObservable);
   }

   /*------------------- */
   /* XML Input & Output */
   /*------------------- */
   protected void addChildren(XmlWriter writer) {
      super.addChildren(writer);
      for (PrimaryObservable primaryObservable : primaryObservables) {
         addChild(writer, primaryObservable);
      }
   }

   protected void readChildrenFromMyNode(Node myNode) {
      super.readChildrenFromMyNode(myNode);
      List<Node> childNodes = XmlUtils.getNodeChildren(myNode, "primary-observable");
      for (Node node : childNodes) {
         addPrimaryObservable((PrimaryObservable) readChildFromChildNode(node, new PrimaryObservable()));
      }
   }
}
