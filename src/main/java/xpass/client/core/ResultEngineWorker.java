package xpass.client.core;

import org.w3c.dom.Node;

import xpass.client.pt.PacketTracer;
import xpass.client.result.IosLog;
import xpass.client.result.Result;
import xpass.client.result.Session;
import xpass.client.worker.ProgressTracker;
import xpass.ipc.generated.system.ActivityFile;

/**
 * The abstract class for performing the processes in PantherResultEngine.java.
 * @see PantherResultEngine
 */
public abstract class ResultEngineWorker
	{
	/**
	 * Workers keep no state of their own. Every getter reads the engine at the moment of the call,
	 * so a value is null until extractResult has set it. The top node, for instance, is null
	 * before the model is parsed.
	 */
	protected PantherResultEngine engine;

    /**
     * A worker may be built before extractResult runs, as long as process is called only after the
     * state it needs is in place.
     */
    public ResultEngineWorker(PantherResultEngine engine)
		{ this.engine = engine; }

	/** Starts the worker. */
	public abstract void process() throws Exception;

	/**
	* If the progress tracker is in use, moves it on to the next step. Else, it does nothing.
	*/
	public void advanceProgress(String label)
		{
		// The tracker is optional, so a missing tracker makes this call do nothing.
		if (getTracker() != null)
			getTracker().advance(label);
		}
		
	/** Return the current activity file. */
	public ActivityFile getActivityFile()
		{ return engine.getActivityFile(); }

	/** Return the log at the start of this task. */
	public IosLog getStartingLog()
		{ return engine.getStartingLog(); }

	/** Return the current proficiency model top node. */
	public Node getProficiencyModelTopNode()
		{ return engine.getProficiencyModelTopNode(); }

	/** Return the packet tracer processor. */
	public PacketTracer getPacketTracer()
		{ return engine.getPacketTracer(); }

	/** Return the current result. */
	public Result getResult()
		{ return engine.getResult(); }

	/** Return the current session. */
	public Session getSession()
		{ return engine.getSession(); }

	/** Return the progress tracker. */
	public ProgressTracker getTracker()
		{ return engine.getTracker(); }

	/** Return the current proficiency model XML. */
	public String getProficiencyModelXml()
		{ return engine.getProficiencyModelXml(); }
	}
