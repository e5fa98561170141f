package xpass.client.util.general;

/**
 * Places each component at a fixed fraction of the container's inner area, using the
 * ProportionalBox it was added with.
 */
public class ProportionalLayoutManager implements java.awt.LayoutManager2 {

  // Keys are Components, values are ProportionalBoxes.
  protected java.util.Map dimensionsMap = new java.util.HashMap();

  public void addLayoutComponent(java.awt.Component component, Object constraints) {
    if (constraints == null) {
      // Without constraints the component fills the whole container.
      dimensionsMap.put(component, new ProportionalBox(0, 0, 100, 100));
    } else {
      // constraints must be a ProportionalBox, because the size and layout methods cast every
      // stored value to one.
      dimensionsMap.put(component, constraints);
    }
  }

  /**
   * Components added only through this method get no box.
   */
  public void addLayoutComponent(String name, java.awt.Component component) {
    // Components are registered through addLayoutComponent(Component, Object).
  }

  public void removeLayoutComponent(java.awt.Component component) {
    dimensionsMap.remove(component);
  }

  // 3/4 of max plus 1/4 of min
  public java.awt.Dimension preferredLayoutSize(java.awt.Container parent) {
    java.awt.Dimension max = maximumLayoutSize(parent);
    java.awt.Dimension min = minimumLayoutSize(parent);
    // Example: max 800x600 and min 400x200 give (2400+400)/4 = 700 by (1800+200)/4 = 500.
    return new java.awt.Dimension((3 * max.width + min.width) / 4, (3 * max.height + min.height) / 4);
  }

  public java.awt.Dimension minimumLayoutSize(java.awt.Container parent) {
    int minWidth = 0;
    int minHeight = 0;
    java.util.Iterator it = dimensionsMap.entrySet().iterator();
    while (it.hasNext()) {
      // 1. Figure out how much total space is needed to give every component its minimum size.
      java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
      java.awt.Component component = (java.awt.Component) entry.getKey();
      java.awt.Dimension componentMinimum = component.getMinimumSize();
      ProportionalBox box = (ProportionalBox) entry.getValue();
      // The largest requirement wins so every component gets at least its minimum. Example: box
      // width 0.5 and minimum 120 need 240.
      minWidth = Math.max(minWidth, box.getTotalWidth(componentMinimum.width));
      minHeight = Math.max(minHeight, box.getTotalHeight(componentMinimum.height));
    }
    // 2. Return that much, plus the insets that layoutContainer takes off, for minimum size.
    java.awt.Insets insets = parent.getInsets();
    return new java.awt.Dimension(minWidth + insets.left + insets.right, minHeight + insets.top + insets.bottom);
  }

  public java.awt.Dimension maximumLayoutSize(java.awt.Container parent) {
    // The inner area is capped at 5000 rather than unbounded.
    int maxWidth = Constants.MAXIMUM_LAYOUT_SIZE;
    int maxHeight = Constants.MAXIMUM_LAYOUT_SIZE;
    java.util.Iterator it = dimensionsMap.entrySet().iterator();
    while (it.hasNext()) {
      // 1. Figure out how much total space keeps every component within its maximum size.
      java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
      java.awt.Component component = (java.awt.Component) entry.getKey();
      java.awt.Dimension componentMaximum = component.getMaximumSize();
      ProportionalBox box = (ProportionalBox) entry.getValue();
      // The smallest requirement wins. Huge maxima saturate to Integer.MAX_VALUE in the int cast,
      // so the 5000 cap stays.
      maxWidth = Math.min(maxWidth, box.getTotalWidth(componentMaximum.width));
      maxHeight = Math.min(maxHeight, box.getTotalHeight(componentMaximum.height));
    }
    // 2. Return that much, plus the insets that layoutContainer takes off, for maximum size.
    java.awt.Insets insets = parent.getInsets();
    return new java.awt.Dimension(maxWidth + insets.left + insets.right, maxHeight + insets.top + insets.bottom);
  }

  public void layoutContainer(java.awt.Container parent) {
    java.awt.Insets insets = parent.getInsets();
    // Boxes are fractions of the area inside the insets, and positions are offset by the top and
    // left insets.
    int myWidth = parent.getWidth() - insets.left - insets.right;
    int myHeight = parent.getHeight() - insets.top - insets.bottom;
    int startingX = insets.left;
    int startingY = insets.top;

    java.awt.Component[] components = parent.getComponents();

    for (int i = 0; i < components.length; i++) {
      // 1. Find out where they say we should place these components.
      ProportionalBox box = (ProportionalBox) dimensionsMap.get(components[i]);
      int componentX = box.getComponentX(myWidth);
      int componentY = box.getComponentY(myHeight);
      int componentWidth = box.getComponentWidth(myWidth);
      int componentHeight = box.getComponentHeight(myHeight);
      // 2. Set them.
      components[i].setBounds(startingX + componentX, startingY + componentY, componentWidth, componentHeight);
    }
  }

  // From LayoutManager2:

  // Nothing is cached, so there is nothing to invalidate.
  public void invalidateLayout(java.awt.Container target) {
  }

  /**
   * Both alignments are 0, meaning left and top.
   */
  public float getLayoutAlignmentX(java.awt.Container target) {
    return 0.0f;
  }

  public float getLayoutAlignmentY(java.awt.Container target) {
    return 0.0f;
  }

}
