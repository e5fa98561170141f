/*
 * Reads the Observable entries of the parsed proficiency model. For the CompoundObservable and
 * ReportingVariable types, it asks the activity script engine for the named variable's value and
 * adds a CompoundObservable to the result's compound evidence identification; other types are
 * skipped. PantherResultEngine runs it last, after the model has been parsed, and the inherited
 * process then stamps timing and version onto the returned object.
 */
package xpass.client.core;

import java.util.List;
import java.util.logging.Logger;

import org.w3c.dom.Node;

import xpass.client.result.CalculatedObject;
import xpass.client.result.CompoundEvidenceIdentification;
import xpass.client.result.CompoundObservable;
import xpass.client.util.general.Constants;
import xpass.client.util.general.XmlUtils;
import xpass.ipc.generated.system.ScriptValue;

public class CompoundEvidenceExtractor extends ResultEngineProcessor
	{

	public CompoundEvidenceExtractor(PantherResultEngine engine)
		{ super(engine); }


    protected CalculatedObject performProcess() throws Exception
	{
	CompoundEvidenceIdentification compoundEvidenceIdentification = getResult().getOrCreateCompoundEvidenceIdentification();

	getPacketTracer().getActivityScriptEngine();

	// Uses the node the engine parsed, which is still null if this runs before extractResult has
	// parsed the model.
	Node topNode = getProficiencyModelTopNode();

	Node observableContainerNode = XmlUtils.getChild(topNode, "Observables");
	List<Node> observableNodes = XmlUtils.getChildren(observableContainerNode, "Observable");

  LOGGER.finer("Starting CompoundEvidenceExtractor");

	for (Node observableNode : observableNodes)
		{

		String observableType = XmlUtils.getTransitiveText(observableNode, "Type");
		LOGGER.finer("observableType = " + observableType);

	if (observableType.equalsIgnoreCase("CompoundObservable")) {
	    String name = XmlUtils.getTransitiveText(observableNode, "Name");
	    ScriptValue scriptValue = getPacketTracer().getActivityScriptEngine().evaluate(name,"GET");

  		LOGGER.finer("name = " + name);

	    CompoundObservable compoundObservable = new CompoundObservable();
	    compoundObservable.setPantherIdent(name);

  		// A number becomes earned points and a boolean becomes the correct flag; a value of any
  		// other kind sets neither, yet the observable is still added.
  		if ( scriptValue.isNumber() ) {
  		    compoundObservable.setEarnedPoints( scriptValue.toInt32() );
  		    LOGGER.finer("scriptValue = " + scriptValue.toInt32());
      	    } else if ( scriptValue.isBoolean() ) {
  		    compoundObservable.setCorrect( scriptValue.toBoolean() );
  		    LOGGER.finer("scriptValue = " + scriptValue.toBoolean());
      	    }

  	    compoundEvidenceIdentification.addCompoundObservable(compoundObservable);

	} else if (observableType.equalsIgnoreCase("ReportingVariable")) {
	    String name = XmlUtils.getTransitiveText(observableNode, "Name");
 	    ScriptValue scriptValue = getPacketTracer().getActivityScriptEngine().evaluate(name,"GET");
  		LOGGER.finer("name = " + name + "\nfeedback = " + scriptValue.toString());
  	    CompoundObservable compoundObservable = new CompoundObservable();
		compoundObservable.setPantherIdent(name);
  	    // A reporting variable carries only the value's text as feedback, with no points or
  	    // correct flag set.
  	    compoundObservable.setFeedback( scriptValue.toString() );
  	    compoundEvidenceIdentification.addCompoundObservable(compoundObservable);
		}
	}

	advanceProgress(Constants.SUBMIT_PROGRESS_COMPOUNED_EVIDENCE_EXTRACTION);

	// Returned so the inherited process can stamp times and version on it.
	return compoundEvidenceIdentification;
	}

    public static Logger LOGGER = Logger.getLogger(CompoundEvidenceExtractor.class.getName() );
}
