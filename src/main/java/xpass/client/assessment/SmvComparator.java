package xpass.client.assessment;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Responsible for comparing a given number of earned points to a point value defined in this object; 
 * used to determine proficiency status.
 */
public abstract class SmvComparator extends AssessmentObject {
	/**
	 * This is the point threshold that earned points are compared against.
	 */
	protected int value;
	
	/* abstract methods */

	/**
	 * Return whether this comparator matches (returns true for) the given number of earned points.
	 */
	public abstract boolean matches(int earnedPoints);
	
	/* AssessmentObject methods */
	
	@Override
	public void checkForConsistency(ConsistencyChecker consistencyChecker) {
		// do nothing.
	}
	
	@Override
	public boolean hasText() {
		return true;
	}
	
	/* getters */

	public int getValue() {
		return value;
	}

	/* setters */
	
	public void setValue(int value) {
		this.value = value;
	}

	/* reading and writing */

	@Override
	protected void addText(XmlWriter writer) {
		// The value is stored as decimal element text. For example, 15 becomes "15", which
		// readText parses back.
		writer.addText(String.valueOf(value));
	}

	@Override
	protected void readText(Node myNode) {
		// The text is trimmed of surrounding whitespace and must then be a base-10 int, or
		// parseInt throws NumberFormatException.
		value = Integer.parseInt(XmlUtils.getTransitiveText(myNode).trim());
	}

	/* static helper methods */

	/**
	 * Return a SmvComparator according to the given element such as <vareq>.
	 */
	public static SmvComparator createFromElement(Element comparatorElement) {
		SmvComparator comparator = null;
		String elementName = comparatorElement.getTagName();
		
		// Each tag name here must equal the matching subclass's getElementName, so that written
		// comparators can be read back. An unknown tag throws an Error rather than an Exception,
		// so catch (Exception) handlers do not catch it.
		if (elementName.equals("vareq"))
			comparator = new Equals();
		else if (elementName.equals("vargte"))
			comparator = new GreaterThanOrEquals();
		else if (elementName.equals("vargt"))
			comparator = new GreaterThan();
		else if (elementName.equals("varlte"))
			comparator = new LessThanOrEquals();
		else if (elementName.equals("varlt"))
			comparator = new LessThan();
		else
			throw new Error("Unrecognized tag name for SmvComparator: <" + elementName + ">");
		
		comparator.fromMyNode(comparatorElement);
		return comparator;
	}
	
	/* concrete classes */

	public static class Equals extends SmvComparator {

		@Override
		public boolean matches(int earnedPoints) {
			return earnedPoints == value;
		}

		@Override
		public String getElementName() {
			return "vareq";
		}
	}
	
	public static class GreaterThan extends SmvComparator {

		@Override
		public boolean matches(int earnedPoints) {
			return earnedPoints > value;
		}

		@Override
		public String getElementName() {
			return "vargt";
		}
	}
	
	public static class GreaterThanOrEquals extends SmvComparator {

		@Override
		public boolean matches(int earnedPoints) {
			return earnedPoints >= value;
		}

		@Override
		public String getElementName() {
			return "vargte";
		}
	}
	
	public static class LessThan extends SmvComparator {

		@Override
		public boolean matches(int earnedPoints) {
			return earnedPoints < value;
		}

		@Override
		public String getElementName() {
			return "varlt";
		}
	}
	
	public static class LessThanOrEquals extends SmvComparator {

		@Override
		public boolean matches(int earnedPoints) {
			return earnedPoints <= value;
		}

		@Override
		public String getElementName() {
			return "varlte";
		}
	}
}
