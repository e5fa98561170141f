package xpass.client.util.general;

public class ProportionalBox {

  protected double x;
  protected double y;
  protected double width;
  protected double height;

  /** x, y, width, and height provided here are percentages. (Like 50 for 50%, not 0.50.)
   */
  public ProportionalBox(int x, int y, int width, int height) {
    // Example: 50 becomes 0.5, so (0, 50, 100, 50) covers the lower half.
    this(x / 100.0, y / 100.0, width / 100.0, height / 100.0);
  }

  public ProportionalBox(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public String toString() {
    return "ProportionalBox (" + x + ", " + y + ", " + width + ", " + height + ")";
  }

  /** Total size needed so that this box's share of it is at least the given component size.
   */
  public int getTotalWidth(int componentWidth) {
    // Example: width 0.3 and component width 100 gives ceil(333.33) = 334. A width of 0 gives
    // Infinity, which the int cast turns into Integer.MAX_VALUE.
    return (int) Math.ceil(componentWidth / width);
  }

  public int getTotalHeight(int componentHeight) {
    return (int) Math.ceil(componentHeight / height);
  }

  /** Position and size of the component within a container of the given total size.
   */
  public int getComponentX(int totalWidth) {
    // Example: x 0.5 in a total of 101 gives ceil(50.5) = 51.
    return (int) Math.ceil(x * totalWidth);
  }

  public int getComponentY(int totalHeight) {
    return (int) Math.ceil(y * totalHeight);
  }

  public int getComponentWidth(int totalWidth) {
    return (int) Math.ceil(width * totalWidth);
  }

  public int getComponentHeight(int totalHeight) {
    return (int) Math.ceil(height * totalHeight);
  }
}
