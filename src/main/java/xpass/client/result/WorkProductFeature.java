/*
 * Extends the inherited observable data with an answer value and a user value, written as
 * answer-network-value and user-network-value child elements after the superclass children and
 * read back by those child names.
 */
package xpass.client.result;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Storage for a work product feature with its answer and user network values.
 */
public class WorkProductFeature extends AbstractObservable {

  protected String answerValue;
  protected String userValue;

  public WorkProductFeature() {
  }

  @Override
  public String getElementName() {
    return "work-product-feature";
  }

  /**
   * Always true, since addChildren writes both value elements on every call, whether or not the
   * setters have been used.
   */
  @Override
  public boolean hasChildren() {
    return true;
  }

  public String getAnswerValue() { return answerValue; }
  public void setAnswerValue(String answerValue) { this.answerValue = answerValue; }

  public String getUserValue() { return userValue; }
  public void setUserValue(String userValue) { this.userValue = userValue; }

  @Override
  protected void addChildren(XmlWriter writer) {
    super.addChildren(writer);
    writer.addTextElement("answer-network-value", answerValue);
    writer.addTextElement("user-network-value", userValue);
  }

  @Override
  protected void readChildrenFromMyNode(Node myNode) {
    // Superclass children are read first, mirroring the write order in addChildren.
    super.readChildrenFromMyNode(myNode);
    this.answerValue = XmlUtils.getChildText(myNode, "answer-network-value");
    this.userValue = XmlUtils.getChildText(myNode, "user-network-value");
  }
}
