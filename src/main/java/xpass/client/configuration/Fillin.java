package xpass.client.configuration;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Representation of a <em>fillin</em> element of a configuration file.
 */

@SuppressWarnings("serial")
public class Fillin extends ConfigurationObject implements Comparable<Fillin> {
    /**
     * Name value.
     */
    protected String name;
    /**
     * Value of fillin.
     */
    protected String value;

    /**
     * Default constructor.
     */
    public Fillin() {
    }

    /**
     * Constructor taking name and value attributes.
     */
    public Fillin(String name, String value) {
        // Name and value are stored as given, and neither is checked for null.
        this.name = name;
        this.value = value;
    }

    /**
     * See {@link xpass.client.model.ModelObject#getElementName()}.
     */
    @Override
    public String getElementName() {
        return "fillin";
    }

    /**
     * See {@link Comparable#compareTo(Object)}.
     */
    @Override
    public int compareTo(Fillin other) {
        // Ordering uses the name only. Both names must be non-null, or this throws
        // NullPointerException.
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
     * See {@link xpass.client.model.ModelObject#hasText()}.
     */
    @Override
    public boolean hasText() {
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
     * Getter for value text.
     */
    public String getValue() {
        return value;
    }

    /**
     * Setter for value text.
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

        // Only the name is an attribute. The value is written as element text by addText.
        writer.addAttribute("name", name);
    }

    /**
     * See {@link xpass.client.model.ModelObject#addText(XmlWriter)}.
     */
    @Override
    protected void addText(XmlWriter writer) {
        // The value is written as text rather than CDATA.
        writer.addText(value);
    }

    /**
     * See {@link xpass.client.model.ModelObject#readAttributes(Node)}.
     */
    @Override
    protected void readAttributes(Node myNode) {
        super.readAttributes(myNode);

        // The value is not an attribute; readText reads it separately.
        name = XmlUtils.getAttribute(myNode, "name");
    }

    /**
     * See {@link xpass.client.model.ModelObject#readText(Node)}.
     */
    @Override
    protected void readText(Node myNode) {
        // Reading goes through setValue, as Comment.readText does.
        setValue(XmlUtils.getTransitiveText(myNode));
    }
}
