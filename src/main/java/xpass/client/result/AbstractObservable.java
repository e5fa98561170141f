/*
 * Holds the scoring state shared by primary and compound observables: a value, three identifiers,
 * a correctness flag, and earned and possible points. Attributes are written and read in matching
 * pairs. Each side calls the parent's version first, so inherited attributes are handled before
 * these. Points use -1 as the not-set marker. The correctness flag is a nullable Boolean, so a
 * missing attribute is kept apart from false when read back.
 */
package xpass.client.result;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public abstract class AbstractObservable extends ResultObject {

   protected String value, pantherIdent, ptName, vdsIdent;
   /**
    * Null means no verdict; it is kept as a Boolean so readAttributes can leave it null when the
    * is-correct attribute is absent.
    */
   protected Boolean isCorrect;
   /**
    * -1 marks points as unknown; the same -1 is passed as the default both when writing and when
    * reading these attributes.
    */
   protected int earnedPoints = -1;
   protected int possiblePoints = -1;
   
   public boolean hasAttributes() {
      return true;
   }
   
   /*------------------ */
   /* Getters & Setters */
   /*------------------ */
   public void setValue(String val) {
       value = val;
   }
    
   public String getValue() {
       return this.value;
   }

   public int getEarnedPoints() {
      return earnedPoints;
   }

   public void setEarnedPoints(int earnedPoints) {
      this.earnedPoints = earnedPoints;
   }

   public boolean getCorrect() {
      return isCorrect;
   }

   public void setCorrect(boolean correct) {
      isCorrect = correct;
   }

   public String getPantherIdent() {
      return pantherIdent;
   }

   public void setPantherIdent(String pantherIdent) {
      this.pantherIdent = pantherIdent;
   }

   public int getPossiblePoints() {
      return possiblePoints;
   }

   public void setPossiblePoints(int possiblePoints) {
      this.possiblePoints = possiblePoints;
   }

   public String getPtName() {
      return ptName;
   }

   public void setPtName(String ptName) {
      this.ptName = ptName;
   }

   public String getVdsIdent() {
      return vdsIdent;
   }

   public void setVdsIdent(String vdsIdent) {
      this.vdsIdent = vdsIdent;
   }
   
   /*------------------- */
   /* XML Input & Output */
   /*------------------- */
   protected void addAttributes(XmlWriter writer) {
      super.addAttributes(writer);
      writer.addOmittableAttribute("earned-points", earnedPoints, -1);
      writer.addNullableAttribute("is-correct", isCorrect);
      writer.addNullableAttribute("panther-ident", pantherIdent);
      writer.addOmittableAttribute("possible-points", possiblePoints, -1);
      writer.addNullableAttribute("pt-name", ptName);
      writer.addNullableAttribute("vds-ident", vdsIdent);
   }

   protected void readAttributes(Node myNode) {
      super.readAttributes(myNode);
      earnedPoints = XmlUtils.getIntAttribute(myNode, "earned-points", -1);
      String isCorrectString = XmlUtils.getAttribute(myNode, "is-correct");
      // A missing attribute stays null rather than becoming false; any present text other than
      // "true" (ignoring case) parses to false, e.g. "yes" gives false.
      isCorrect = (isCorrectString == null) ? null : Boolean.valueOf(Boolean.parseBoolean(isCorrectString));
      pantherIdent = XmlUtils.getAttribute(myNode, "panther-ident");
      possiblePoints = XmlUtils.getIntAttribute(myNode, "possible-points", -1);
      ptName = XmlUtils.getAttribute(myNode, "pt-name");
      vdsIdent = XmlUtils.getAttribute(myNode, "vds-ident");
   }
}
