/*
 * Models a task and its four kinds of observables: work product features, primaries, compounds and
 * reporting observables. Each kind has its own list, and every add method also registers the
 * object in one map keyed by panther ident, so getObservableByPantherIdent finds any kind.
 * readChildrenFromMyNode loads children through those add methods, which keeps the lists and the
 * map in step when loading from XML. The per-kind lookups instead scan their list and return the
 * first match. highestCompoundLevel picks which compounds count as top level, and
 * checkForConsistency holds a task context on the checker while the children are checked.
 */
package xpass.client.assessment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

import xpass.client.result.CompoundEvidenceIdentification;
import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class PantherTask extends AssessmentObject
{
	/**
	 * Shared across all four observable kinds, so two observables with the same panther ident
	 * overwrite each other here even if they are of different kinds; the later add wins while both
	 * stay in their lists.
	 */
	protected Map<String, AbstractAssessmentObservable> allObservablesByPantherIdent = new HashMap<>();
	protected List<AssessmentCompoundObservable> compoundObservables = new ArrayList<>();
	protected List<AssessmentPrimaryObservable> primaryObservables = new ArrayList<>();
	protected List<AssessmentReportingObservable> reportingObservables = new ArrayList<>();
	protected List<AssessmentWorkProductFeature> workProductFeatures = new ArrayList<>();

	/**
	 * Not serialized; only set through setFullDirectory.
	 */
	protected String fullDirectory;
	protected String language;
	protected String pantherIdent;
	protected String vdsIdent;
	protected TaskMetaData metaData;
	/**
	 * Back reference set by PantherForm.addTask and createDefaultForm; it is not written to or
	 * read from XML.
	 */
	protected PantherForm pantherForm;
	/**
	 * Compared with each compound's getLevel to select top-level compounds; it round-trips through
	 * the "top-level" attribute of the compounds element.
	 */
	protected int highestCompoundLevel;
	protected boolean isPtsiTask = false;

	@Override
	public String getElementName()
	{
		return "panther-task";
	}

	@Override
	public boolean isTaskObject()
	{
		return true;
	}

	@Override
	public void checkForConsistency(ConsistencyChecker consistencyChecker)
	{
		// The finally block clears the task context even when a child check throws, so the checker
		// does not carry this task into checks of later objects.
		try
		{
			consistencyChecker.setTaskContext(this);
			for (AssessmentCompoundObservable compoundObservable : compoundObservables)
			{
				compoundObservable.checkForConsistency(consistencyChecker);
			}
			for (AssessmentPrimaryObservable primaryObservable : primaryObservables)
			{
				primaryObservable.checkForConsistency(consistencyChecker);
			}
			for (AssessmentReportingObservable reportingObservable : reportingObservables)
			{
				reportingObservable.checkForConsistency(consistencyChecker);
			}
			for (AssessmentWorkProductFeature workProductFeature : workProductFeatures)
			{
				workProductFeature.checkForConsistency(consistencyChecker);
			}
			if (metaData != null)
			{
				metaData.checkForConsistency(consistencyChecker);
			}
		}
		finally
		{
			consistencyChecker.clearTaskContext();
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
		// Always true because addChildren writes the observables element and its four group
		// elements even when every list is empty.
		return true;
	}

	/**
	 * Return true if any reporting observable of this task has proficiency with the given compound evidence identification.
	 */
	public boolean hasProficiency(CompoundEvidenceIdentification compoundEvidenceIdentification)
	{
		// Stops at the first reporting observable that matches; with no reporting observables the
		// result is false.
		for (AssessmentReportingObservable reportingObservable : reportingObservables)
		{
			if (reportingObservable.hasProficiency(compoundEvidenceIdentification))
			{
				return true;
			}
		}
		return false;
	}

	public boolean isPtsiTask()
	{
		return isPtsiTask;
	}

	public void setIsPtsiTask(boolean isPtsiTask)
	{
		this.isPtsiTask = isPtsiTask;
	}

	/**
	 * Return the observable with the given panther identifier, or null if no such observable exists.
	 */
	public AbstractAssessmentObservable getObservableByPantherIdent(String pantherIdent)
	{
		return allObservablesByPantherIdent.get(pantherIdent);
	}

	/**
	 * Return a list of the top level compound observables for this task.
	 */
	public List<AssessmentCompoundObservable> getTopLevelObservables()
	{
		// Keeps list order; for example, with highestCompoundLevel 2 and compounds at levels 1, 2,
		// 2, the last two are returned. If no compound has that level the list is empty.
		List<AssessmentCompoundObservable> answer = new ArrayList<>();
		for (AssessmentCompoundObservable compound : compoundObservables)
		{
			if (compound.getLevel() == highestCompoundLevel)
			{
				answer.add(compound);
			}
		}
		return answer;
	}

	/**
	 * Return a list of the top level compound observables for this task, sorted by their order value, followed by those without
	 * one.
	 */
	public List<AssessmentCompoundObservable> getTopLevelObservablesInOrder()
	{
		// An order of -1 marks a compound as unordered; two compounds sharing another order value
		// collide on the key, and only the later one is kept.
		Map<Integer, AssessmentCompoundObservable> orderedObservables = new HashMap<>();
		List<AssessmentCompoundObservable> unorderedObservables = new ArrayList<>();
		for (AssessmentCompoundObservable compound : compoundObservables)
		{
			if (compound.getLevel() == highestCompoundLevel)
			{
				if (compound.getOrder() != -1)
					orderedObservables.put(compound.getOrder(), compound);
				else
					unorderedObservables.add(compound);
			}
		}
		List<AssessmentCompoundObservable> answer = new ArrayList<>();
		// Keys are sorted ascending; for orders 5 and 1 plus one compound at -1, the result is the
		// order-1 compound, then order-5, then the unordered one.
		List<Integer> orderKeys = new ArrayList<Integer>(orderedObservables.keySet());
		Collections.sort(orderKeys);
		for (Integer i : orderKeys)
			answer.add(orderedObservables.get(i));
		answer.addAll(unorderedObservables);
		return answer;
	}

	/**
	 * Return the compound observable with the given panther identifier, or null if no such observable exists.
	 */
	public AssessmentCompoundObservable getCompoundObservableByPantherIdent(String pantherIdent)
	{
		if (pantherIdent == null)
		{
			return null;
		}
		for (AssessmentCompoundObservable compound : compoundObservables)
		{
			String candidateIdent = compound.getPantherIdent();
			if (candidateIdent != null && candidateIdent.equals(pantherIdent))
			{
				return compound;
			}
		}
		return null;
	}

	/**
	 * Return the compound observable with the given vds identifier, or null if no such observable exists.
	 */
	public AssessmentCompoundObservable getCompoundObservableByVdsIdent(String vdsIdent)
	{
		if (vdsIdent == null)
		{
			return null;
		}
		for (AssessmentCompoundObservable compound : compoundObservables)
		{
			String candidateIdent = compound.getVdsIdent();
			if (candidateIdent != null && candidateIdent.equals(vdsIdent))
			{
				return compound;
			}
		}
		return null;
	}

	public AssessmentPrimaryObservable getPrimaryObservableByPantherIdent(String pantherIdent)
	{
		if (pantherIdent == null)
		{
			return null;
		}
		for (AssessmentPrimaryObservable primary : primaryObservables)
		{
			String candidateIdent = primary.getPantherIdent();
			if (candidateIdent != null && candidateIdent.equals(pantherIdent))
			{
				return primary;
			}
		}
		return null;
	}

	public AssessmentReportingObservable getReportingObservable(AssessmentCompoundObservable compoundObservable)
	{
		// Both a null argument and a compound without a panther ident give null, since there is
		// nothing to match against.
		if (compoundObservable == null || compoundObservable.getPantherIdent() == null)
		{
			return null;
		}
		String pantherIdent = compoundObservable.getPantherIdent();
		for (AssessmentReportingObservable reporting : reportingObservables)
		{
			// The match is on the reporting observable's first observable reference, not on its
			// own panther ident, so this finds the reporting observable that points at the given
			// compound.
			String candidateIdent = reporting.getFirstObservableReference();
			if (candidateIdent != null && candidateIdent.equals(pantherIdent))
			{
				return reporting;
			}
		}
		return null;
	}

	public AssessmentReportingObservable getReportingObservableByPantherIdent(String pantherIdent)
	{
		if (pantherIdent == null)
		{
			return null;
		}
		for (AssessmentReportingObservable reporting : reportingObservables)
		{
			String candidateIdent = reporting.getPantherIdent();
			if (candidateIdent != null && candidateIdent.equals(pantherIdent))
			{
				return reporting;
			}
		}
		return null;
	}

	public AssessmentWorkProductFeature getWorkProductFeatureByPantherIdent(String pantherIdent)
	{
		if (pantherIdent == null)
		{
			return null;
		}
		for (AssessmentWorkProductFeature workProductFeature : workProductFeatures)
		{
			String candidateIdent = workProductFeature.getPantherIdent();
			if (candidateIdent != null && candidateIdent.equals(pantherIdent))
			{
				return workProductFeature;
			}
		}
		return null;
	}

	public List<AssessmentCompoundObservable> getCompoundObservables()
	{
		return compoundObservables;
	}

	public void addCompoundObservable(AssessmentCompoundObservable compoundObservable)
	{
		compoundObservables.add(compoundObservable);
		// The map accepts a null key, so a compound without a panther ident is stored under null
		// and replaces any earlier observable that also lacks one.
		allObservablesByPantherIdent.put(compoundObservable.getPantherIdent(), compoundObservable);
	}

	public List<AssessmentPrimaryObservable> getPrimaryObservables()
	{
		return primaryObservables;
	}

	public void addPrimaryObservable(AssessmentPrimaryObservable primaryObservable)
	{
		primaryObservables.add(primaryObservable);
		allObservablesByPantherIdent.put(primaryObservable.getPantherIdent(), primaryObservable);
	}

	public List<AssessmentReportingObservable> getReportingObservables()
	{
		return reportingObservables;
	}

	public void addReportingObservable(AssessmentReportingObservable reportingObservable)
	{
		reportingObservables.add(reportingObservable);
		allObservablesByPantherIdent.put(reportingObservable.getPantherIdent(), reportingObservable);
	}

	public List<AssessmentWorkProductFeature> getWorkProductFeatures()
	{
		return workProductFeatures;
	}

	public void addWorkProductFeature(AssessmentWorkProductFeature workProductFeature)
	{
		workProductFeatures.add(workProductFeature);
		allObservablesByPantherIdent.put(workProductFeature.getPantherIdent(), workProductFeature);
	}

	public PantherForm getPantherForm()
	{
		return pantherForm;
	}

	public void setPantherForm(PantherForm pantherForm)
	{
		this.pantherForm = pantherForm;
	}

	public String getFullDirectory()
	{
		return fullDirectory;
	}

	public void setFullDirectory(String fullDirectory)
	{
		this.fullDirectory = fullDirectory;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getPantherIdent()
	{
		return pantherIdent;
	}

	public void setPantherIdent(String pantherIdent)
	{
		this.pantherIdent = pantherIdent;
	}

	public String getVdsIdent()
	{
		return vdsIdent;
	}

	public void setVdsIdent(String vdsIdent)
	{
		this.vdsIdent = vdsIdent;
	}

	public TaskMetaData getMetaData()
	{
		return metaData;
	}

	public void setMetaData(TaskMetaData metaData)
	{
		this.metaData = metaData;
	}

	public int getHighestCompoundLevel()
	{
		return highestCompoundLevel;
	}

	public void setHighestCompoundLevel(int highestCompoundLevel)
	{
		this.highestCompoundLevel = highestCompoundLevel;
	}

	@Override
	protected void addAttributes(XmlWriter writer)
	{
		super.addAttributes(writer);
		writer.addAttribute("language", language);
		writer.addAttribute("panther-ident", pantherIdent);
		// Written under "ravenna-ident" with the nullable writer; readAttributes reads that same
		// name back into vdsIdent.
		writer.addNullableAttribute("ravenna-ident", vdsIdent);
		// Always written, and read back with false when the attribute is missing.
		writer.addAttribute("is-ptsi", isPtsiTask);
	}

	@Override
	protected void addChildren(XmlWriter writer)
	{
		super.addChildren(writer);
		addOptionalChild(writer, metaData);
		// The four groups are nested inside one observables element; readChildrenFromMyNode looks
		// each group up by the same element names.
		writer.openElement("observables");
		writer.openElement("work-product-features");
		for (AssessmentWorkProductFeature workProductFeature : workProductFeatures)
		{
			addChild(writer, workProductFeature);
		}
		writer.closeElement();
		writer.openElement("primaries");
		for (AssessmentPrimaryObservable primaryObservable : primaryObservables)
		{
			addChild(writer, primaryObservable);
		}
		writer.closeElement();
		// The top-level attribute carries highestCompoundLevel so that reading restores which
		// compounds are top level.
		writer.openElement("compounds", "top-level", highestCompoundLevel);
		for (AssessmentCompoundObservable compoundObservable : compoundObservables)
		{
			addChild(writer, compoundObservable);
		}
		writer.closeElement();
		writer.openElement("reporting");
		for (AssessmentReportingObservable reportingObservable : reportingObservables)
		{
			addChild(writer, reportingObservable);
		}
		writer.closeElement();
		// Closes the observables element opened before the groups; the inner closeElement calls
		// each end one group.
		writer.closeElement();
	}

	@Override
	protected void readAttributes(Node myNode)
	{
		super.readAttributes(myNode);
		language = XmlUtils.getAttribute(myNode, "language");
		pantherIdent = XmlUtils.getAttribute(myNode, "panther-ident");
		vdsIdent = XmlUtils.getAttribute(myNode, "ravenna-ident");
		isPtsiTask = XmlUtils.getBooleanAttribute(myNode, "is-ptsi", false);
	}

	@Override
	protected void readChildrenFromMyNode(Node myNode)
	{
		super.readChildrenFromMyNode(myNode);
		metaData = (TaskMetaData) readOptionalChild(myNode, new TaskMetaData());
		Node observablesNode = XmlUtils.getChild(myNode, "observables");

		Node workProductFeaturesNode = XmlUtils.getChild(observablesNode, "work-product-features");
		List<Node> childNodes = XmlUtils.getNodeChildren(workProductFeaturesNode, "work-product-feature");
		for (Node node : childNodes)
		{
			addWorkProductFeature((AssessmentWorkProductFeature) readChildFromChildNode(node, new AssessmentWorkProductFeature()));
		}

		Node primaryObservablesNode = XmlUtils.getChild(observablesNode, "primaries");
		childNodes = XmlUtils.getNodeChildren(primaryObservablesNode, "primary-observable");
		for (Node node : childNodes)
		{
			addPrimaryObservable((AssessmentPrimaryObservable) readChildFromChildNode(node, new AssessmentPrimaryObservable()));
		}

		Node compoundObservablesNode = XmlUtils.getChild(observablesNode, "compounds");
		// Set before the compounds are added, with -1 as the fallback when the attribute is
		// absent; getTopLevelObservables then selects only compounds whose level is also -1.
		highestCompoundLevel = XmlUtils.getIntAttribute(compoundObservablesNode, "top-level", -1);
		childNodes = XmlUtils.getNodeChildren(compoundObservablesNode, "compound-observable");
		for (Node node : childNodes)
		{
			// Goes through addCompoundObservable so each compound also lands in the panther-ident
			// map; adding to the list directly would leave getObservableByPantherIdent unaware of
			// it.
			addCompoundObservable((AssessmentCompoundObservable) readChildFromChildNode(node, new AssessmentCompoundObservable()));
		}

		Node reportingObservablesNode = XmlUtils.getChild(observablesNode, "reporting");
		childNodes = XmlUtils.getNodeChildren(reportingObservablesNode, "reporting-observable");
		for (Node node : childNodes)
		{
			addReportingObservable((AssessmentReportingObservable) readChildFromChildNode(node, new AssessmentReportingObservable()));
		}
	}
}
