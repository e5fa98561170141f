package xpass.client.configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

import xpass.client.util.general.Utilities;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * An abstract class for all objects that are pages within the configurator.
 *
 * @see ConfigurationObject
 */
public abstract class PageObject extends ConfigurationObject
	implements Comparable<PageObject>
	{
	/**
	 * Fillins are keyed by their name, so adding a second fillin with the same name replaces the
	 * first.
	 */
	protected Map<String, Fillin> fillins = new HashMap<String, Fillin>();
	protected List<Comment> comments = new ArrayList<Comment>();
	protected Content content;
	protected String id;
	
	/**
	 * Pages order by id using String.compareTo, which is case-sensitive. A null id on either page
	 * throws NullPointerException.
	 */
	public int compareTo(PageObject rhs)
		{ return id.compareTo(rhs.getId()); }

	public boolean hasAttributes()
		{ return true; }
	
	/**
	 * A page counts as having children if the parent class reports any, or if it holds any fillin
	 * or comment, or has content set.
	 */
	public boolean hasChildren()
		{ return super.hasChildren() || (fillins.size() > 0) || (comments.size() > 0) || (content != null); }
	
	/**
	* Returns the content of this page as a string. Any fill in fields specified in the HashMaps
	* (designed to provide multiple levels of hash maps from different levels as you don't know which
	* will actually have the field).
	*/
	public String getContentAsString(PageCollection collection, Map<String, Fillin> ... fillinMaps)
		{ return content.getContentAsString(collection, combine(fillins, fillinMaps)); }
	
	/**
	* Returns the fill in object for the provided name.
	*/
	public Fillin getFillin(String key)
		{ return fillins.get(key); }
		
	/**
	* Add a fill in to the fill in collection.
	*/
	public void addFillin(Fillin fillin)
		{ fillins.put(fillin.getName(), fillin); }
	
	/**
	* Returns the number of comments associated with this page.
	*/
	public int getCommentsSize()
		{ return comments.size(); }
	
	/**
	* Returns a comment of a specific index.
	*/
	public Comment getComment(int index)
		{ return comments.get(index); }
	
	/**
	* Returns a collection of comments.
	*/
	public List<Comment> getComments()
		{ return comments; }
	
	/**
	* Adds a comment to the comment collection.
	*/
	public void addComment(Comment comment)
		{ comments.add(comment); }
	
	/**
	* Returns the content object.
	*/
	public Content getContent()
		{ return content; }

	/**
	* Assigns the content.
	*/
	public void setContent(Content content)
		{ this.content = content; }
		
	/**
	* Returns the id of this element.
	*/
	public String getId()
		{ return id; }
	
	/**
	* Sets the id of this element.
	*/
	public void setId(String id)
		{ this.id = id; }
	
	protected void addAttributes(XmlWriter w)
		{
		super.addAttributes(w);
		w.addAttribute("id", id);
		}
		
	protected void addChildren(XmlWriter w)
		{
		super.addChildren(w);
		
		// Fillins are sorted before writing so that the output order does not follow HashMap
		// iteration order.
		for (Fillin fillin : Utilities.sort(fillins.values()))
			addChild(w, fillin);
		
		// Children are written as fillins, then content, then comments, which is the same order
		// readChildrenFromMyNode reads them back.
		addChild(w, content);
		
		for (Comment comment : comments)
			addChild(w, comment);
		}
		
	protected void readAttributes(Node myNode)
		{
		super.readAttributes(myNode);
		id = XmlUtils.getAttribute(myNode, "id");
		}

	protected void readChildrenFromMyNode(Node myNode)
		{
		super.readChildrenFromMyNode(myNode);
		
		List<Node> fillinNodes = XmlUtils.getNodeChildren(myNode, "fillin");
		
		// Each fillin is registered under its name. If two nodes share a name, the later one wins.
		for (Node fillinNode : fillinNodes)
			addFillin((Fillin)readChildFromChildNode(fillinNode, new Fillin()));
		
		Node contentNode = XmlUtils.getChild(myNode, "content");
		setContent((Content)readChildFromChildNode(contentNode, new Content()));
		
		List<Node> commentNodes = XmlUtils.getNodeChildren(myNode, "comment");
		
		for (Node commentNode : commentNodes)
			addComment((Comment)readChildFromChildNode(commentNode, new Comment()));
		}
	}
