package xpass.client.assessment;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import xpass.bootstrap.Utilities;
import xpass.client.util.general.LookupList;
import xpass.client.util.general.SimplePair;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * A form within an assessment. Tasks are kept both as VDS identifiers, which are what gets written
 * and read, and as task objects attached through addTask. SMVs are kept by VDS identifier, and at
 * most one of them is flagged as the default.
 */
public class PantherForm extends AssessmentObject
{
	/**
	 * Only these identifiers are serialized. Tasks added through addTask are not added here, so
	 * they are not written out as task references.
	 */
	protected List<String> taskVdsIdents = new ArrayList<>();
	protected List<PantherTask> tasks = new ArrayList<>();
	protected LookupList<String, AssessmentSmv> smvs = new LookupList<>();

	protected PantherAssessment assessment;
	protected AssessmentSmv defaultSmv;
	protected String description;
	protected String intro;
	protected String title;
	protected String vdsIdent;
	protected String minimumPtVersion = null;

	@Override
	public String getElementName()
	{
		return "assessmentform";
	}

	/**
	 * Check this form and all of its subordinate objects for inconsistencies.
	 * 
	 * @param consistencyChecker the consistency checker, containing an error list and various shortcut methods
	 */
	@Override
	public void checkForConsistency(ConsistencyChecker consistencyChecker)
	{
		// Each identifier the checker cannot resolve to a task is reported as missing, and
		// checking then goes on to the SMVs.
		for (String taskVdsIdent : taskVdsIdents)
		{
			if (consistencyChecker.getTask(taskVdsIdent) == null)
			{
				consistencyChecker.missingTask(this, taskVdsIdent);
			}
		}
		for (AssessmentSmv smv : smvs)
		{
			smv.checkForConsistency(consistencyChecker);
		}
	}

	@Override
	public boolean hasAttributes()
	{
		return true;
	}

	@Override
	public boolean hasChildren()
	{
		return super.hasChildren() || nonEmptyString(title) || nonEmptyString(description) || nonEmptyString(intro)
				|| taskVdsIdents.size() > 0 || tasks.size() > 0 || smvs.size() > 0;
	}

	/**
	 * Return the first candidate task of this assessment form, or null if there is none.
	 */
	public PantherTask getDefaultTask()
	{
		return tasks.isEmpty() ? null : tasks.get(0);
	}

	/**
	 * Return the list of candidate tasks for this assessment form.
	 */
	public List<PantherTask> getTasks()
	{
		return tasks;
	}

	/**
	 * Add this task to the list of candidate tasks for this assessment form.
	 * 
	 * @param task the task to add
	 */
	public void addTask(PantherTask task)
	{
		// The back reference is set before connecting. Only SMVs already in the form are connected
		// to the task, and addSmv does not connect tasks added earlier, so SMVs must be added
		// before tasks.
		task.setPantherForm(this);
		tasks.add(task);
		makeConnections(task);
	}

	/**
	 * Return the list of VDS identifiers for candidate tasks.
	 */
	public List<String> getTaskVdsIdents()
	{
		return taskVdsIdents;
	}

	/**
	 * Return the SMV with the given VDS identifier.
	 */
	public AssessmentSmv getSmvByVdsIdent(String vdsIdent)
	{
		return smvs.get(vdsIdent);
	}

	/**
	 * Return the list of SMVs, indexed by VDS ident, for this form.
	 */
	public List<AssessmentSmv> getSmvs()
	{
		return smvs.getList();
	}

	/**
	 * Add the given SMV to the collection of SMVs for this form.
	 */
	public void addSmv(AssessmentSmv smv)
	{
		// The SMV is stored before the default check. Because of that, the contains test in
		// setDefaultSmv succeeds and the two methods do not keep calling each other.
		smvs.add(smv.getVdsIdent(), smv);
		if (smv.isDefault())
		{
			setDefaultSmv(smv);
		}
	}

	/**
	 * Return the assessment this form is a part of.
	 */
	public PantherAssessment getAssessment()
	{
		return assessment;
	}

