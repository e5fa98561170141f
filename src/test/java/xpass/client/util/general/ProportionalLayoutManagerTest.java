/*
 * Checks how ProportionalLayoutManager places children by their ProportionalBox constraints inside
 * the container's insets, and how it derives the minimum layout size from the children's minimums.
 */
package xpass.client.util.general;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProportionalLayoutManagerTest {

	@BeforeAll
	static void headless() {
		// Headless mode lets the Swing panels be sized and laid out without a display.
		System.setProperty("java.awt.headless", "true");
	}

	@Test
	void childrenFollowTheirProportions() {
		JPanel panel = new JPanel(new ProportionalLayoutManager());
		panel.setBorder(new EmptyBorder(10, 20, 10, 20));
		JPanel left = new JPanel();
		JPanel lowerRight = new JPanel();
		JPanel whole = new JPanel();
		// Values above 1 act as percentages: 0, 0, 25, 100 gives the same box as 0, 0, 0.25, 1, a
		// quarter of the width and all of the height.
		panel.add(left, new ProportionalBox(0, 0, 25, 100));
		panel.add(lowerRight, new ProportionalBox(0.25, 0.5, 0.75, 0.5));
		// A null constraint fills the whole inner area.
		panel.add(whole, null);
		// Inner area 200 x 100, offset by the left and top insets.
		panel.setSize(240, 120);
		panel.doLayout();
		assertEquals(new Rectangle(20, 10, 50, 100), left.getBounds());
		// x = 20 + 0.25 × 200 = 70, y = 10 + 0.5 × 100 = 60, width 0.75 × 200 = 150, height 0.5 ×
		// 100 = 50.
		assertEquals(new Rectangle(70, 60, 150, 50), lowerRight.getBounds());
		assertEquals(new Rectangle(20, 10, 200, 100), whole.getBounds());

		// Minimum: the 25% box needs 4 times its child's minimum width, plus the insets.
		left.setMinimumSize(new Dimension(30, 10));
		lowerRight.setMinimumSize(new Dimension(0, 0));
		whole.setMinimumSize(new Dimension(0, 0));
		// Width is 30 / 0.25 = 120 plus insets 20 + 20, giving 160; height is 10 / 1 = 10 plus
		// insets 10 + 10, giving 30.
		assertEquals(new Dimension(160, 30), panel.getLayout().minimumLayoutSize(panel));
	}
}
