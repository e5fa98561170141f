/*
 * Adds one vds-proficiency-ident attribute to the inherited observable data, writing it after the
 * superclass attributes and reading it back in the same order.
 */
package xpass.client.result;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * A VDS SMV, stored as a vds-smv element with a
 * vds-proficiency-ident attribute.
 */
public class VdsSmv extends AbstractObservable {
  protected String vdsProficiencyIdent;

  public VdsSmv() {
  }

  @Override
  public String getElementName() {
    return "vds-smv";
  }

  /**
   * Always true, because addAttributes writes vds-proficiency-ident on every call, even before the
   * setter has been used.
   */
  @Override
  public boolean hasAttributes() { return true; }

  public String getVdsProficiencyIdent() { return vdsProficiencyIdent; }
  public void setVdsProficiencyIdent(String vdsProficiencyIdent) { this.vdsProficiencyIdent = vdsProficiencyIdent; }

  @Override
  protected void addAttributes(XmlWriter writer) {
    super.addAttributes(writer);
    writer.addAttribute("vds-proficiency-ident", vdsProficiencyIdent);
  }

  @Override
  protected void readAttributes(Node myNode) {
    super.readAttributes(myNode);
    // Replaces any value given earlier through the setter.
    this.vdsProficiencyIdent = XmlUtils.getAttribute(myNode, "vds-proficiency-ident");
  }
}
