/*
 * Calculated result that collects Smv children keyed by their vds ident. Lookups by ident go
 * through the LookupList, while iteration and getSmvs follow its list. On reading, each smv child
 * is parsed and passed through addSmv, so it is keyed the same way as entries added in code.
 */
package xpass.client.result;

import java.util.List;

import org.w3c.dom.Node;

import xpass.client.util.general.LookupList;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class EvidenceAccumulation extends CalculatedObject {
   protected LookupList<String,Smv> smvs = new LookupList<String,Smv>();


   /*------------------ */
   /* Getters & Setters */
   /*------------------ */
   public String getElementName() {
      return "evidence-accumulation";
   }

   public boolean hasChildren() {
      return super.hasChildren() || smvs.size() > 0;
   }

   /**
    * Keyed lookup by vds ident through the LookupList; no list scan is done here.
    */
   public Smv getSmv(String vdsIdent) {
      return smvs.get(vdsIdent);
   }

   public List<Smv> getSmvs() {
      return smvs.getList();
   }

   public void addSmv(Smv smv) {
      // The key is the vds ident read from the Smv at insertion, so set the ident on the Smv
      // before adding it.
      smvs.add(smv.getVdsIdent(), smv);
   }

   /*------------------- */
   /* XML Input & Output */
   /*------------------- */
   protected void addChildren(XmlWriter writer) {
      super.addChildren(writer);
      for (Smv smv : smvs) {
         addChild(writer, smv);
      }
   }

   protected void readChildrenFromMyNode(Node myNode) {
      super.readChildrenFromMyNode(myNode);
      List<Node> childNodes = XmlUtils.getNodeChildren(myNode, "smv");
      for (Node node : childNodes) {
         addSmv((Smv) readChildFromChildNode(node, new Smv()));
      }
   }
}