	/**
	 * Set the assessment this form is a part of.
	 */
	public void setAssessment(PantherAssessment assessment)
	{
		this.assessment = assessment;
	}

	/**
	 * Return the SMV that is assumed if none is selected.
	 */
	public AssessmentSmv getDefaultSmv()
	{
		return defaultSmv;
	}

	/**
	 * Set the default SMV, clearing the "is default" flag on the previous default SMV (there can only be one default). If the
	 * default SMV is not included in the SMV list, include it.
	 */
	public void setDefaultSmv(AssessmentSmv defaultSmv)
	{
		// The argument must not be null, because the flag is set on it unconditionally.
		if (this.defaultSmv != null)
		{
			this.defaultSmv.setIsDefault(false);
		}
		this.defaultSmv = defaultSmv;
		this.defaultSmv.setIsDefault(true);
		// At this point the SMV is flagged as default, so addSmv calls back into this method once.
		// That second call finds the SMV already contained and stops.
		if (!smvs.contains(defaultSmv))
		{
			addSmv(defaultSmv);
		}
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getIntro()
	{
		return intro;
	}

	public void setIntro(String intro)
	{
		this.intro = intro;
	}

	/**
	 * If defined, return the minimum player version needed in order to support this form. This can be null meaning that a
	 * minimum version has not been specified.
	 */
	public String getMinimumPtVersion()
	{
		return minimumPtVersion;
	}

	/**
	 * If defined, set the minimum player version needed in order to support this form. This can be null meaning that a minimum
	 * version has not been specified.
	 */
	public void setMinimumPtVersion(String minimumPtVersion)
	{
		this.minimumPtVersion = minimumPtVersion;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getVdsIdent()
	{
		return vdsIdent;
	}

	public void setVdsIdent(String vdsIdent)
	{
		this.vdsIdent = vdsIdent;
	}

	@Override
	protected void addAttributes(XmlWriter writer)
	{
		super.addAttributes(writer);
		writer.addAttribute("vds-ident", vdsIdent);
	}

	@Override
	protected void addChildren(XmlWriter writer)
	{
		super.addChildren(writer);
		writer.addOptionalTextElement("title", title);
		writer.addOptionalTextElement("description", description);
		writer.addOptionalTextElement("intro", intro);
		for (AssessmentSmv smv : smvs)
		{
			addChild(writer, smv);
		}
		// The tasks element is always written, even when it is empty, and holds only identifier
		// references, never the task objects.
		writer.openElement("tasks");
		for (String taskVdsIdent : taskVdsIdents)
		{
			writer.addElement("task-ref", "vds-ident", taskVdsIdent);
		}
		writer.closeElement();
	}

	protected void makeConnections(PantherTask task)
	{
		for (AssessmentSmv smv : smvs)
		{
			smv.makeConnections(task);
		}
	}

	@Override
	protected void readAttributes(Node myNode)
	{
		super.readAttributes(myNode);
		vdsIdent = XmlUtils.getAttribute(myNode, "vds-ident");
	}

	@Override
	protected void readChildrenFromMyNode(Node myNode)
	{
		super.readChildrenFromMyNode(myNode);
		title = XmlUtils.getChildText(myNode, "title");
		description = XmlUtils.getChildText(myNode, "description");
		intro = XmlUtils.getChildText(myNode, "intro");
		// Each SMV goes through addSmv, so any SMV flagged as default after reading becomes the
		// default. If several are flagged, the last one read wins and the earlier ones are
		// unflagged.
		List<Node> childNodes = XmlUtils.getNodeChildren(myNode, "smv");
		for (Node node : childNodes)
		{
			addSmv((AssessmentSmv) readChildFromChildNode(node, new AssessmentSmv()));
		}
		Node tasksNode = XmlUtils.getChild(myNode, "tasks");
		// Only identifiers are read here. Task objects have to be attached separately through
		// addTask.
		childNodes = XmlUtils.getNodeChildren(tasksNode, "task-ref");
		for (Node node : childNodes)
		{
			taskVdsIdents.add(XmlUtils.getAttribute(node, "vds-ident"));
		}
	}

	/**
	 * Create a temporary assessment and form wrapping the given task, with a default SMV over the task's top level observables
	 * and one proficiency per score quartile.
	 */
	public static PantherForm createDefaultForm(PantherTask task)
	{
		// Identifiers are handed out in sequence: assessment 0, form 1, SMV 2, task 3, then one
		// per top level observable, then four proficiencies.
		int identCount = 0;
		PantherAssessment assessment = new PantherAssessment();
		assessment.setTitle("Temporary Assessment");
		assessment.setVdsIdent(createTempIdent(identCount++));
		PantherForm form = new PantherForm();
		form.setTitle("Temporary Form");
		form.setVdsIdent(createTempIdent(identCount++));
		int maximumScore = 0;
		AssessmentSmv smv = new AssessmentSmv();
		smv.setIsDefault(true);
		smv.setVdsIdent(createTempIdent(identCount++));
		// The SMV must be in the form before addTask at the end, otherwise makeConnections would
		// not link it to the task.
		form.setDefaultSmv(smv);
		// The task identifier is set before the loop because each observable reference pairs it
		// with the observable identifier.
		task.setVdsIdent(createTempIdent(identCount++));
		for (AssessmentCompoundObservable compoundObservable : task.getTopLevelObservables())
		{
			compoundObservable.setVdsIdent(createTempIdent(identCount++));
			maximumScore += compoundObservable.getMaximumPoints();
			SimplePair<String, String> observableReference = new SimplePair<String, String>(task.getVdsIdent(),
					compoundObservable.getVdsIdent());
			smv.addCompoundObservable(compoundObservable);
			smv.addObservableReference(observableReference);
		}
		// The bounds use integer division and the lower bound is exclusive, so -1 lets a score of
		// 0 fall in the first band. A maximum of 10 gives the bands (-1,2], (2,5], (5,7] and
		// (7,10].
		int quartile0 = -1;
		int quartile1 = maximumScore / 4;
		int quartile2 = maximumScore / 2;
		int quartile3 = 3 * maximumScore / 4;
		int quartile4 = maximumScore;
		addProficiency(smv, createTempIdent(identCount++), quartile0, quartile1);
		addProficiency(smv, createTempIdent(identCount++), quartile1, quartile2);
		addProficiency(smv, createTempIdent(identCount++), quartile2, quartile3);
		addProficiency(smv, createTempIdent(identCount++), quartile3, quartile4);
		assessment.addForm(form);
		form.setAssessment(assessment);
		form.addTask(task);
		task.setPantherForm(form);
		return form;
	}

	/**
	 * Add a proficiency with the given range (lower bound exclusive, upper bound inclusive) to the given smv.
	 */
	protected static void addProficiency(AssessmentSmv smv, String vdsIdent, int lowerBound, int upperBound)
	{
		ProficiencyAssignment proficiencyAssignment = new ProficiencyAssignment();
		proficiencyAssignment.setVdsIdent(vdsIdent);
		// The lower bound is exclusive and the upper bound inclusive, so adjacent bands sharing a
		// bound never overlap.
		SmvComparator lowerBoundComparator = new SmvComparator.GreaterThan();
		lowerBoundComparator.setValue(lowerBound);
		SmvComparator upperBoundComparator = new SmvComparator.LessThanOrEquals();
		upperBoundComparator.setValue(upperBound);
		proficiencyAssignment.addSmvComparator(lowerBoundComparator);
		proficiencyAssignment.addSmvComparator(upperBoundComparator);
		smv.addProficiencyAssignment(proficiencyAssignment);
	}

	/**
	 * Create a temporary vds-ident for the given index.
	 */
	protected static String createTempIdent(int identCount)
	{
		// The index is padded with "0" to three characters, so index 7 gives temp-ident-007.
		return "temp-ident-"+Utilities.padBefore(String.valueOf(identCount), "0", 3);
	}
}
