package xpass.client.configuration;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Representation of an <em>attribute</em> element of a configuration file.
 */

@SuppressWarnings("serial")
public class ConfigurationAttribute extends ConfigurationObject implements
    Comparable<ConfigurationAttribute> {
    /**
     * Name value.
     */
    protected String name;
    /**
     * Value attribute.
     */
    protected String value;

    /**
     * See {@link xpass.client.model.ModelObject#getElementName()}.
     */
    @Override
    public String getElementName() {
        return "attribute";
    }

    /**
     * See {@link Comparable#compareTo(Object)}.
     */
    @Override
    public int compareTo(ConfigurationAttribute other) {
        // Ordering uses the name only, so two attributes with the same name compare equal whatever
        // their values. Both names must be non-null, or this throws NullPointerException.
        return name.compareTo(other.getName());
    }

    /**
     * See {@link xpass.client.model.ModelObject#hasAttributes()}.
     */
    @Override
    public boolean hasAttributes() {
        return true;
    }

    /**
     * Getter for name attribute.
     */
    public String getName() {
        return name;
    }

    /**
     * Setter for name attribute.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getter for value attribute.
     */
    public String getValue() {
        return value;
    }

    /**
     * Setter for value attribute.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * See {@link xpass.client.model.ModelObject#addAttributes(XmlWriter)}.
     */
    @Override
    protected void addAttributes(XmlWriter writer) {
        super.addAttributes(writer);

        // Both name and value are attributes. Unlike Fillin, this element carries no text.
        writer.addAttribute("name", name);
        writer.addAttribute("value", value);
    }

    /**
     * See {@link xpass.client.model.ModelObject#readAttributes(Node)}.
     */
    @Override
    protected void readAttributes(Node myNode) {
        super.readAttributes(myNode);

        name = XmlUtils.getAttribute(myNode, "name");
        value = XmlUtils.getAttribute(myNode, "value");
    }
}
