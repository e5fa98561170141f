package xpass.client.configuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

import xpass.client.util.general.Utilities;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Representation of a <em>page-collection</em> element of a configuration file.
 */

@SuppressWarnings("serial")
public class PageCollection extends ConfigurationObject {
    /**
     * Defaults .
     */
    protected Defaults defaults;
    /**
     * Footer map.
     */
    protected Map<String, Footer> footers = new HashMap<String, Footer>();
    /**
     * Header map.
     */
    protected Map<String, Header> headers = new HashMap<String, Header>();
    /**
     * Page map.
     */
    protected Map<String, Page> pages = new HashMap<String, Page>();
    /**
     * Namespace name.
     */
    protected String namespace;

    /**
     * This method takes a string map and prepares and returns it as a fillin
     * map. Only entries with string values are taken over. In preparation it
     * checks whether a key does not already start with "${" and then wraps it
     * in "${" and "}".
     */
    public Map<String, Fillin> convertStringMap(Map<String, Object> stringMap) {
        Map<String, Fillin> answer = new HashMap<String, Fillin>();

        for (String key : stringMap.keySet()) {
            Object value = stringMap.get(key);

            // Entries whose value is not a String are dropped without notice.
            if (value instanceof String) {
                String newKey = key;

                // A key is wrapped in "${...}" at most once. "name" becomes "${name}", while
                // "${name}" stays as is. A key that starts with "${" but lacks the closing brace
                // is also kept unchanged.
                if (!newKey.startsWith("${"))
                    newKey = "${" + newKey + "}";

                // The wrapped key is also the fillin name, so ContentString replaces exactly that
                // literal text.
                answer.put(newKey, new Fillin(newKey, (String) value));
            }
        }

        return answer;
    }

    /**
     * See {@link xpass.client.model.ModelObject#getElementName()}.
     */
    @Override
    public String getElementName() {
        return "page-collection";
    }

    /**
     * See {@link xpass.client.model.ModelObject#hasAttributes()}.
     */
    @Override
    public boolean hasAttributes() {
        return true;
    }

    /**
     * See {@link xpass.client.model.ModelObject#hasChildren()}.
     */
    @Override
    public boolean hasChildren() {
        return super.hasChildren() || defaults != null || footers.size() > 0 || headers.size() > 0 || pages.size() > 0;
    }

    /**
     * Getter for defaults object.
     */
    public Defaults getDefaults() {
        return defaults;
    }

    /**
     * Method that returns the defaults object. If it does not yet exist a new
     * one will be created.
     */
    public Defaults getOrCreateDefaults() {
        // Once created, the same instance is returned on every later call.
        if (defaults == null)
            defaults = new Defaults();

        return defaults;
    }

    /**
     * Setter for defaults object.
     */
    public void setDefaults(Defaults defaults) {
        this.defaults = defaults;
    }

    /**
     * Getter for namespace attribute.
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * Setter for namespace attribute.
     */
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
     * Method for the content of a footer without defaults and given predefined
     * fillin data.
     */
    public String getFooterContent(String id, String... fillinData) {
        // Unlike the header and page variants, this one does not pass the defaults' fillins as a
        // map of its own.
        return getFooterContent(id, toFillinMap(fillinData));
    }

    /**
     * Method for the content of a footer given additional fillin maps to
     * substitute.
     */
    public String getFooterContent(String id, Map<String, Fillin>... fillinMaps) {
        // For an unknown id, getFooter returns null and this call throws NullPointerException.
        return getFooter(id).getContentAsString(this, fillinMaps);
    }

    /**
     * Getter of footer with given key in footer map.
     */
    public Footer getFooter(String key) {
        return footers.get(key);
    }

    /**
     * Adder for footer to footer map.
     */
    public void addFooter(Footer footer) {
        // Footers are keyed by id, so adding a footer with an id already present replaces the
        // earlier one.
        footers.put(footer.getId(), footer);
    }

    /**
     * Method for the content of a header with defaults and given predefined
     * fillin data.
     */
    public String getHeaderContent(String id, String... fillinData) {
        // The defaults' fillins come first as the least significant map, and the given pairs
        // override them. The defaults must be set, or this throws NullPointerException.
        return getHeaderContent(id, getDefaults().getFillins(), toFillinMap(fillinData));
    }

    /**
     * Method for the content of a header given additional fillin maps to
     * substitute.
     */
    public String getHeaderContent(String id, Map<String, Fillin>... fillinMaps) {
        return getHeader(id).getContentAsString(this, fillinMaps);
    }

    /**
     * Getter of header with given key in header map.
     */
    public Header getHeader(String key) {
        return headers.get(key);
    }

    /**
     * Adder for header to header map.
     */
    public void addHeader(Header header) {
        headers.put(header.getId(), header);
    }

