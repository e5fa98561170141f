package xpass.client.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xpass.client.util.general.XmlWriter;

/**
 * Representation of a <em>content</em> element of a configuration file.
 */

@SuppressWarnings("serial")
public class Content extends ConfigurationObject {
    /**
     * List of contents.
     */
    protected List<ContentElement> contents = new ArrayList<ContentElement>();

    /**
     * See {@link xpass.client.model.ModelObject#getElementName()}.
     */
    @Override
    public String getElementName() {
        return "content";
    }

    /**
     * See {@link xpass.client.model.ModelObject#hasChildren()}.
     */
    @Override
    public boolean hasChildren() {
        return contents.size() > 0;
    }

    /**
     * Method to obtain the content of such a content element as a completed
     * string where all fillins have been replaced with their values and all
     * references to subelements have been replaced with fully fleshed out
     * content elements.
     */
    public String getContentAsString(PageCollection collection, Map<String, Fillin>... fillinMaps) {
        StringBuilder builder = new StringBuilder();

        // Elements are concatenated in document order before canonicalizing. Whitespace between
        // elements survives; only the outer edges are trimmed.
        for (ContentElement element : contents) {
            builder.append(element.getContentAsString(collection, fillinMaps));
        }

        return canonicalize(builder.toString());
    }

    /**
     * Getter for size of contents list.
     */
    public int getContentsSize() {
        return contents.size();
    }

    /**
     * Getter for element of contents list.
     */
    public ContentElement getContent(int index) {
        return contents.get(index);
    }

    /**
     * Getter for contents list.
     */
    public List<ContentElement> getContents() {
        // This returns the live list, so changes made through it alter this content.
        return contents;
    }

    /**
     * Adder for contents list.
     */
    public void addContent(ContentElement contentElement) {
        contents.add(contentElement);
    }

    /**
     * See {@link xpass.client.model.ModelObject#addChildren(XmlWriter)}.
     */
    @Override
    protected void addChildren(XmlWriter writer) {
        super.addChildren(writer);

        for (ContentElement element : contents) {
            addChild(writer, element);
        }
    }

    /**
     * See {@link xpass.client.model.ModelObject#readChildrenFromMyNode(Node)}.
     */
    @Override
    protected void readChildrenFromMyNode(Node myNode) {
        super.readChildrenFromMyNode(myNode);

        // Every child node is taken, including whitespace-only text. XML comments are
        // CharacterData too, so they also become ContentString entries. Any other non-element node
        // makes createFromNode throw.
        NodeList children = myNode.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            addContent(ContentElement.createFromNode(children.item(i)));
        }
    }
}
