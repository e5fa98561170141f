package xpass.client.assessment;

/**
 * This class is used to represent a primary observable within an assessment.
 */
public class AssessmentPrimaryObservable extends AbstractAssessmentObservable {

    /**
     * Returns the element name for this object.
     * This is the name used to start and stop the XML output for the object.
     *
     * @return the element name for this object
     */
    @Override
    public String getElementName() {
        // Adds no fields, so its XML holds only what AbstractAssessmentObservable writes, under
        // this element name.
        return "primary-observable";
    }


    /**
     * Returns a constant that identifies the type of observable.
     *
     * @return the constant identifying the type of observable
     */
    @Override
    public String getDescriptiveName() {
        return "Primary Observable";
    }


} //AssessmentPrimaryObservable
