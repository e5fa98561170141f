/*
 * Extends Network with numbered instruction pages, kept in a map from page number to page text. On
 * writing, it emits an instructions element with one instruction-page per entry before the
 * parent's children. On reading, the parent reads its children first, then the map is filled from
 * the instructions element.
 */
package xpass.client.assessment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * This describes an initial network file.
 *
 */
public class InitialNetwork extends Network {
	/**
	 * Keyed by page number, so adding a page with an existing number replaces that page's text.
	 */
	protected Map<Integer,String> pages = new HashMap<>();

	@Override
	public String getElementName() {
		return "initial-network";
	}

	@Override
	public boolean hasChildren() {
		return super.hasChildren() || pages.size() > 0;
	}

	public String getPage(int pageNumber) {
		return pages.get(pageNumber);
	}

	public Map<Integer, String> getPages() {
		return pages;
	}

	public void addPage(int pageNumber, String page) {
		pages.put(pageNumber, page);
	}

	@Override
	protected void addChildren(XmlWriter xml) {
		xml.openElement("instructions");
		List<Integer> numbers = new ArrayList<>();
		numbers.addAll(pages.keySet());
		// HashMap order is not fixed, so the numbers are sorted first; keys 3, 1, 2 are written as
		// pages 1, 2, 3.
		Collections.sort(numbers);
		for ( Integer number: numbers) {
			xml.openElement("instruction-page", "page-number", number);
			String page = pages.get(number);
			xml.addCData(page);
			xml.closeElement();
		}
		xml.closeElement();
		super.addChildren(xml);
	}

	@Override
	protected void readChildrenFromMyNode(Node node) {
		super.readChildrenFromMyNode(node);
		Node instructionsNode = XmlUtils.getChild(node, "instructions");
		List<Node> children = XmlUtils.getNodeChildren(instructionsNode, "instruction-page");
		for (Node child: children) {
			// A page without a page-number attribute is stored under -1, so two such pages
			// overwrite each other.
			int pageNumber = XmlUtils.getIntAttribute(child, "page-number", -1);
			String text = XmlUtils.getTransitiveText(child);
			pages.put(pageNumber, text);
		}
	}
}
