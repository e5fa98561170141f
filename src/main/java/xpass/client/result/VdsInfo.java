/*
 * Holds the VDS observables and SMVs of a vds-info element and moves them between objects and XML.
 * Writing emits the superclass children, then every observable, then every SMV. Reading follows
 * the same order, appending each vds-observable child and then each vds-smv child to its list, so
 * a written element reads back with both lists in their original order.
 */
package xpass.client.result;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * This class is for storing VDS observables and SMVs
 * read from a vds-info element.
 */
public class VdsInfo extends CalculatedObject {
  /**
   * Both lists start empty, and the getters return these same lists, so changes made through a
   * returned list affect what addChildren writes.
   */
  protected List<VdsObservable> vdsObservables = new ArrayList<VdsObservable>();
  protected List<VdsSmv> vdsSmvs = new ArrayList<VdsSmv>();

  public VdsInfo() {
  }

  @Override
  public String getElementName() {
    return "vds-info";
  }

  @Override
  public boolean hasChildren() {
    return super.hasChildren() || vdsObservables.size() > 0 || vdsSmvs.size() > 0;
  }

  /**
   * Scans in list order and returns the first observable whose ident equals the argument, or null
   * when none does; later observables with the same ident are never returned.
   */
  public VdsObservable getVdsObservableByVdsIdent(String vdsIdent) {
    for (VdsObservable observable : vdsObservables) {
      if (observable.getVdsIdent().equals(vdsIdent)) {
        return observable;
      }
    }
    return null;
  }

  public List<VdsObservable> getVdsObservables() { return vdsObservables; }
  public void addVdsObservable(VdsObservable vdsObservable) { vdsObservables.add(vdsObservable); }

  public List<VdsSmv> getVdsSmvs() { return vdsSmvs; }
  public void addVdsSmv(VdsSmv vdsSmv) { vdsSmvs.add(vdsSmv); }

  @Override
  protected void addChildren(XmlWriter writer) {
    super.addChildren(writer);
    for (VdsObservable vdsObservable : vdsObservables) { addChild(writer, vdsObservable); }
    for (VdsSmv vdsSmv : vdsSmvs) { addChild(writer, vdsSmv); }
  }

  @Override
  protected void readChildrenFromMyNode(Node myNode) {
    super.readChildrenFromMyNode(myNode);
    List<Node> childNodes = XmlUtils.getNodeChildren(myNode, "vds-observable");
    for (Node node : childNodes) { vdsObservables.add((VdsObservable) readChildFromChildNode(node, new VdsObservable())); }
    childNodes = XmlUtils.getNodeChildren(myNode, "vds-smv");
    for (Node node : childNodes) { vdsSmvs.add((VdsSmv) readChildFromChildNode(node, new VdsSmv())); }
  }
}
