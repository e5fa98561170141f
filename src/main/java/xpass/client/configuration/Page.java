package xpass.client.configuration;

import java.util.Map;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Representation of a <em>page</em> element of a configuration file.
 */

@SuppressWarnings("serial")
public class Page extends PageObject {
    /**
     * Id of footer.
     */
    protected String footerId;
    /**
     * Id of header.
     */
    protected String headerId;

    /**
     * See {@link xpass.client.model.ModelObject#getElementName()}.
     */
    @Override
    public String getElementName() {
        return "page";
    }

    /**
     * See {@link xpass.client.model.ModelObject#hasAttributes()}.
     */
    @Override
    public boolean hasAttributes() {
        return true;
    }

    /**
     * Method to obtain the content of such a page element as a completed string
     * where all fillins have been replaced with their values and all references
     * to subelements have been replaced with fully fleshed out content
     * elements. This method includes header and footer. Note that the
     * mechanisms for inheriting header and footers regards a preexisting
     * hierarchy between a default and the ids of those default elements within
     * the page elements themselves. Lower level elements (that is a page's
     * footer and header references) shadow upper level ones (that is the
     * default's header id and footer id).
     */
    public String getEntireContentAsString(PageCollection collection, Map<String, Fillin>... fillinMaps) {
        StringBuilder builder = new StringBuilder();
        // The page's own header-id takes precedence. The "header-id" attribute of the defaults is
        // used only when this is null.
        String overallHeaderId = headerId;

        if (overallHeaderId == null) {
            ConfigurationAttribute overallHeaderIdAttribute = collection.getDefaults().getAttribute("header-id");

            if (overallHeaderIdAttribute != null) {
                overallHeaderId = overallHeaderIdAttribute.getValue();
            }
        }

        // When neither is set, the page gets no header and no Error is raised.
        if (overallHeaderId != null) {
            Header header = collection.getHeader(overallHeaderId);

            // A header id that names no existing header is an Error, not a silent omission.
            if (header == null) {
                throw new Error("Invalid header reference <" + overallHeaderId + ">");
            }

            // The header receives this page's fillins as its least significant map, below every
            // map the caller passed.
            builder.append(header.getContentAsString(collection, combine(fillins, fillinMaps)));
        }

        // The output is header, then body, then footer, joined with no separator.
        builder.append(super.getContentAsString(collection, fillinMaps));

        String overallFooterId = footerId;

        // The footer is resolved by the same rules as the header: the page's id first, then the
        // defaults' "footer-id".
        if (overallFooterId == null) {
            ConfigurationAttribute overallFooterIdAttribute = collection.getDefaults().getAttribute("footer-id");

            if (overallFooterIdAttribute != null) {
                overallFooterId = overallFooterIdAttribute.getValue();
            }
        }

        if (overallFooterId != null) {
            Footer footer = collection.getFooter(overallFooterId);

            if (footer == null) {
                throw new Error("Invalid footer reference <" + overallFooterId + ">");
            }

            // The footer receives the same fillin layering as the header.
            builder.append(footer.getContentAsString(collection, combine(fillins, fillinMaps)));
        }

        return builder.toString();
    }

    /**
     * Getter for footer id attribute.
     */
    public String getFooterId() {
        return footerId;
    }

    /**
     * Setter for footer id attribute.
     */
    public void setFooterId(String footerId) {
        this.footerId = footerId;
    }

    /**
     * Getter for header id attribute.
     */
    public String getHeaderId() {
        return headerId;
    }

    /**
     * Setter for header id attribute.
     */
    public void setHeaderId(String headerId) {
        this.headerId = headerId;
    }

    /**
     * See {@link xpass.client.model.ModelObject#addAttributes(XmlWriter)}.
     */
    @Override
    protected void addAttributes(XmlWriter writer) {
        super.addAttributes(writer);

        // Only a null id is left out, which readAttributes reads back as null.
        writer.addNullableAttribute("footer-id", footerId);
        writer.addNullableAttribute("header-id", headerId);
    }

    /**
     * See {@link xpass.client.model.ModelObject#readAttributes(Node)}.
     */
    @Override
    protected void readAttributes(Node myNode) {
        super.readAttributes(myNode);

        // Only a null id makes getEntireContentAsString fall back to the defaults' attribute.
        headerId = XmlUtils.getAttribute(myNode, "header-id");
        footerId = XmlUtils.getAttribute(myNode, "footer-id");
    }
}
