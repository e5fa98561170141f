package xpass.client.configuration;

import java.util.Map;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Abstraction for all classes whose objects model <em>kind-ref</em> elements of
 * a configuration file, where <em>kind</em> is a content element. The common
 * attribute is <tt>id</tt>.
 */

@SuppressWarnings("serial")
public abstract class ContentReference extends ContentElement {
    /**
     * Id of content reference.
     */
    protected String id;

    /**
     * Returns null when the id is unknown in the collection. getContentAsString turns that null
     * into an Error.
     */
    public abstract PageObject getReferencedContent(PageCollection collection);

    /**
     * See {@link xpass.client.model.ModelObject#hasAttributes()}.
     */
    @Override
    public boolean hasAttributes() {
        return true;
    }

    /**
     * See
     * {@link xpass.client.configuration.ContentElement#getContentAsString(PageCollection, Map[])}
     * .
     */
    @Override
    public String getContentAsString(PageCollection collection, Map<String, Fillin>... fillinMaps) {
        // The lookup happens on every call, so later changes to the collection take effect.
        PageObject pageObject = getReferencedContent(collection);

        if (pageObject == null) {
            throw new Error("Invalid content reference: <" + id + ">");
        }

        // The caller's fillin maps are passed on unchanged to the referenced content.
        return pageObject.getContentAsString(collection, fillinMaps);
    }

    /**
     * Getter for id attribute.
     */
    public String getId() {
        return id;
    }

    /**
     * Setter for id attribute.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * See {@link xpass.client.model.ModelObject#addAttributes(XmlWriter)}.
     */
    @Override
    protected void addAttributes(XmlWriter writer) {
        super.addAttributes(writer);
        writer.addAttribute("id", id);
    }

    /**
     * See {@link xpass.client.model.ModelObject#readAttributes(Node)}.
     */
    @Override
    protected void readAttributes(Node myNode) {
        super.readAttributes(myNode);

        id = XmlUtils.getAttribute(myNode, "id");
    }
}
