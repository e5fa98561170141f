package xpass.client.configuration;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Representation of a <em>comment</em> element of a configuration file.
 */

@SuppressWarnings("serial")
public class Comment extends ConfigurationObject {
    /**
     * Source value.
     */
    protected String source;
    /**
     * Date value.
     */
    protected String date;
    /**
     * Content value.
     */
    protected String content;

    /**
     * See {@link xpass.client.model.ModelObject#getElementName()}.
     */
    @Override
    public String getElementName() {
        return "comment";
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
     * Getter for content value attribute.
     */
    public String getContent() {
        return content;
    }

    /**
     * Setter for content value attribute.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Getter for source value attribute.
     */
    public String getSource() {
        return source;
    }

    /**
     * Setter for source value attribute.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Getter for date value attribute.
     */
    public String getDate() {
        return date;
    }

    /**
     * Setter for date value attribute.
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * See {@link xpass.client.model.ModelObject#addAttributes(XmlWriter)}.
     */
    @Override
    protected void addAttributes(XmlWriter writer) {
        super.addAttributes(writer);

        // Source and date are written as attributes after those the superclass adds.
        writer.addAttribute("source", source);
        writer.addAttribute("date", date);
    }

    /**
     * See {@link xpass.client.model.ModelObject#addText(XmlWriter)}.
     */
    @Override
    protected void addText(XmlWriter writer) {
        // The content becomes element text, whereas ContentString writes its content as CDATA.
        writer.addText(content);
    }

    /**
     * See {@link xpass.client.model.ModelObject#readAttributes(Node)}.
     */
    @Override
    protected void readAttributes(Node myNode) {
        super.readAttributes(myNode);

        // Source and date stay plain strings, and the date is never parsed or checked here.
        source = XmlUtils.getAttribute(myNode, "source");
        date = XmlUtils.getAttribute(myNode, "date");
    }

    /**
     * See {@link xpass.client.model.ModelObject#readText(Node)}.
     */
    @Override
    protected void readText(Node myNode) {
        // Reading goes through setContent, so an override of the setter also sees values read from
        // the file.
        setContent(XmlUtils.getTransitiveText(myNode));
    }
}
