/*
 * Condenses a work product into a PKA byte count, a PKA checksum and a log command count, stored
 * as pka-summary and log-summary elements. summarize derives the size and checksum from the PKA
 * bytes through setPkaContents, which keeps no reference to the array.
 */
package xpass.client.result;

import org.w3c.dom.Node;

import xpass.client.util.general.ErrorUtils;
import xpass.client.util.general.Utilities;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Storage for a work product summary: PKA size and checksum and log command size.
 */
public class WorkProductSummary extends ResultObject {
  protected int commandSize;
  /**
   * 0 and -1 are also the fallbacks passed when reading, so a missing attribute leaves the same
   * values that a new instance has.
   */
  protected int pkaSize = 0;
  protected long pkaCheckSum = -1;

  public WorkProductSummary() {
  }

  @Override
  public String getElementName() {
    return "work-product-summary";
  }

  @Override
  public boolean hasChildren() {
    return true;
  }

  public int getCommandSize() { return commandSize; }
  public void setCommandSize(int commandSize) { this.commandSize = commandSize; }

  public int getPkaSize() {
    return this.pkaSize;
  }
  public void setPkaSize(int pkaSize) {
    this.pkaSize = pkaSize;
  }

  public long getPkaCheckSum() {
    return this.pkaCheckSum;
  }
  public void setPkaCheckSum(long checkSum) {
    this.pkaCheckSum = checkSum;
  }

  /**
   * A null array leaves size and checksum unchanged: an Error is created, thrown, caught at once
   * and handed to ErrorUtils.checkSwallow. A 3-byte array sets pkaSize to 3 and replaces the
   * checksum with the one computed from those bytes.
   */
  public void setPkaContents(byte[] pkaContents) {
    if (pkaContents == null) {
      try {
        throw new Error("Attempt to set null pkaContents");
      } catch (Error err) {
        ErrorUtils.checkSwallow(err);
      }
    } else {
      this.pkaSize = pkaContents.length;
      this.pkaCheckSum = Utilities.calculateCheckSum(pkaContents);
    }
  }

  /**
   * Generates a work product summary.
   * @param workProduct the work product to summarize
   */
  public void summarize(WorkProduct workProduct) {
    // The work product must have an IOS log, because WorkProduct.getIosLog returns null when there
    // is none and its result is dereferenced on the next line.
    this.setPkaContents(workProduct.getPkaContents());
    this.setCommandSize(workProduct.getIosLog().getCommandSize());
  }

  @Override
  protected void addChildren(XmlWriter writer) {
    super.addChildren(writer);
    writer.addElement("pka-summary", "size", this.pkaSize, "checksum", this.pkaCheckSum);
    writer.addElement("log-summary", "command-size", this.commandSize);
  }

  @Override
  protected void readChildrenFromMyNode(Node myNode) {
    super.readChildrenFromMyNode(myNode);
    Node pkaSummaryNode = XmlUtils.getChild(myNode, "pka-summary");
    pkaSize = XmlUtils.getIntAttribute(pkaSummaryNode, "size", 0);
    pkaCheckSum = XmlUtils.getLongAttribute(pkaSummaryNode, "checksum", -1);
    Node logSummaryNode = XmlUtils.getChild(myNode, "log-summary");
    commandSize = XmlUtils.getIntAttribute(logSummaryNode, "command-size", 0);
  }
}
