/*
 * Front door for the client pipeline: extractResult builds a fresh PantherResultEngine per call to
 * pull a Result out of a PacketTracer, score runs four scoring workers over that Result in order,
 * and the generate methods hand a Result, task and form to an IipGenerator for output. The engine
 * holds no fields, so the methods can be called independently, as long as score gets a Result that
 * extraction has filled.
 */
package xpass.client.core;

import java.io.PrintWriter;

import xpass.client.assessment.PantherForm;
import xpass.client.assessment.PantherTask;
import xpass.client.configuration.PageCollection;
import xpass.client.pt.PacketTracer;
import xpass.client.result.IosLog;
import xpass.client.result.Result;
import xpass.client.result.Session;
import xpass.client.util.general.ClientEntityResolver;
import xpass.client.util.general.IipClient;
import xpass.client.util.general.IipClientHandler;
import xpass.client.util.general.XmlUtils;
import xpass.client.worker.ProgressTracker;

/**
 * The PantherEngine is the main class for the package.  It sets up and runs
 * the result extraction (PantherResultEngine), the scoring steps and the
 * IIP generation.
 */
public class PantherEngine
	{
    /**
     * The model's XML names its DTDs by address; the client resolver serves them from the class
     * path, so that XML written here reads back without the network.
     */
    public PantherEngine()
		{
		XmlUtils.setEntityResolverClass(ClientEntityResolver.class.getName());
		}

	public Result extractResult(Session session, PacketTracer packetTracer) throws Exception
		{
		PantherResultEngine resultEngine = new PantherResultEngine(session, packetTracer);
		return resultEngine.extractResult();
		}

	/**
	 * A null starting log is replaced by an empty IosLog inside PantherResultEngine; the returned
	 * result is null when the script engine evaluation fails.
	 */
	public Result extractResult(Session session, IosLog startingLog, PacketTracer packetTracer) throws Exception
		{
		PantherResultEngine resultEngine = new PantherResultEngine(session, startingLog, packetTracer);
		return resultEngine.extractResult();
		}

	/**
	 * The tracker may be null, in which case no progress is reported.
	 */
	public Result extractResult(Session session, IosLog startingLog, PacketTracer packetTracer, ProgressTracker tracker) throws Exception
		{
		PantherResultEngine resultEngine = new PantherResultEngine(session, startingLog, packetTracer, tracker);
		return resultEngine.extractResult();
		}

	public String generateIip(Result scores, PantherTask task, PantherForm form) throws Exception
		{
		IipGenerator generator = new IipGenerator(this, scores, task, form);
		return generator.generate();
		}

	public String generateIip(Result scores, PantherTask task, PantherForm form, PageCollection pageCollection) throws Exception
		{
		IipGenerator generator = new IipGenerator(this, scores, task, form, pageCollection);
		return generator.generate();
		}

	/**
	 * The overloads below fill in defaults and funnel into the last one: this one adds a null
	 * pkaHtml, the next adds the default IIP client with a null context, and the next a null
	 * iipContent.
	 */
	public void generateIip(PrintWriter out, String httpRoot, boolean isInstructorView, boolean useDummyTopologies, boolean useAssessmentImagePath, Result scores, PantherTask task, PantherForm form) throws Exception
		{ generateIip(out, httpRoot, isInstructorView, useDummyTopologies, useAssessmentImagePath, null, scores, task, form); }

	public void generateIip(PrintWriter out, String httpRoot, boolean isInstructorView, boolean useDummyTopologies, boolean useAssessmentImagePath, String pkaHtml, Result scores, PantherTask task, PantherForm form) throws Exception
		{ generateIip(out, httpRoot, isInstructorView, useDummyTopologies, useAssessmentImagePath, pkaHtml, scores, task, form, IipClientHandler.DEFAULT, null); }

	public void generateIip(PrintWriter out, String httpRoot, boolean isInstructorView, boolean useDummyTopologies, boolean useAssessmentImagePath, String pkaHtml, Result scores, PantherTask task, PantherForm form, IipClient iipClient, Object iipContext) throws Exception
		{ generateIip(out, httpRoot, isInstructorView, useDummyTopologies, useAssessmentImagePath, null, pkaHtml, scores, task, form, iipClient, iipContext); }

	public void generateIip(PrintWriter out, String httpRoot, boolean isInstructorView, boolean useDummyTopologies, boolean useAssessmentImagePath, PageCollection iipContent, String pkaHtml, Result scores, PantherTask task, PantherForm form, IipClient iipClient, Object iipContext) throws Exception
		{
		// The constructor's fifth argument is null here; the page collection given as iipContent
		// goes to generate instead.
		IipGenerator generator = new IipGenerator(this, scores, task, form, null, iipClient, iipContext);
		generator.generate(out, httpRoot, isInstructorView, useDummyTopologies, useAssessmentImagePath, iipContent, pkaHtml);
		}

	public String generateInstructions(PantherTask task, PantherForm form) throws Exception
		{
		// No result is needed for instructions or style, so null is passed as the scores.
		IipGenerator generator = new IipGenerator(this, null, task, form);
		return generator.generateInstructions();
		}

	public String generateStyle(PantherTask task, PantherForm form) throws Exception
		{
		IipGenerator generator = new IipGenerator(this, null, task, form);
		return generator.generateStyle();
		}

	/**
	 * Order matters: the two info assigners stamp identifiers first, then EvidenceAccumulator
	 * needs the compound evidence from extraction and throws an Error if an observable is missing,
	 * and VdsInfoGenerator runs last. The same Result is changed in place and returned.
	 */
	public Result score(Result result, PantherTask task, PantherForm form) throws Exception
		{
		TaskInfoAssigner taskInfoAssigner = new TaskInfoAssigner(this, result, task);
		taskInfoAssigner.process();

		AssessmentInfoAssigner assessmentInfoAssigner = new AssessmentInfoAssigner(this, result, form);
		assessmentInfoAssigner.process();

		EvidenceAccumulator evidenceAccumulator = new EvidenceAccumulator(this, result, form);
		evidenceAccumulator.process();

		VdsInfoGenerator vdsInfoGenerator = new VdsInfoGenerator(this, result, form);
		vdsInfoGenerator.process();

		return result;
		}

	public String getVersion()
		{ return "1.0";
		}
	}
