package xpass.client.result;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * A work-product-feature-identification element holding work product features.
 */
public class WorkProductFeatureIdentification extends AbstractEvidenceIdentification {
  protected List<WorkProductFeature> workProductFeatures = new ArrayList<WorkProductFeature>();

  public WorkProductFeatureIdentification() {
  }

  @Override
  public String getElementName() {
    return "work-product-feature-identification";
  }

  @Override
  public boolean hasChildren() {
    // True if at least one feature is present, even when the inherited content is empty.
    return super.hasChildren() || workProductFeatures.size() > 0;
  }

  /**
   * Returns the list itself, not a copy. Changes a caller makes change what addChildren writes.
   */
  public List<WorkProductFeature> getWorkProductFeatures() {
    return workProductFeatures;
  }

  /**
   * Gets the work-product-feature with a pantherIdent that matches the specified ident.
   * @param ident {@code String} the pantherIdent to look for
   * @return {@code WorkProductFeature} the matching instance, or {@code null} if there is no match
   */
  public WorkProductFeature getWorkProductFeatureByPantherIdent(String ident) {
    for (int i = 0; i < workProductFeatures.size(); ++i) {
      // Returns the first feature whose pantherIdent equals the argument. Every stored feature
      // needs a non-null pantherIdent, since equals is called on it. A null argument never
      // matches.
      if (workProductFeatures.get(i).getPantherIdent().equals(ident)) {
        return workProductFeatures.get(i);
      }
    }
    return null;
  }

  /**
   * Gets the work-product-feature with a ptName that matches the specified name.
   * @param name {@code String} the ptName to look for
   * @return {@code WorkProductFeature} the matching instance, or {@code null} if there is no match
   */
  public WorkProductFeature getWorkProductFeatureByName(String name) {
    for (int i = 0; i < workProductFeatures.size(); ++i) {
      // Returns the first match by ptName. Every stored feature needs a non-null ptName, and a
      // null argument never matches.
      if (workProductFeatures.get(i).getPtName().equals(name)) {
        return workProductFeatures.get(i);
      }
    }
    return null;
  }

  public void addWorkProductFeature(WorkProductFeature workProductFeature) {
    workProductFeatures.add(workProductFeature);
  }

  @Override
  protected void addChildren(XmlWriter writer) {
    super.addChildren(writer);
    for (WorkProductFeature workProductFeature : workProductFeatures) { addChild(writer, workProductFeature); }
  }

  @Override
  protected void readChildrenFromMyNode(Node myNode) {
    super.readChildrenFromMyNode(myNode);
    for (Node node : XmlUtils.getNodeChildren(myNode, "work-product-feature")) {
      // Parsed features are appended to the existing list, so reading into a filled instance keeps
      // the old features as well.
      workProductFeatures.add((WorkProductFeature) readChildFromChildNode(node, new WorkProductFeature()));
    }
  }
}
