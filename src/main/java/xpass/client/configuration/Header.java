package xpass.client.configuration;

/**
 * Representation of a <em>header</em> element of a configuration file.
 */

@SuppressWarnings("serial")
public class Header extends PageObject {
    /**
     * See {@link xpass.client.model.ModelObject#getElementName()}.
     */
    @Override
    public String getElementName() {
        // Headers are referenced by id, through header-ref elements and a page's header-id.
        return "header";
    }
}
