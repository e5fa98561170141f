package xpass.client.result;

/**
 * A VDS observable, stored as a vds-observable element.
 */
public class VdsObservable extends AbstractObservable {
  public VdsObservable() {
  }

  /**
   * The only thing added to AbstractObservable is this element name.
   */
  @Override
  public String getElementName() {
    return "vds-observable";
  }
}
