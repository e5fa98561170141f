package xpass.client.configuration;

/**
 * Representation of a <em>header-ref</em> element of a configuration file.
 */

@SuppressWarnings("serial")
public class HeaderReference extends ContentReference {
    /**
     * See {@link xpass.client.model.ModelObject#getElementName()}.
     */
    @Override
    public String getElementName() {
        return "header-ref";
    }

    /**
     * See
     * {@link xpass.client.configuration.ContentReference#getReferencedContent(PageCollection)}
     * .
     */
    @Override
    public PageObject getReferencedContent(PageCollection collection) {
        // Only the header map is searched, so an id that names a footer or page yields null here.
        return collection.getHeader(id);
    }
}
