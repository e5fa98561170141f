package xpass.client.configuration;

/**
 * Representation of a <em>footer</em> element of a configuration file.
 */

@SuppressWarnings("serial")
public class Footer extends PageObject {
    /**
     * See {@link xpass.client.model.ModelObject#getElementName()}.
     */
    @Override
    public String getElementName() {
        // Footers are referenced by id, through footer-ref elements and a page's footer-id.
        return "footer";
    }
}
