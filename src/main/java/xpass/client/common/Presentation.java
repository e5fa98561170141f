/*
 * Stores instruction pages as text keyed by page number, and writes them as an "instructions"
 * element with one "instruction-page" per entry. Pages are written in ascending page-number order,
 * and reading puts each page back into the map under its number.
 */
package xpass.client.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class Presentation extends CommonObject {
	
	/**
	 * Keyed by page number, so numbers need not be contiguous; pages 1, 2 and 5 count as three
	 * pages.
	 */
	protected Map<Integer, String> pages = new HashMap<Integer, String> ();

	public Presentation () {
	}

	@Override
	public String getElementName () {
		return "presentation";
	}

	@Override
	public boolean hasChildren () {
		return super.hasChildren () || pages.size () > 0;
	}
	
	public int getNumberOfPages () {
		return pages.size ();
	}
	
	public String getPage (int pageNumber) {
		// An absent page number gives null.
		return pages.get (pageNumber);
	}

	public void addPage (int pageNumber, String contents) {
		// A repeated page number replaces that page's contents.
		pages.put (pageNumber, contents);
	}
	
	@Override
	protected void addChildren (XmlWriter writer) {
		super.addChildren (writer);
		writer.openElement ("instructions");
		List<Integer> pageNumbers = new ArrayList<Integer> ();
		pageNumbers.addAll(pages.keySet ());
		// Sorting the keys makes the output order independent of the map order, for example 3, 1,
		// 2 is written as 1, 2, 3.
		Collections.sort (pageNumbers);
		for (Integer pageNumber : pageNumbers) {
			writer.openElement ("instruction-page", "page-number", pageNumber);
			writer.addCData (pages.get (pageNumber));
			writer.closeElement ();
		}
		writer.closeElement ();
	}

	@Override
	protected void readChildrenFromMyNode (Node myNode) {
		super.readChildrenFromMyNode (myNode);
		Node instructionsNode = XmlUtils.getChild (myNode, "instructions");
		List<Node> pageNodes = XmlUtils.getNodeChildren(instructionsNode, "instruction-page");
		for (Node pageNode : pageNodes) {
			// A page with no page-number attribute is stored under -1, and any later page without
			// one replaces it.
			int pageNumber = XmlUtils.getIntAttribute (pageNode, "page-number", -1);
			String pageContent = XmlUtils.getTransitiveText (pageNode);
			pages.put (pageNumber, pageContent);
		}
	}

}
