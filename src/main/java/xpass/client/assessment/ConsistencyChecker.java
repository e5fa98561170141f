package xpass.client.assessment;

/**
 * This is the specification for an object that runs from higher level
 * {@link AssessmentObject}.checkForConsistency() methods.
 *
 */
public interface ConsistencyChecker {

	/**
	 * This sets the task context, used when resolving observables declared locally in a task.
	 *
	 * Can be set to null.
	 *
	 * @param pantherTask The task to use as context, or null.
	 */
	void setTaskContext(PantherTask pantherTask);

	/**
	 * This resets the task context.
	 */
	void clearTaskContext();

	/**
	 * Gets the current task ident. Could be null.
	 *
	 * @return The current task ident. May be null.
	 */
	String getCurrentTaskIdent();

	/**
	 * Gets the {@link PantherTask} for a taskIdent. If not found, null is returned.
	 *
	 * @param taskIdent The task that may contain the ident.
	 * @return The task, or null.
	 */
	PantherTask getTask(String taskIdent);

	/**
	 * This determines if an file exists within an assessment.
	 *
	 * @param fileName The filename to check.
	 * @return true if the file exists, false if it doesn't.
	 */
	boolean hasFile(String fileName);

	/**
	 * Get an observable declared in the assessment. The observable may be declared either globally or
	 * locally within a task. If the taskIdent is null, then it is declared globally, and is returned.
	 * Otherwise the task is retrieved, and the ident must be declared there.
	 *
	 * @param observableIdent The ident sought after.
	 * @param taskIdent The task to look in if the observable is locally declared. If null, then the observable is
	 * expected to be globally declared.
	 * @return The Observable, or null
	 */
	AbstractAssessmentObservable getObservable(String observableIdent, String taskIdent);

	/**
	 * This gets the observable using the currentTaskIdent. If local to a task, then
	 * you must set the current task ident before calling this method.
	 *
	 * @param observableIdent The ident sought after.
	 * @return The Observable, or null
	 */
	AbstractAssessmentObservable getObservable(String observableIdent);

	/**
	 * Indicates that a media object file is missing.
	 *
	 * @param metaData The media metaData that references the fileName.
	 * @param fileName The missing fileName in the metaData
	 */
	void missingFile(MediaObjectMetaData metaData, String fileName);

	/**
	 * Indicates that a network topology graphic is missing.
	 *
	 * @param network The network meta data that references the missing topology graphic.
	 * @param fileName The missing fileName in the network meta data
	 */
	void missingFile(Network network, String fileName);

	/**
	 * Indicates that a task media file is missing.
	 *
	 * @param taskMetaData The media metaData that references the fileName.
	 * @param fileName The missing fileName in the metaData
	 */
	void missingFile(TaskMetaData taskMetaData, String fileName);

	/**
	 * Indicates that a scored observable is invalid.
	 *
	 * @param parent The parent containing the field
	 * @param field The field describing the invalid type
	 * @param type The expected type
	 * @param observable The invalid observable.
	 */
	void invalidObservableType(AssessmentSmv parent, String field,
			String type, AbstractAssessmentObservable observable);

	/**
	 * This records the missing observable.
	 *
	 * @param declaringObject The object where the observable should have been declared.
	 * @param observableIdent The ident that should have been declared.
	 */
	void missingObservable(AbstractAssessmentObservable declaringObject, String observableIdent);

	/**
	 * This records the missing observableType under the parent.
	 *
	 * @param parent The parent referring to the observable.
	 * @param observableType The type of the missing observable.
	 * @param observableIdent The ident of the missing observable.
	 */
	void missingObservable(AssessmentSmv parent, String observableType,
			String observableIdent);

	/**
	 * This records the missing task
	 *
	 * @param data The data that declared the taskIdent
	 * @param taskIdent The task Ident
	 */
	void missingTask(PantherForm data, String taskIdent);

}
