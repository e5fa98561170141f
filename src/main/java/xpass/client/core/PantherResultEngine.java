/*
 * Runs the result extraction for one submission: extractResult creates a fresh Result and passes
 * this engine to a chain of workers. Those workers read the activity file, packet tracer, parsed
 * model and tracker through its getters and write into that Result. The fields fill in as the
 * chain proceeds, so a worker only sees what earlier steps set. Work products, presentation and
 * variables are taken first; then the script engine is evaluated, the proficiency model is parsed,
 * and evidence is extracted from it.
 */
package xpass.client.core;

import java.util.logging.Logger;

import org.w3c.dom.Node;
import org.xml.sax.SAXParseException;

import xpass.client.pt.PacketTracer;
import xpass.client.result.IosLog;
import xpass.client.result.Result;
import xpass.client.result.Session;
import xpass.client.util.general.Constants;
import xpass.client.util.general.XmlUtils;
import xpass.client.worker.ProgressTracker;
import xpass.ipc.generated.system.ActivityFile;

/** The main reentrant engine. */
public class PantherResultEngine
	{
	protected ActivityFile activityFile;
	protected IosLog startingLog;
	/**
	 * Null until extractResult has parsed the model, so only the workers after that step may use
	 * it.
	 */
	protected Node proficiencyModelTopNode;
	protected PacketTracer packetTracer;
	protected Result result;
	protected Session session;
	protected String proficiencyModelXml;

	protected ProgressTracker tracker;

    public PantherResultEngine(Session session, PacketTracer packetTracer)
		{ this(session, new IosLog(), packetTracer); }

    /**
     * A null starting log is swapped for an empty one, so the first two constructors never store
     * null here; the tracker is left null.
     */
    public PantherResultEngine(Session session, IosLog startingLog, PacketTracer packetTracer)
		{ this(session, startingLog != null ? startingLog : new IosLog(), packetTracer, null); }

    public PantherResultEngine(Session session, IosLog startingLog, PacketTracer packetTracer, ProgressTracker tracker)
		{
		this.session = session;
		this.startingLog = startingLog;
		this.packetTracer = packetTracer;

		this.tracker = tracker;
		}

	public ActivityFile getActivityFile()
		{ return activityFile; }

	public IosLog getStartingLog()
		{ return startingLog; }

	public Node getProficiencyModelTopNode()
		{ return proficiencyModelTopNode; }

	public PacketTracer getPacketTracer()
		{ return packetTracer; }

	public Result getResult()
		{ return result; }

	public Session getSession()
		{ return session; }

	public ProgressTracker getTracker()
		{ return tracker; }

	public String getProficiencyModelXml()
		{ return proficiencyModelXml; }

	public String getVersion()
		{ return "1.0";
		}

	public Result extractResult() throws Exception
		{
		activityFile = packetTracer.getActivityFile();

		if (tracker != null)
			tracker.advance(Constants.SUBMIT_PROGRESS_GET_ACTIVITY_FILE);

		result = new Result();
		result.setSession(session);

		if (tracker != null)
			tracker.advance(Constants.SUBMIT_PROGRESS_CREATE_RESULT);

		WorkProductExtractor workProductExtractor = new WorkProductExtractor(this);
		workProductExtractor.process();

		PresentationExtractor presentationExtractor = new PresentationExtractor(this);
		presentationExtractor.process();

		VariablePoolExtractor varpoolExtractor=new VariablePoolExtractor(this);
		varpoolExtractor.process();
		ActivityVarExtractor actVarExtractor=new ActivityVarExtractor(this);
		actVarExtractor.process();

		// On failure the method returns null at once, without parsing the model or running the
		// evidence extractors.
		boolean successful = packetTracer.evaluateScriptEngine();

		if (tracker != null)
			tracker.advance(Constants.SUBMIT_PROGRESS_SCRIPT_ENGINE_EVALUATION);

		if ( !successful )
			return null;

		proficiencyModelXml = packetTracer.getProficiencyModelXml();

		// A parse error is logged with its line and column plus the whole XML, then rethrown to
		// the caller.
		try
			{
			proficiencyModelTopNode = XmlUtils.parseToNode(proficiencyModelXml);
			// once successful, trace success and display model
		        LOGGER.finer("Successfully parsed proficiency model XML\n\n" + proficiencyModelXml + "\n\n");
			}
		catch (SAXParseException e)
			{
			// if there's a parsing error, trace XML with line/column numbers for debugging
		        LOGGER.severe("Error parsing proficiency model XML\n  Description: " + e.getMessage()
				      + "\n  Line Number: " + e.getLineNumber() + "\n  Col  Number: " + e.getColumnNumber() );
			LOGGER.finer("\n" + proficiencyModelXml + "\n\n");
			throw e;
			}

		// Reported here, before WpfExtractor runs.
		if (tracker != null)
			tracker.advance(Constants.SUBMIT_PROGRESS_WPF_EXTRACTION);

		WpfExtractor wpfExtractor = new WpfExtractor(this);
		wpfExtractor.process();

		// Primary evidence is extracted before compound evidence; both read the model, the primary
		// extractor by reparsing the XML and the compound one by using the node parsed above.
		PrimaryEvidenceExtractor primaryEvidenceExtractor = new PrimaryEvidenceExtractor(this);
		primaryEvidenceExtractor.process();

		CompoundEvidenceExtractor compoundEvidenceExtractor = new CompoundEvidenceExtractor(this);
		compoundEvidenceExtractor.process();

		return result;
		}

    public static Logger LOGGER = Logger.getLogger(PantherResultEngine.class.getName() );
	}
