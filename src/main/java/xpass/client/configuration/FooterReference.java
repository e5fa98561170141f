package xpass.client.configuration;

/**
 * Representation of a <em>footer-ref</em> element of a configuration file.
 */

@SuppressWarnings("serial")
public class FooterReference extends ContentReference {
    /**
     * See {@link xpass.client.model.ModelObject#getElementName()}.
     */
    @Override
    public String getElementName() {
        return "footer-ref";
    }

    /**
     * See
     * {@link xpass.client.configuration.ContentReference#getReferencedContent(PageCollection)}
     * .
     */
    @Override
    public PageObject getReferencedContent(PageCollection collection) {
        // Only the footer map is searched, so an id that names a header or page yields null here.
        return collection.getFooter(id);
    }
}
