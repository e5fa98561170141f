/*
 * Finds the PrimaryObservable entries of the proficiency model, reads each named variable from the
 * activity script engine, and records it as a PrimaryObservable with a correct flag in the
 * result's primary evidence identification. PantherResultEngine runs it after parsing the model
 * and before the compound extractor.
 */
package xpass.client.core;

import java.util.List;
import java.util.logging.Logger;

import org.w3c.dom.Node;

import xpass.client.result.CalculatedObject;
import xpass.client.result.PrimaryEvidenceIdentification;
import xpass.client.result.PrimaryObservable;
import xpass.client.util.general.Constants;
import xpass.client.util.general.XmlUtils;
import xpass.ipc.generated.system.ScriptValue;

public class PrimaryEvidenceExtractor extends ResultEngineProcessor
	{

	public PrimaryEvidenceExtractor(PantherResultEngine engine)
		{ super(engine); }

    protected CalculatedObject performProcess() throws Exception
    {
        PrimaryEvidenceIdentification primaryEvidenceIdentification = getResult().getOrCreatePrimaryEvidenceIdentification();

        getPacketTracer().getActivityScriptEngine();

        // Parses the model XML again from the packet tracer instead of using the engine's parsed
        // node.
        Node topNode = XmlUtils.parseToNode( getPacketTracer().getProficiencyModelXml() );

        Node observableContainerNode = XmlUtils.getChild(topNode, "Observables");
        List<Node> observableNodes = XmlUtils.getChildren(observableContainerNode, "Observable");

        LOGGER.finer("Starting PrimaryEvidenceExtractor");

        for (Node observableNode : observableNodes)
	    {
            String observableType = XmlUtils.getTransitiveText(observableNode, "Type");
            LOGGER.finer("observableType = " + observableType);

            if (observableType.equalsIgnoreCase("PrimaryObservable"))
		{
		String name = XmlUtils.getTransitiveText(observableNode, "Name");
		ScriptValue scriptValue = getPacketTracer().getActivityScriptEngine().evaluate(name,"GET");

		// Every value is turned into a boolean without checking its kind, unlike in the compound
		// extractor, so a primary observable always gets a correct flag.
		boolean isCorrect = scriptValue.toBoolean();

		LOGGER.finer("name = " + name + "\nscriptValue = " + scriptValue + "\nisCorrect = " + isCorrect);

		PrimaryObservable primaryObservable = new PrimaryObservable();
		primaryObservable.setPantherIdent(name);
		primaryObservable.setCorrect(isCorrect);

		primaryEvidenceIdentification.addPrimaryObservable(primaryObservable);
		}
	    }

        advanceProgress(Constants.SUBMIT_PROGRESS_PRIMARY_EVIDENCE_EXTRACTION);

        // Returned so the inherited process stamps timing and version on it.
        return primaryEvidenceIdentification;
    }

    public static Logger LOGGER = Logger.getLogger(PrimaryEvidenceExtractor.class.getName() );
    }