    /**
     * Method for the content of a page with defaults and given predefined
     * fillin data.
     */
    public String getPageContent(String id, String... fillinData) {
        return getPageContent(id, getDefaults().getFillins(), toFillinMap(fillinData));
    }

    /**
     * Method for the content of a page given additional fillin maps to
     * substitute.
     */
    public String getPageContent(String id, Map<String, Fillin>... fillinMaps) {
        // This gives only the page body; getEntirePageContent adds the header and footer.
        return getPage(id).getContentAsString(this, fillinMaps);
    }

    /**
     * Method for the content of an entire page with defaults and given
     * predefined fillin data.
     */
    public String getEntirePageContent(String id, String... fillinData) {
        return getEntirePageContent(id, getDefaults().getFillins(), toFillinMap(fillinData));
    }

    /**
     * Method for the content of an entire page given additional fillin maps to
     * substitute.
     */
    public String getEntirePageContent(String id, Map<String, Fillin>... fillinMaps) {
        // An unknown id fails here with NullPointerException, the same as in getPageContent.
        return getPage(id).getEntireContentAsString(this, fillinMaps);
    }

    /**
     * Getter of page with given key in page map.
     */
    public Page getPage(String key) {
        return pages.get(key);
    }

    /**
     * Adder for page to page map.
     */
    public void addPage(Page page) {
        // Pages are keyed by id, so a page with an id already present replaces the earlier one.
        pages.put(page.getId(), page);
    }

    /**
     * See {@link xpass.client.model.ModelObject#addAttributes(XmlWriter)}.
     */
    @Override
    protected void addAttributes(XmlWriter writer) {
        super.addAttributes(writer);

        writer.addAttribute("namespace", namespace);
    }

    /**
     * See {@link xpass.client.model.ModelObject#addChildren(XmlWriter)}.
     */
    @Override
    protected void addChildren(XmlWriter writer) {
        super.addChildren(writer);

        // The defaults are written first. Pages, headers and footers follow, each group inside its
        // own wrapper element.
        addChild(writer, defaults);

        // A wrapper is written only when its map is non-empty. The reader accepts a missing
        // wrapper, so empty maps survive a write and read.
        if (pages.size() > 0) {
            writer.openElement("pages");

            // Writing in Utilities.sort order keeps the output independent of HashMap iteration
            // order.
            for (Page page : Utilities.sort(pages.values())) {
                addChild(writer, page);
            }

            writer.closeElement();
        }

        if (headers.size() > 0) {
            writer.openElement("headers");

            for (Header header : Utilities.sort(headers.values())) {
                addChild(writer, header);
            }

            writer.closeElement();
        }

        if (footers.size() > 0) {
            writer.openElement("footers");

            for (Footer footer : Utilities.sort(footers.values())) {
                addChild(writer, footer);
            }

            writer.closeElement();
        }
    }

    /**
     * See {@link xpass.client.model.ModelObject#readAttributes(Node)}.
     */
    @Override
    protected void readAttributes(Node myNode) {
        super.readAttributes(myNode);

        namespace = XmlUtils.getAttribute(myNode, "namespace");
    }

    /**
     * See {@link xpass.client.model.ModelObject#readChildrenFromMyNode(Node)}.
     */
    @Override
    protected void readChildrenFromMyNode(Node myNode) {
        super.readChildrenFromMyNode(myNode);

        Node defaultsNode = XmlUtils.getChild(myNode, "defaults");

        // The existing defaults are replaced by a fresh Defaults object filled from the "defaults"
        // child.
        setDefaults((Defaults) readChildFromChildNode(defaultsNode, new Defaults()));

        Node pagesNode = XmlUtils.getChild(myNode, "pages");

        // Each section and its wrapper element is optional. A missing wrapper leaves the matching
        // map empty, which mirrors addChildren skipping empty maps.
        if (pagesNode != null) {
            List<Node> pageNodes = XmlUtils.getNodeChildren(pagesNode, "page");

            for (Node pageNode : pageNodes) {
                // Each page is keyed by its id only after it has been read. If the file repeats an
                // id, the last page read is kept.
                addPage((Page) readChildFromChildNode(pageNode, new Page()));
            }
        }

        Node headersNode = XmlUtils.getChild(myNode, "headers");

        if (headersNode != null) {
            List<Node> headerNodes = XmlUtils.getNodeChildren(headersNode, "header");

            for (Node headerNode : headerNodes) {
                addHeader((Header) readChildFromChildNode(headerNode, new Header()));
            }
        }

        Node footersNode = XmlUtils.getChild(myNode, "footers");

        if (footersNode != null) {
            List<Node> footerNodes = XmlUtils.getNodeChildren(footersNode, "footer");

            for (Node footerNode : footerNodes) {
                addFooter((Footer) readChildFromChildNode(footerNode, new Footer()));
            }
        }
    }
}
