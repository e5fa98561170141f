/*
 * Records an observable that carries a name in the pt-name attribute and two yes/no flags,
 * is-checked and is-variable-enabled, and moves them to and from XML. addAttributes writes them
 * after the parent's attributes, and readAttributes reads them back in the same order. Both flags
 * start true, and the writer and the reader pass true as their default, so a new object and one
 * read from an element without the flags end up with the same values.
 */
package xpass.client.assessment;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * This indicates whether a work product contained a particular feature.
 *
 */
public class AssessmentWorkProductFeature extends AbstractAssessmentObservable {
	protected String ptName;
	protected boolean isChecked = true;
	protected boolean isVariableEnabled = true;

	@Override
	public String getElementName() {
		return "work-product-feature";
	}

	@Override
	public String getDescriptiveName() {
		return "Work Product Feature";
	}

	@Override
	public boolean hasAttributes() {
		return true;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isVariableEnabled() {
		return isVariableEnabled;
	}

	public void setIsVariableEnabled(boolean isVariableEnabled) {
		this.isVariableEnabled = isVariableEnabled;
	}

	public String getPtName() {
		return ptName;
	}

	public void setPtName(String ptName) {
		this.ptName = ptName;
	}

	@Override
	protected void addAttributes(XmlWriter xml) {
		// The parent's attributes are written first, and readAttributes reads them in the same
		// order.
		super.addAttributes(xml);
		xml.addAttribute("pt-name", ptName);
		xml.addOmittableYesNoAttribute("is-checked", isChecked, true);
		xml.addOmittableYesNoAttribute("is-variable-enabled", isVariableEnabled, true);
	}

	@Override
	protected void readAttributes(Node node) {
		super.readAttributes(node);
		ptName = XmlUtils.getAttribute(node, "pt-name");
		isChecked = XmlUtils.getOptionalYesNoAttribute(node, "is-checked", true);
		isVariableEnabled = XmlUtils.getOptionalYesNoAttribute(node, "is-variable-enabled", true);
	}

}
