package xpass.client.configuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;

import xpass.client.util.general.Utilities;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Representation of a <em>defaults</em> element of a configuration file.
 */

@SuppressWarnings("serial")
public class Defaults extends ConfigurationObject {
    /**
     * Map of attribute children.
     */
    protected Map<String, ConfigurationAttribute> attributes = new HashMap<String, ConfigurationAttribute>();
    /**
     * Map of fillin children.
     */
    protected Map<String, Fillin> fillins = new HashMap<String, Fillin>();

    /**
     * See {@link xpass.client.model.ModelObject#getElementName()}.
     */
    @Override
    public String getElementName() {
        return "defaults";
    }

    /**
     * See {@link xpass.client.model.ModelObject#hasChildren()}.
     */
    @Override
    public boolean hasChildren() {
        return super.hasChildren() || attributes.size() > 0 || fillins.size() > 0;
    }

    /**
     * Getter for attribute map with given key.
     */
    public ConfigurationAttribute getAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * Adder for attribute map with given key.
     */
    public void addAttribute(ConfigurationAttribute attribute) {
        // Attributes are keyed by name, so adding one whose name is already present replaces the
        // earlier one.
        attributes.put(attribute.getName(), attribute);
    }

    /**
     * Getter for fillin map with given key.
     */
    public Fillin getFillin(String key) {
        return fillins.get(key);
    }
    
    /**
     * Getter for fillin map keys.
     */
    public Set<String> getFillinKeys() {
        return fillins.keySet();
    }
    
    /**
     * Getter for fillins map.
     */
    public Map<String, Fillin> getFillins() {
        // This returns the live map, not a copy. PageCollection and ContentString use it as the
        // least significant fillin map.
        return fillins;        
    }

    /**
     * Adder for fillin map.
     */
    public void addFillin(Fillin fillin) {
        // Fillins are keyed by name. ContentString replaces each literal occurrence of that name,
        // so the name is the whole placeholder text.
        fillins.put(fillin.getName(), fillin);
    }

    /**
     * See {@link xpass.client.model.ModelObject#addChildren(XmlWriter)}.
     */
    @Override
    protected void addChildren(XmlWriter writer) {
        super.addChildren(writer);

        // Attributes are written before fillins, each group in Utilities.sort order, so the output
        // does not depend on HashMap iteration order.
        for (ConfigurationAttribute attribute : Utilities.sort(attributes.values())) {
            addChild(writer, attribute);
        }

        for (Fillin fillin : Utilities.sort(fillins.values())) {
            addChild(writer, fillin);
        }
    }

    /**
     * See {@link xpass.client.model.ModelObject#readChildrenFromMyNode(Node)}.
     */
    @Override
    protected void readChildrenFromMyNode(Node myNode) {
        super.readChildrenFromMyNode(myNode);

        // Reading follows the same order as writing, attributes first and then fillins. If a name
        // repeats, the last one read is kept.
        List<Node> attributeNodes = XmlUtils.getNodeChildren(myNode, "attribute");

        for (Node attributeNode : attributeNodes) {
            addAttribute((ConfigurationAttribute)
                readChildFromChildNode(attributeNode, new ConfigurationAttribute()));
        }

        List<Node> fillinNodes = XmlUtils.getNodeChildren(myNode, "fillin");

        for (Node fillinNode : fillinNodes) {
            addFillin((Fillin) readChildFromChildNode(fillinNode, new Fillin()));
        }
    }
}
