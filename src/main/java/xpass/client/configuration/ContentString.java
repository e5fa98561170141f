package xpass.client.configuration;

import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Representation of a <em>content-string</em> element of a configuration file.
 */

@SuppressWarnings("serial")
public class ContentString extends ContentElement {
    /**
     * Content value.
     */
    protected String content;

    /**
     * See {@link xpass.client.model.ModelObject#getElementName()}.
     */
    @Override
    public String getElementName() {
        return "content-string";
    }

    /**
     * See {@link xpass.client.model.ModelObject#hasText()}.
     */
    @Override
    public boolean hasText() {
        return true;
    }

    /**
     * See
     * {@link xpass.client.configuration.ContentElement#getContentAsString(PageCollection, Map[])}
     * .
     */
    @Override
    public String getContentAsString(PageCollection collection, Map<String, Fillin>... fillinMaps) {
        String expandedContent = content;
        // The defaults' fillins are the least significant map, and any caller map with the same
        // key overrides them. Example: defaults ${name}=A and caller ${name}=B give B.
        Map<String, Fillin> overallMap = flatten(collection.getDefaults().getFillins(), fillinMaps);
        Set<String> fillinKeys = overallMap.keySet();

        // Passes repeat because a substituted value may itself contain another key. The loop ends
        // once no key occurs in the text, or after one pass per key: every chain of values is
        // resolved by then, and a key that a value brings back (its own, or through another
        // value) stays in the text. Keys match literally, since String.replace takes no pattern.
        int passes = 0;
        while (passes++ < fillinKeys.size() && hasFillableFillins(expandedContent, fillinKeys, overallMap)) {
            for (String fillinKey : fillinKeys) {
                Fillin fillin = overallMap.get(fillinKey);

                // Nullvalue has to be replaced by something
                expandedContent = expandedContent.replace(fillinKey, fillin != null && fillin.getValue() != null ? fillin.getValue() : "Not available");
            }
        }

        return canonicalize(expandedContent);
    }

    /**
     * This method checks whether the passed string has any fillable fillins
     * regarding the provided names and values of fillins.
     */
    protected boolean hasFillableFillins(String s, Set<String> fillinKeys, Map<String, Fillin> overallMap) {
        for (String fillinKey : fillinKeys) {
            if (s.indexOf(fillinKey) >= 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Getter for content attribute.
     */
    public String getContent() {
        return content;
    }

    /**
     * Setter for content attribute.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * See {@link xpass.client.model.ModelObject#addText(XmlWriter)}.
     */
    @Override
    protected void addText(XmlWriter writer) {
        // The content is written as CDATA, so markup characters in it need no escaping, unlike the
        // plain text of Comment and Fillin.
        writer.addCData(content);
    }

    /**
     * See {@link xpass.client.model.ModelObject#readText(Node)}.
     */
    @Override
    protected void readText(Node myNode) {
        // Reading goes through setContent, as in Comment.
        setContent(XmlUtils.getTransitiveText(myNode));
    }
}
