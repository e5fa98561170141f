/*
 * Represents a proficiency level, identified by its vds-ident attribute, that a student reaches
 * when the earned points satisfy every comparator in its list. The comparators are written inside
 * a "conditionvar" wrapper element and read back from it. On reading,
 * SmvComparator.createFromElement uses each element's tag to choose the comparator type, and any
 * unknown tag makes it throw an Error. The consistency check only passes the checker to each
 * comparator.
 */
package xpass.client.assessment;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * A proficiency assignment, matched when a number of earned points satisfies all of its comparators.
 */
public class ProficiencyAssignment extends AssessmentObject {
	protected List<SmvComparator> smvComparators = new ArrayList<SmvComparator>();
	protected String vdsIdent;
	
	/* AssessmentObject methods */

	@Override
	public String getElementName() {
		return "proficiency-assignment";
	}
	
	@Override
	public void checkForConsistency(ConsistencyChecker consistencyChecker) {
		for (SmvComparator smvComparator : smvComparators)
			smvComparator.checkForConsistency(consistencyChecker);
	}
	
	/**
	 * Return whether the given number of earned points will make the student
	 * match the proficiency represented by this object.
	 */
	public boolean matches(int earnedPoints) {
		// The loop stops at the first comparator that fails. For example, with vargte 10 and varlt
		// 20, 15 matches, while 20 passes the first and fails the second. With no comparators,
		// every point total matches.
		for (SmvComparator comparator : smvComparators)
			if (!comparator.matches(earnedPoints))
				return false;
		return true;
	}
	
	@Override
	public boolean hasAttributes() {
		return true;
	}

	@Override
	public boolean hasChildren() {
		return super.hasChildren() || smvComparators.size() > 0;
	}
	
	/* getters and setters */

	public String getVdsIdent() {
		return vdsIdent;
	}

	public void setVdsIdent(String vdsIdent) {
		this.vdsIdent = vdsIdent;
	}
	
	public List<SmvComparator> getSmvComparators() {
		// This returns the field itself, so changes made by the caller change this assignment.
		return smvComparators;
	}

	public void addSmvComparator(SmvComparator smvComparator) {
		smvComparators.add(smvComparator);
	}
	
	/* reading and writing */

	@Override
	protected void addAttributes(XmlWriter writer) {
		super.addAttributes(writer);
		writer.addAttribute("vds-ident", vdsIdent);
	}

	@Override
	protected void addChildren(XmlWriter writer) {
		super.addChildren(writer);
		
		// The wrapper is left out when there are no comparators, so no empty conditionvar element
		// is written.
		if (!smvComparators.isEmpty()) {
			writer.openElement("conditionvar");
			
			for (SmvComparator smvComparator : smvComparators)
				addChild(writer, smvComparator);
			
			writer.closeElement();
		}
	}

	@Override
	protected void readAttributes(Node myNode) {
		super.readAttributes(myNode);
		vdsIdent = XmlUtils.getAttribute(myNode, "vds-ident");
	}

	@Override
	protected void readChildrenFromMyNode(Node myNode) {
		super.readChildrenFromMyNode(myNode);
		// Comparators are read only from inside the conditionvar wrapper, which mirrors
		// addChildren.
		Node conditionVarNode = XmlUtils.getChild(myNode, "conditionvar");
		// Every element child is taken regardless of its tag, so an unexpected tag reaches
		// createFromElement and throws there.
		List<Element> childElements = XmlUtils.getElementChildren(conditionVarNode);
		
		for (Element element : childElements)
			addSmvComparator(SmvComparator.createFromElement(element));
	}
}
