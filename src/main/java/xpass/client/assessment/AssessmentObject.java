package xpass.client.assessment;

import xpass.client.model.ModelObject;

/**
 * This class is a base class for all assessment objects.
 * This class provides a method (isTaskObject) which is used to choose
 * the DTD name for the object.
 */
public abstract class AssessmentObject extends ModelObject {


    /**
     * Performs a check of the object for consistency.
     *
     * @param consistencyChecker the object to keep track of any consistency failures
     */
    public abstract void checkForConsistency(ConsistencyChecker consistencyChecker);


    /**
     * Indicates that this is a task object
     *
     * @return a boolean indicating whether this is a task object
     */
    public boolean isTaskObject() {
        return false;
    }


    /**
     * Returns the name of the DTD file for the given object
     *
     * @return the name of the DTD file for the given object
     */
    @Override
    public String getDtdName() {
        // Task objects, which are the observables, use the task DTD. Everything else, such as
        // SMVs, uses the assessment DTD.
        return isTaskObject() ? "panther-task-090501.dtd" : "panther-assessment-090609.dtd";
    }


} // AssessmentObject
