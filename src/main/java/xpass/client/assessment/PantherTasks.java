/*
 * Holds an assessment's media objects and tasks in two lookup lists, each keyed by the item's vds
 * ident, and marks itself as a task object. Writing emits the base class children, then every
 * media object, then every task. Reading follows the same order: it collects
 * "panther-media-object" children and then "panther-task" children, and adds each through
 * addMediaObject or addTask so that read items get the same keys as items added in code. The
 * consistency check passes the checker to each media object and then to each task.
 */
package xpass.client.assessment;

import java.util.List;

import org.w3c.dom.Node;

import xpass.client.util.general.LookupList;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Media objects and tasks of an assessment.
 */
public class PantherTasks extends AssessmentObject {
	protected LookupList<String, PantherTask> tasks = new LookupList<String, PantherTask>();
	protected LookupList<String, PantherMediaObject> mediaObjects = new LookupList<String, PantherMediaObject>();
	
	/* AssessmentObject methods */
	
	@Override
	public String getElementName() {
		return "panther-tasks";
	}
	
	@Override
	public boolean isTaskObject() {
		return true;
	}
	
	@Override
	public void checkForConsistency(ConsistencyChecker consistencyChecker) {
		for (PantherMediaObject mediaObject : mediaObjects)
			mediaObject.checkForConsistency(consistencyChecker);
		
		for (PantherTask task : tasks)
			task.checkForConsistency(consistencyChecker);
	}

	@Override
	public boolean hasChildren() {
		// Any media object or task counts as child content, even when the base class has none.
		return super.hasChildren() || mediaObjects.size() > 0 || tasks.size() > 0;
	}
	
	/* getters */

	public PantherMediaObject getFirstMediaObject() {
		// The int argument picks the LookupList get overload that works by position;
		// getMediaObject below uses the String overload that looks up by key.
		return mediaObjects.get(0);
	}

	public PantherTask getFirstTask() {
		return tasks.get(0);
	}

	/**
	 * The argument is matched against the key stored by addMediaObject, which is the object's vds
	 * ident at the time it was added.
	 */
	public PantherMediaObject getMediaObject(String mediaObjectVdsIdent) {
		return mediaObjects.get(mediaObjectVdsIdent);
	}

	public List<PantherMediaObject> getMediaObjects() {
		return mediaObjects.getList();
	}

	public PantherTask getTask(String taskVdsIdent) {
		return tasks.get(taskVdsIdent);
	}

	public List<PantherTask> getTasks() {
		return tasks.getList();
	}

	/* setters */

	public void addMediaObject(PantherMediaObject mediaObject) {
		// The key is taken from getVdsIdent when the object is added, so the ident should be set
		// before this call.
		mediaObjects.add(mediaObject.getVdsIdent(), mediaObject);
	}
	
	public void addTask(PantherTask task) {
		tasks.add(task.getVdsIdent(), task);
	}
	
	/* reading and writing */

	@Override
	protected void addChildren(XmlWriter writer) {
		super.addChildren(writer);
		
		for (PantherMediaObject mediaObject : mediaObjects)
			addChild(writer, mediaObject);
		
		for (PantherTask task : tasks)
			addChild(writer, task);
	}

	@Override
	protected void readChildrenFromMyNode(Node myNode) {
		super.readChildrenFromMyNode(myNode);
		
		// Only children with this exact element name are read as media objects; tasks are
		// collected separately below.
		List<Node> childNodes = XmlUtils.getNodeChildren(myNode, "panther-media-object");
		for (Node node : childNodes)
			addMediaObject((PantherMediaObject) readChildFromChildNode(node, new PantherMediaObject()));
		
		childNodes = XmlUtils.getNodeChildren(myNode, "panther-task");
		for (Node node : childNodes)
			addTask((PantherTask) readChildFromChildNode(node, new PantherTask()));
	}
}
