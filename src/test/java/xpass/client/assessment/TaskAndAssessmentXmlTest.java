/*
 * Reads a task and an assessment from inline XML and checks how a form ties them together. The
 * form's smv lists observable references by task ident and observable ident, and addTask resolves
 * them against the task's compound observables. A further test writes a task with toXmlString and
 * checks that its observable metadata reads back.
 */
package xpass.client.assessment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

public class TaskAndAssessmentXmlTest {

	/**
	 * Of the three compound observables, c1 and c3 carry level 2, matching top-level='2', and the
	 * first test expects exactly two top-level observables.
	 */
	private static final String TASK = "<panther-task language='en' panther-ident='t1' ravenna-ident='T-1'>"
			+ "<observables><work-product-features/><primaries/>"
			+ "<compounds top-level='2'>"
			+ "<compound-observable panther-ident='c1' ravenna-ident='C-1' level='2' maximum-points='4'><name>Routing</name></compound-observable>"
			+ "<compound-observable panther-ident='c2' ravenna-ident='C-2' level='1' maximum-points='5'><name>Inner</name></compound-observable>"
			+ "<compound-observable panther-ident='c3' ravenna-ident='C-3' level='2' maximum-points='6'><name>Switching</name></compound-observable>"
			+ "</compounds><reporting/></observables></panther-task>";

	/**
	 * The smv refers to C-1 and C-3, which the task lookup finds by their ravenna-ident. Its
	 * maximum is their points summed: 4 + 6 = 10.
	 */
	private static final String ASSESSMENT = "<assessment vds-ident='A-1'><title>Exam</title>"
			+ "<assessmentform vds-ident='F-1'><title>Form</title>"
			+ "<smv vds-ident='S-1'><title>Total</title>"
			+ "<vds-observable-ref vds-task-ident='T-1' vds-observable-ident='C-1'/>"
			+ "<vds-observable-ref vds-task-ident='T-1' vds-observable-ident='C-3'/>"
			+ "</smv><tasks><task-ref vds-ident='T-1'/></tasks></assessmentform></assessment>";

	@Test
	public void formSmvReferencesResolveToTheTasksCompoundObservables() throws Exception {
		PantherTask task = new PantherTask();
		task.read("task", TASK);
		PantherAssessment assessment = new PantherAssessment();
		assessment.read("assessment", ASSESSMENT);

		PantherForm form = assessment.getForm("F-1");
		assertEquals("T-1", form.getTaskVdsIdents().get(0));
		// The smv's observables are read only after the task has been added, since the references
		// are resolved against the added task.
		form.addTask(task);
		AssessmentSmv smv = form.getSmvByVdsIdent("S-1");
		assertEquals(2, smv.getCompoundObservables().size());
		assertSame(task.getCompoundObservableByVdsIdent("C-1"), smv.getCompoundObservables().get(0));
		assertSame(task.getCompoundObservableByVdsIdent("C-3"), smv.getCompoundObservables().get(1));
		assertEquals(10, smv.getMaximumPoints());
		assertEquals(2, task.getTopLevelObservables().size());
	}

	@Test
	public void smvMaximumPointsCountOnlyTheReferencesResolvedSoFar() throws Exception {
		PantherTask task = new PantherTask();
		task.read("task", TASK);
		PantherAssessment assessment = new PantherAssessment();
		// Adds one reference to another task, T-2, and one to an ident that T-1 lacks. Neither
		// resolves, so the maximum stays 4 + 6 = 10.
		assessment.read("assessment", ASSESSMENT.replace("vds-observable-ident='C-3'/>",
				"vds-observable-ident='C-3'/><vds-observable-ref vds-task-ident='T-2' vds-observable-ident='C-9'/>"
				+ "<vds-observable-ref vds-task-ident='T-1' vds-observable-ident='C-missing'/>"));

		PantherForm form = assessment.getForm("F-1");
		form.addTask(task);
		assertEquals(10, form.getSmvByVdsIdent("S-1").getMaximumPoints());
	}

	@Test
	public void writtenTaskReadBack() throws Exception {
		PantherTask task = new PantherTask();
		task.read("task", TASK);
		ObservableMetaData metaData = new ObservableMetaData();
		// A rubric with nested brackets and a > sign checks that the text survives writing and
		// re-reading; trim allows for whitespace placed around it.
		metaData.setScoringRubric("a[b[1]]>0");
		task.getCompoundObservableByVdsIdent("C-1").setMetaData(metaData);
		PantherTask taskBack = new PantherTask();
		taskBack.read("task", task.toXmlString());
		assertEquals("a[b[1]]>0", taskBack.getCompoundObservableByVdsIdent("C-1").getMetaData().getScoringRubric().trim());
	}
}
