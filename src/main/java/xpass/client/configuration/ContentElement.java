package xpass.client.configuration;

import java.util.Map;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Abstraction for all content model objects that can function as sub elements
 * of <em>content</em> elements of a configuration file.
 */

@SuppressWarnings("serial")
public abstract class ContentElement extends ConfigurationObject {
    /**
     * Abstract method to obtain the content of such a content element as a
     * completed string where all fillins have been replaced with their values
     * and all references to subelements have been replaced with fully fleshed
     * out content elements.
     */
    public abstract String getContentAsString(PageCollection collection, Map<String, Fillin>... fillinMaps);

    /**
     * Factory-Method that creates a {@link ContentElement} from a DOM
     * {@link Node} based on its type and content.
     */
    public static ContentElement createFromNode(Node contentNode) {
        ContentElement contentElement = null;

        // Text, CDATA and comment nodes all become a ContentString holding the raw data, without
        // going through fromMyNode.
        if (contentNode instanceof CharacterData) {
            CharacterData dataNode = (CharacterData) contentNode;
            ContentString contentString = new ContentString();

            contentString.setContent(dataNode.getData());
            contentElement = contentString;
        } else if (contentNode instanceof Element) {
            Element element = (Element) contentNode;
            String elementName = element.getTagName();

            // Only these four tag names are accepted. Any other tag inside content is an Error.
            if (elementName.equals("content-string"))
                contentElement = new ContentString();
            else if (elementName.equals("footer-ref"))
                contentElement = new FooterReference();
            else if (elementName.equals("header-ref"))
                contentElement = new HeaderReference();
            else if (elementName.equals("page-ref"))
                contentElement = new PageReference();
            else
                throw new Error("Unknown kind of Content Element: " + "<" + elementName + ">");

            // The element reads its own attributes and children once its class has been chosen by
            // tag name.
            contentElement.fromMyNode(contentNode);
        } else {
            // Error is thrown rather than Exception, so catch (Exception) blocks do not intercept
            // a malformed configuration.
            throw new Error("Invalid type of Content Element: " + "<" + contentNode.getClass().getName() + ">");
        }

        return contentElement;
    }
}
