package xpass.client.assessment;

/**
 * The network written under the "answer-network" element.
 */
public class AnswerNetwork extends Network {

    /**
     * Returns the element name for this object.
     * This is the name used to start and stop the XML output for the object.
     *
     * @return the element name for this object
     */
    @Override
    public String getElementName() {
        // Only the element name differs from the base Network.
        return "answer-network";
    }

} // AnswerNetwork
