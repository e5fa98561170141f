package xpass.client.configuration;

/**
 * A reference to a page within the content of a certain page.  Required so
 * that files referenced within certain pages can be discovered and copied
 * or changed if need be.
 *
 * @see ContentReference
 */
public class PageReference extends ContentReference
	{
	public String getElementName()
		{ return "page-ref"; }

	/**
	 * Looks up the referenced page by this reference's id in the collection passed in.
	 */
	public PageObject getReferencedContent(PageCollection collection)
		{ return collection.getPage(id); }
	}
