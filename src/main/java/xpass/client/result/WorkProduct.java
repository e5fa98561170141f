package xpass.client.result;

import org.w3c.dom.Node;

import xpass.client.common.NetworkConfiguration;
import xpass.client.util.general.Utilities;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Storage for a work product: the PKA contents, IOS log and network configuration.
 */
public class WorkProduct extends CalculatedObject {
  protected String dataType;
  protected IosLog iosLog;
  protected NetworkConfiguration networkConfiguration;
  /**
   * -1 means no checksum has been set. It is also the value used when a read byte-info has no
   * checksum attribute.
   */
  protected long pkaCheckSum = -1;
  protected byte[] pkaContents;
  protected int pkaSize = 0;

  public WorkProduct() {
  }

  @Override
  public String getElementName() {
    return "work-product";
  }

  @Override
  public boolean hasChildren() {
    // Always true, because addChildren writes a pka element with byte-info even when there are no
    // contents.
    return true;
  }

  public String getDataType() { return dataType; }
  public void setDataType(String dataType) { this.dataType = dataType; }

  /**
   * Gets the IOS log.
   * @return {@code null} if there is no IOS log data
   */
  public IosLog getIosLog() { return iosLog; }

  /**
   * Gets the IOS log, creating it if it does not exist.
   * @return the IOS log
   */
  public IosLog getOrCreateIosLog() {
    if (iosLog == null) { iosLog = new IosLog(); }
    return iosLog;
  }

  public void setIosLog(IosLog iosLog) { this.iosLog = iosLog; }

  /**
   * Gets the network configuration.
   * @return {@code null} if there is no network configuration data
   */
  public NetworkConfiguration getNetworkConfiguration() { return networkConfiguration; }

  /**
   * Gets the Network Configuration, creating it if it does not exist.
   * @return the Network Configuration
   */
  public NetworkConfiguration getOrCreateNetworkConfiguration() {
    if (networkConfiguration == null) { networkConfiguration = new NetworkConfiguration(); }
    return networkConfiguration;
  }

  public void setNetworkConfiguration(NetworkConfiguration networkConfiguration) { this.networkConfiguration = networkConfiguration; }

  public long getPkaCheckSum() { return pkaCheckSum; }
  public void setPkaCheckSum(long pkaCheckSum) { this.pkaCheckSum = pkaCheckSum; }

  /** Clears the PKA contents. */
  public void clearPkaContents() { this.pkaContents = null; }

  public byte[] getPkaContents() { return this.pkaContents; }
  /**
   * The array must not be null, since its length is read. Size, data type and checksum are all
   * derived from the new contents and replace any values set before. Clearing the contents later
   * leaves these three values unchanged.
   */
  public void setPkaContents(byte[] pkaContents) {
    this.pkaContents = pkaContents;
    this.pkaSize = this.pkaContents.length;
    this.dataType = "hex-encoded-binary";
    this.pkaCheckSum = Utilities.calculateCheckSum(this.pkaContents);
  }

  public int getPkaSize() {
    return this.pkaSize;
  }
  public void setPkaSize(int pkaSize) {
    this.pkaSize = pkaSize;
  }

  @Override
  protected void addChildren(XmlWriter writer) {
    super.addChildren(writer);
    writer.openElement("pka");
    writer.startElement("byte-info", "checksum", pkaCheckSum, "data-type", dataType, "size", pkaSize);
    // With no contents, byte-info is self-closed but still carries checksum, data type and size.
    if (pkaContents == null) {
      writer.stopAndCloseElement();
    } else {
      writer.stopElementInline();
      // Hex text uses two characters per byte, so 3 bytes become 6 characters.
      writer.addTextInline(Utilities.encodeHex(pkaContents));
      writer.closeElement();
    }
    writer.closeElement();  // PKA
    addOptionalChild(writer, iosLog);
    addOptionalChild(writer, networkConfiguration);
  }

  @Override
  protected void readChildrenFromMyNode(Node myNode) {
    super.readChildrenFromMyNode(myNode);
    Node pkaNode = XmlUtils.getChild(myNode, "pka");
    Node byteInfoNode = XmlUtils.getChild(pkaNode, "byte-info");
    this.dataType = XmlUtils.getAttribute(byteInfoNode, "data-type");
    this.pkaSize = XmlUtils.getIntAttribute(byteInfoNode, "size", 0);
    this.pkaCheckSum = XmlUtils.getLongAttribute(byteInfoNode, "checksum", -1);
    // The attributes are read first. Any non-blank text is then decoded through setPkaContents,
    // which recomputes size, checksum and data type and overrides the values just read. Blank text
    // keeps the attribute values.
    String contentsString = XmlUtils.getTransitiveText(byteInfoNode);
    if (contentsString != null && contentsString.trim().length() > 0) {
      setPkaContents(Utilities.decodeHex(contentsString.trim()));
    }
    // Both optional children are replaced by whatever readOptionalChild returns, and any earlier
    // values are discarded.
    iosLog = (IosLog) readOptionalChild(myNode, new IosLog());
    networkConfiguration = (NetworkConfiguration) readOptionalChild(myNode, new NetworkConfiguration());
  }
}
