/*
 * Runs a local driver process that a browser page talks to over a WebSocket: the page sends text
 * commands, and the driver answers with commands of its own such as enable/disable, progress,
 * status and error messages. run() registers a shutdown hook, downloads driver properties from a
 * server derived from the code base, fills JreInfo, starts a background thread that drains a
 * SynchronizedQueue through doWork(), and then blocks until a WebSocket client connects.
 * dispatchCommand() either handles a command at once or queues it, and queued work is consolidated
 * and executed on the run thread, which creates and drives an XPassDriverWorker loaded by class
 * name. The mode field, set from the MODE property or a setMode command, chooses which messages
 * are sent and how errors are reported. Most paths that end a session call shutDown(), which exits
 * the JVM and so triggers the hook's cleanup.
 */
package xpass.bootstrap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.logging.ConsoleHandler;
import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import xpass.base.Versions;
import xpass.client.util.general.Constants;
import xpass.websocket.WebSocket;
import xpass.websocket.WebSocketServer;
import xpass.websocket.WebSocketServerClient;

public class XPassProgram
				implements
					WebSocketServerClient,
					XPassDriver
{
	// ********** Fields **********

	protected DriverPrintStream myOut;

	/**
	 * Key/value settings downloaded in initializeProperties; every getProperty variant reads them,
	 * so they must be loaded before any property lookup or a NullPointerException follows.
	 */
	protected DriverProperties properties;

	protected File ptHome;

	protected JreInfo jreInfo;

	protected Locale locale;

	protected PacketTracerLocator locator;

	/**
	 * Current player mode; null until initializeProperties maps a MODE value, and most methods
	 * dereference it without a null check, while handleError tests for null.
	 */
	protected PlayerMode mode;

	/**
	 * Launch parameters built in main(), keyed by names such as CODEBASE and ER_MARKER, and read
	 * through getParameter.
	 */
	protected Map parameters;

	/**
	 * Set by the monitorCancelled command and cleared again by showMonitor.
	 */
	protected boolean monitorCancelled = false;

	/**
	 * Error text from the last prepareWorker run that found errors, or null after a clean run.
	 */
	protected String checkString = null;

	/**
	 * Id an acceptanceRequest must match, ignoring case, before its socket becomes the active
	 * server.
	 */
	protected String clientId;

	/**
	 * Marker from the ER_MARKER parameter or a setData command; when empty, the plain
	 * check.properties file is used and no status is posted.
	 */
	protected String erMarker;

	protected String message;

	/**
	 * Last status string given to setStatus; the refreshStatus command resends it, and
	 * prepareWorker won't overwrite the value error with ready.
	 */
	protected String status = "empty";

	/**
	 * Server base derived from the code base URL; prefix for the properties download, status posts
	 * and the error page URL.
	 */
	protected String vdsServer;

	/**
	 * Hands commands from the socket thread to the run thread; null until innerInitialize creates
	 * it, so dispatchCommand drops queued commands received earlier.
	 */
	protected SynchronizedQueue queue;

	protected Thread runThread;

	protected TimeZone timeZone;

	protected URL codeBaseUrl, documentBaseUrl;

	/**
	 * Worker loaded by class name from the WORKER_CLASS property; null when loading fails or after
	 * innerClose discards it.
	 */
	protected XPassDriverWorker worker;

	/**
	 * Set by addToEnvironmentCheck when any reported datum is an error; doCheckEnvironment resets
	 * it before each report.
	 */
	protected boolean hasErrors = false;

	/**
	 * Makes showRavenna and hideRavenna ignore a second such command while one is still running.
	 */
	protected boolean inAction = false;

	/**
	 * Ends the doWork loop at its next check between batches; set by stopRunning.
	 */
	protected boolean shouldStop = false;

	/**
	 * Makes prepareWorker run once; set before the work starts, so a failed attempt is not
	 * retried, and cleared when innerClose stops or destroys the worker.
	 */
	protected boolean workerPrepared = false;

	protected Filter javaLogFilter = null;

	/**
	 * Socket server that outgoing messages go to: the launched one, replaced by whichever server
	 * sent an accepted acceptanceRequest; outerClose sets it to null.
	 */
	protected WebSocketServer server;

	protected int webSocketClosedCount = 0;

	protected int webSocketErrorCount = 0;

	protected int webSocketOpenedCount = 0;

	protected String appName;

	/**
	 * Last-resort browser name source in getBrowserName, after the BROWSER_NAME property and the
	 * user agent.
	 */
	protected String appCodeName;

	protected String appVersion;

	protected String platform;

	protected String product;

	/**
	 * Parsed by Utilities.getBrowserName when BROWSER_NAME is missing or a placeholder value.
	 */
	protected String userAgent;

	// ********** Construction **********

	public XPassProgram(Map parameters)
	{
		this.parameters = parameters;
		try
		{
			// Sets the JVM-wide default locale and time zone, so later default-locale and
			// default-zone formatting anywhere in the process uses en_US and GMT; failures are
			// swallowed so construction continues.
			locale = new Locale("en", "US");
			Locale.setDefault(locale);
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		try
		{
			timeZone = TimeZone.getTimeZone("GMT");
			TimeZone.setDefault(timeZone);
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		try
		{
			// A missing or malformed CODEBASE leaves codeBaseUrl null unless ALT_CODEBASE replaces
			// it in innerInitialize.
			codeBaseUrl = new URL(getParameter("CODEBASE"));
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		try
		{
			documentBaseUrl = new URL(getParameter("DOCUMENTBASE"));
		}
		catch (Throwable t)
		{
			Utilities.check(t);
		}
		myOut = DriverPrintStream.soleInstance();
		// Runs after myOut is obtained, since the installed filter wraps it.
		initializeJavaLogFilter();
		// now start the memory thread
		Thread memoryThread = new Thread()
		{
			public void run()
			{
				while (true)
				{
					try
					{
						Utilities.reportMemorySimple(true);
					}
					catch (Throwable t)
					{
						Utilities.check(t);
					}
					try
					{
						Thread.sleep(15000);
					}
					catch (InterruptedException e)
					{}
				}
			}
		};
		// Logs memory use every 15 seconds for the life of the process; errors and interrupts
		// don't end the loop, and as a daemon thread it doesn't keep the JVM alive.
		memoryThread.setDaemon(true);
		memoryThread.start();
	}

	// ********** Functionality **********

	// ********** XPassDriver Interface **********

	public boolean confirm(String title, String message)
	{
		// A fresh semaphore is registered with the server before the confirm message goes out, so
		// the waiter is known before any reply arrives; the caller blocks on acquire with no
		// timeout, then reads the answer from the server.
		final Semaphore mySemaphore = new Semaphore(1);
		server.registerConfirmWaiter(mySemaphore);
		sendMessage("confirm", title, message);
		// wait for the message, for a legitimate answer to come back
		mySemaphore.acquireUninterruptibly();
		// get the response, and return it
		return server.getConfirmAnswer();
	}

	public void disableAll()
	{
		// Which buttons are disabled depends on mode; in any other mode nothing is sent.
		if (mode.isPtsaExamWarning())
		{
			sendMessage("disableStartAssessment");
		}
		else if (mode.isPtsaExam())
		{
			sendMessage("disableSubmitAssessment");
			sendMessage("disableInterruptAssessment");
		}
		else if (mode.isPtsaCombinedExam())
		{
			sendMessage("disableStartAssessment");
			sendMessage("disableSubmitAssessment");
			sendMessage("disableInterruptAssessment");
		}
	}

	public void disableHide()
	{
		sendMessage("disableHide");
	}

	public void disableShow()
	{
		sendMessage("disableShow");
	}

	/**
	 * Runs on the socket server's thread and matches commands ignoring case. Setup and item work
	 * (initialize, loadPTItem, setData, setMode, checks, unload) is queued for the run thread,
	 * while button clicks, show/hide, close and the set* browser details are handled directly
	 * here.
	 */
	public void dispatchCommand(WebSocketServer server, String command, String parameterString)
	{
		LOGGER.info("dispatchCommand() : " + command + " with " + parameterString);
		if (command.equalsIgnoreCase("acceptanceRequest"))
		{
			try
			{
				// Only a request carrying this process's CLIENT_ID takes over: the old server's
				// keep-alive ends and the new one becomes the target of sendMessage. A null
				// clientId throws here and is swallowed, so no reply is sent.
				if (clientId.equalsIgnoreCase(parameterString))
				{
					LOGGER.warning("Accepting request " + clientId + " versus " + parameterString
									+ " from " + server);
					if (this.server != null)
					{
						this.server.endKeepAlive();
					}
					this.server = server;
					this.server.startKeepAlive();
					this.server.sendMessage("accepted");
				}
				else
				{
					LOGGER.warning("Rejecting request " + clientId + " versus " + parameterString
									+ " from " + server);
					server.sendMessage("rejected");
				}
			}
			catch (Throwable t)
			{
				Utilities.checkSwallow(t);
			}
		}
		else if (command.equalsIgnoreCase("checkEnvironment"))
		{
			// queue is null until innerInitialize creates it; commands arriving before then are
			// dropped.
			if (queue != null)
			{
				queue.add("checkEnvironment");
			}
		}
		else if (command.equalsIgnoreCase("close"))
		{
			shutDown();
		}
		else if (command.equalsIgnoreCase("completeRavenna"))
		{
			worker.performComplete();
		}
		else if (command.equalsIgnoreCase("hideRavenna"))
		{
			// Only in Ptmo Ravenna mode and when no show/hide is running; both buttons are
			// disabled during the unload, and the finally re-enables Show even if the unload
			// throws.
			if (mode.isPtmoRavenna() && !inAction)
			{
				try
				{
					inAction = true;
					try
					{
						disableHide();
						disableShow();
						worker.unloadPTItem();
					}
					finally
					{
						enableShow();
					}
				}
				finally
				{
					inAction = false;
				}
			}
		}
		else if (command.equalsIgnoreCase("initialize"))
		{
			if (queue != null)
			{
				queue.add("initialize");
			}
		}
		else if (command.equalsIgnoreCase("interruptAssessmentClicked"))
		{
			// The interrupt status is posted only in exam modes, but performInterrupt runs in
			// every mode.
			if (mode.isPtsaExam() || mode.isPtsaCombinedExam())
			{
				Utilities.log(this, "Interrupt activated");
				worker.postStatus(Status.INTERMEDIATE_INTERRUPT_ASSESSMENT_ACTIVATED);
			}
			worker.performInterrupt();
		}
		else if (command.equalsIgnoreCase("launchRavenna"))
		{
			worker.launchPacketTracer(true, null);
		}
		else if (command.equalsIgnoreCase("loadPTItem"))
		{
			if (queue != null)
			{
				// The item id follows the colon; getCommandParameter recovers it on the run
				// thread.
				queue.add("loadPTItem:" + parameterString);
			}
		}
		else if (command.equalsIgnoreCase("monitorCancelled"))
		{
			monitorCancelled = true;
		}
		else if (command.equalsIgnoreCase("quitRavenna"))
		{
			worker.performQuit();
		}
		else if (command.equalsIgnoreCase("refreshStatus"))
		{
			ptSetStatus(status);
		}
		else if (command.equalsIgnoreCase("setAppCodeName"))
		{
			appCodeName = parameterString;
		}
		else if (command.equalsIgnoreCase("setAppName"))
		{
			appName = parameterString;
		}
		else if (command.equalsIgnoreCase("setAppVersion"))
		{
			appVersion = parameterString;
		}
		else if (command.equalsIgnoreCase("setData"))
		{
			if (queue != null)
			{
				queue.add("setData:" + parameterString);
			}
		}
		else if (command.equalsIgnoreCase("setMode"))
		{
			if (queue != null)
			{
				queue.add("setMode:" + parameterString);
			}
		}
		else if (command.equalsIgnoreCase("setPlatform"))
		{
			platform = parameterString;
		}
		else if (command.equalsIgnoreCase("setProduct"))
		{
			product = parameterString;
		}
		else if (command.equalsIgnoreCase("setUserAgent"))
		{
			userAgent = parameterString;
		}
		else if (command.equalsIgnoreCase("showRavenna"))
		{
			if (mode.isPtmoRavenna() && !inAction)
			{
				try
				{
					inAction = true;
					try
					{
						disableShow();
						disableHide();
						// Loads the fixed RAVENNA_PTMO_GUID item; Hide is re-enabled afterwards
						// even if loading throws.
						worker.loadPTItem(RAVENNA_PTMO_GUID);
					}
					finally
					{
						enableHide();
					}
				}
				finally
				{
					inAction = false;
				}
			}
		}
		else if (command.equalsIgnoreCase("skip"))
		{
			skip();
		}
		else if (command.equalsIgnoreCase("startAssessmentClicked"))
		{
			// Order matters: the start status and log contents are posted before the launch, and
			// the page-transition status only after launchPacketTracer returns.
			Utilities.log(this, "Start Assessment activated");
			worker.postStatus(Status.INTERMEDIATE_START_ASSESSMENT_ACTIVATED);
			worker.postLogContents();
			sendMessage("showTimeLabel");
			worker.launchPacketTracer(true, null);
			worker.postStatus(Status.INTERMEDIATE_PAGE_TRANSITION_EXAM);
		}
		else if (command.equalsIgnoreCase("startSystemCheck"))
		{
			if (queue != null)
			{
				queue.add("startSystemCheck");
			}
		}
		else if (command.equalsIgnoreCase("submitAssessmentClicked"))
		{
			Utilities.log(this, "Submit activated");
			worker.postStatus(Status.INTERMEDIATE_SUBMIT_ASSESSMENT_ACTIVATED);
			worker.submit(false);
		}
		else if (command.equalsIgnoreCase("unloadPTItem"))
		{
			if (queue != null)
			{
				queue.add("unloadPTItem");
			}
		}
		else
		{
			// Unknown commands are only logged.
			LOGGER.severe("Unrecognized command: <" + command + ">");
		}
	}

	public void enableForPtsaExam()
	{
		sendMessage("enableSubmitAssessment");
		sendMessage("enableInterruptAssessment");
	}

	public void enableForPtsaExamWarning()
	{
		sendMessage("enableStartAssessment");
	}

	public void enableForPtsaRavennaPreScoring()
	{
		sendMessage("enableCompleteAssessment");
		sendMessage("enableInterruptAssessment");
		sendMessage("enableQuitAssessment");
	}

	/**
	 * After scoring, Complete and Interrupt are turned off and only Quit stays enabled.
	 */
	public void enableForPtsaRavennaPostScoring()
	{
		sendMessage("disableCompleteAssessment");
		sendMessage("disableInterruptAssessment");
		sendMessage("enableQuitAssessment");
	}

	public void enableHide()
	{
		sendMessage("enableHide");
	}

	public void enableShow()
	{
		sendMessage("enableShow");
	}

	public void endSuccessfulPtsa(String suggestedUrl)
	{
		// The page is asked to navigate before shutDown; a send failure is swallowed so the exit
		// still happens.
		try
		{
			sendMessage("showDocument", suggestedUrl);
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		shutDown();
	}

	public void endSuccesfulPtsaRavenna()
	{
		try
		{
			sendMessage("finish");
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		shutDown();
	}

	/**
	 * Anything other than true (ignoring case), including a missing property, gives false.
	 */
	public boolean getBooleanProperty(String propertyName)
	{
		String valueString = getProperty(propertyName);
		return Boolean.parseBoolean(valueString);
	}

	/**
	 * Tries sources in order until one yields a name: the BROWSER_NAME property (blank,
	 * undetermined, unknown or n/a count as missing), a name parsed from userAgent, appCodeName,
	 * then JreInfo's dynamic value; a final blank or n/a becomes Undetermined. For example,
	 * BROWSER_NAME=unknown with no userAgent or appCodeName falls through to JreInfo.
	 */
	public String getBrowserName()
	{
		String browserName = getProperty("BROWSER_NAME");
		LOGGER.warning("#1  browserName = <" + browserName + ">");
		if (browserName != null)
		{
			browserName = browserName.trim();
			if (browserName.length() == 0
							|| browserName.equalsIgnoreCase("undetermined")
							|| browserName.equalsIgnoreCase("unknown")
							|| browserName.equalsIgnoreCase("n/a"))
			{
				browserName = null;
				LOGGER.warning("#2  browserName = <" + browserName + ">");
			}
		}
		if (browserName == null && userAgent != null)
		{
			try
			{
				LOGGER.warning("userAgent = [" + userAgent + "]");
				browserName = Utilities.getBrowserName(userAgent);
				LOGGER.warning("#3  browserName = <" + browserName + ">");
			}
			catch (Throwable t)
			{
				Utilities.check(t);
			}
		}
		if (browserName == null && appCodeName != null)
		{
			browserName = appCodeName.trim();
			LOGGER.warning("#4  browserName = <" + browserName + ">");
		}
		if (browserName == null)
		{
			browserName = jreInfo.browserName().getDynamicValue().trim();
			LOGGER.warning("#5  browserName = <" + browserName + ">");
		}
		if (browserName == null
						|| browserName.trim().length() == 0
						|| browserName.trim().equalsIgnoreCase("n/a"))
		{
			browserName = "Undetermined";
			LOGGER.warning("#6  browserName = <" + browserName + ">");
		}
		return browserName;
	}

	public String getBuildVersion()
	{
		return Versions.XPASS_BUILD_ID;
	}

	public URL getDocumentBase()
	{
		return null;
	}

	public String getErMarker()
	{
		return erMarker;
	}

	/**
	 * Throws NumberFormatException when the property is missing or not an integer; the
	 * two-argument form returns its default instead.
	 */
	public int getIntProperty(String propertyName)
	{
		String valueString = getProperty(propertyName);
		return Integer.parseInt(valueString);
	}

	public int getIntProperty(String propertyName, int defaultValue)
	{
		try
		{
			String valueString = getProperty(propertyName);
			return Integer.parseInt(valueString);
		}
		catch (Throwable t)
		{
			Utilities.check(t);
			return defaultValue;
		}
	}

	public PacketTracerLocator getLocator()
	{
		return locator;
	}

	public String getMessage()
	{
		return message;
	}

	public PlayerMode getMode()
	{
		return mode;
	}

	public DriverPrintStream getMyOut()
	{
		return myOut;
	}

	/**
	 * Values are cast to String, so the parameters map must hold only strings.
	 */
	public String getParameter(String name)
	{
		return (String) parameters.get(name);
	}

	/**
	 * Falls back to defaultValue when the parameter is absent or unparsable, e.g. 12a gives
	 * defaultValue.
	 */
	public int getParameter(String name, int defaultValue)
	{
		try
		{
			String value = getParameter(name);
			return Integer.parseInt(value);
		}
		catch (Throwable t)
		{
			Utilities.check(t);
			return defaultValue;
		}
	}

	public String getParameter(String name, String defaultValue)
	{
		String value = getParameter(name);
		return value == null ? defaultValue : value;
	}

	public DriverProperties getProperties()
	{
		return properties;
	}

	public String getProperty(String name)
	{
		return properties.getProperty(name);
	}

	/**
	 * Same fallback as getParameter(name, int), but reading the downloaded properties.
	 */
	public int getProperty(String name, int defaultValue)
	{
		try
		{
			String value = getProperty(name);
			return Integer.parseInt(value);
		}
		catch (Throwable t)
		{
			Utilities.check(t);
			return defaultValue;
		}
	}

	public String getProperty(String name, String defaultValue)
	{
		String value = getProperty(name);
		return value == null ? defaultValue : value;
	}

	/**
	 * The separator is a regular expression (String.split), so characters such as | or . must be
	 * escaped; a missing property throws NullPointerException, whereas the Nullable variant
	 * returns an empty array for a null or blank value.
	 */
	public String[] getSplitProperty(String propertyName, String splitString)
	{
		String valueString = getProperty(propertyName);
		return valueString.split(splitString);
	}

	public String[] getSplitPropertyNullable(String propertyName, String splitString)
	{
		String valueString = getProperty(propertyName);
		if (valueString == null || valueString.trim().length() == 0)
			return new String[0];
		return valueString.split(splitString);
	}

	/**
	 * A failed keep-alive ends the whole process through shutDown.
	 */
	public void handleFailedKeepAlive(WebSocketServer server)
	{
		LOGGER.warning("handleFailedKeepAlive, server = " + server + ", this.server = "
						+ this.server);
		shutDown();
	}

	public void hideMonitor()
	{
		sendMessage("hideMonitor");
	}

	public void hideProgressBar()
	{
		sendMessage("hideProgressBar");
	}

	public void hideTimeLabel()
	{
		sendMessage("hideTimeLabel");
	}

	public void idleTimeExceeded()
	{
		shutDown();
	}

	public void interruptPtsa(String suggestedUrl)
	{
		try
		{
			sendMessage("showDocument", suggestedUrl);
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		shutDown();
	}

	public void interruptRavennaPtsa()
	{
		try
		{
			sendMessage("interrupt");
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		shutDown();
	}

	public void loadingStatus(int stepNumber, int totalNumberOfSteps)
	{
		loadingStatus(null, stepNumber, totalNumberOfSteps);
	}

	public void loadingStatus(String stepLabel, int stepNumber, int totalNumberOfSteps)
	{
		ptLoadingStatus(stepLabel, stepNumber, totalNumberOfSteps);
	}

	public boolean monitorCancelled()
	{
		return monitorCancelled;
	}

	/**
	 * Called from the shutdown hook registered in run(); each step swallows its own failure, so
	 * the server is still asked to stop if innerClose throws, and server is cleared last.
	 */
	public void outerClose()
	{
		try
		{
			innerClose();
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		try
		{
			if (server != null)
			{
				server.shouldStop();
			}
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		server = null;
	}

	public void packetTracerClosedError(String suggestedUrl)
	{
		try
		{
			sendMessage("showDocument", suggestedUrl);
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		shutDown();
	}

	public void packetTracerClosedErrorRavenna()
	{
	}

	public void postStatus(Status status)
	{
		postStatus(status, null);
	}

	/**
	 * Does nothing when shouldPostStatus is false, e.g. in check-environment or Ravenna modes or
	 * before erMarker and vdsServer are known.
	 */
	public void postStatus(Status status, String itemId)
	{
		if (shouldPostStatus())
		{
			Utilities.postStatus(vdsServer, erMarker, itemId, status, mode);
		}
	}

	public void prepareInterfaceForStart()
	{
		if (mode.isPtsaCombinedExam())
		{
			sendMessage("showTimeLabel");
			sendMessage("showProgressBar");
		}
	}

	public void prepareInterfaceForStop()
	{
		if (mode.isPtmoRavenna())
		{
			disableHide();
			disableShow();
			sendMessage("hideProgressBar");
		}
	}

	public void quitRavenna()
	{
		try
		{
			sendMessage("returnWithoutSave");
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		shutDown();
	}

	public void saveRavennaFinalXml(String xml)
	{
		try
		{
			sendMessage("savefinish", xml);
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
	}

	public void saveRavennaInterruptXml(String xml)
	{
		try
		{
			sendMessage("saveinterrupt", xml);
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
	}

	public void setMonitorNote(String note)
	{
		sendMessage("setMonitorNote", note);
	}

	/**
	 * Records the status so refreshStatus can resend it, then pushes it to the page.
	 */
	public void setStatus(String status)
	{
		this.status = status;
		ptSetStatus(status);
	}

	public void setTimeLabel(String labelString)
	{
		sendMessage("setTimeLabel", labelString);
	}

	/**
	 * Posting needs both erMarker and vdsServer non-empty by isEmptyArgumentValue, so the literal
	 * text null also counts as absent.
	 */
	public boolean shouldPostStatus()
	{
		if (mode.isCheckEnvironment() || mode.isRavenna())
			return false;
		return !isEmptyArgumentValue(erMarker) && !isEmptyArgumentValue(vdsServer);
	}

	public void showError(String title, String message)
	{
		try
		{
			sendMessage("error", title, message);
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
	}

	/**
	 * Ravenna modes report nothing here. Ptmo, exam-viewer and IIP modes get a ptthrowError
	 * message built as errorId###key###value per entry, e.g. E###ITEM_ID###7; all other modes
	 * navigate to suggestedUrl and then exit.
	 */
	public void showGeneralError(String itemId, Status status, Throwable t,
					Map informationParameters, String suggestedUrl)
	{
		// don't do this for these sorts of modes
		if (mode.isPtsaRavenna() || mode.isPtmoRavenna())
			return;
		// else
		if (mode.isPtmo() || mode.isPtsaExamViewer() || mode.isPtsaIip())
		{
			String parameterString = status.getErrorId();
			if (informationParameters != null)
			{
				for (Object key : informationParameters.keySet())
				{
					parameterString += "###" + key + "###"
									+ informationParameters.get(key);
				}
			}
			try
			{
				sendMessage("ptthrowError", parameterString);
			}
			catch (Throwable t2)
			{
				Utilities.checkSwallow(t2);
			}
		}
		else
		{
			// anything else comes here
			try
			{
				sendMessage("showDocument", suggestedUrl);
			}
			catch (Throwable t2)
			{
				Utilities.checkSwallow(t2);
			}
			shutDown();
		}
	}

	public void showMonitor()
	{
		monitorCancelled = false;
		sendMessage("showMonitor");
	}

	public void showOpeningProgressBar()
	{
		sendMessage("showOpeningProgressBar");
	}

	public void showProgressBar()
	{
		sendMessage("showProgressBar");
	}

	public void showSavingProgressBar()
	{
		sendMessage("showSavingProgressBar");
	}

	public void showSubmittingProgressBar()
	{
		sendMessage("showSubmittingProgressBar");
	}

	public void showTimeLabel()
	{
		sendMessage("showTimeLabel");
	}

	/**
	 * Only posts the skipped status; nothing else changes.
	 */
	public void skip()
	{
		postStatus(Status.OVERALL_ERROR_055_USER_PTSI_INITIATION_SKIPPED);
	}

	public void startPtsa(String suggestedUrl)
	{
	}

	/**
	 * status is set to error first, which also stops prepareWorker from later switching it to
	 * ready; a failure in either step is swallowed.
	 */
	public void throwError(Status status, Map information)
	{
		try
		{
			// always do this
			setStatus("error");
			ptThrowError(status.getErrorId(), information);
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
	}

	public void warn(String title, String message)
	{
		sendMessage("warning", title, message);
	}

	public void warnNoSubmit()
	{
		warn(getProperty("NO_SUBMIT_TITLE"), getProperty("NO_SUBMIT_MESSAGE"));
	}

	public void warnTimeLeft(String timeString)
	{
		// The warning text is TIME_WARNING_TEMPLATE filled in with timeString by Constants.fillIn.
		String message = Constants.fillIn(getProperty("TIME_WARNING_TEMPLATE"), timeString);
		warn(getProperty("TIME_WARNING_LABEL"), message);
	}

	public void webSocketClosed(WebSocketServer server, WebSocket webSocket)
	{
	}

	/**
	 * Socket errors are swallowed here and do not end the session.
	 */
	public void webSocketError(WebSocketServer server, WebSocket webSocket, Throwable t)
	{
		Utilities.swallow(t);
	}

	public void webSocketOpened(WebSocketServer server, WebSocket webSocket)
	{
	}

	/**
	 * Sends an error code to the page, then exits.
	 */
	public void xpassConnectionDown()
	{
		sendMessage("xperr036");
		shutDown();
	}

	// ********** implementation methods **********

	protected void addInformation(StringBuilder builder, JreDatum datum)
	{
		// Appends one datum as Name:, newline, tab, value or Unknown, newline; getErrorText
		// concatenates these blocks.
		builder.append(datum.getPrettyName() + ":\n");
		builder.append("\t"
						+ (datum.isUnavailable()
										? "Unknown"
										: datum.getDynamicValue()));
		builder.append("\n");
	}

	protected void addToEnvironmentCheck(JreDatum datum)
	{
		// Sends one addCheckResult row as heading###value###comment; a missing comment is null,
		// which asMessageParameters turns into the text null, and any error datum sets hasErrors
		// for doCheckEnvironment.
		String heading = datum.getPrettyName();
		String value = datum.isUnavailable() ? "Unknown" : datum.getDynamicValue();
		String errorComment = (datum.isError() && datum.hasComment())
						? datum.getComment()
						: null;
		if (datum.isError())
		{
			hasErrors = true;
		}
		sendMessage("addCheckResult", heading, value, errorComment);
	}

	/**
	 * Packages the supplied strings as parameters for a message.
	 * 
	 * @param parameters
	 *          A list of strings to be passed as parameters.
	 * @return A concatenation of all the parameter values. If there are no
	 *         parameter values, returns null. If there's exactly one parameter
	 *         value, returns it. If there's two or more parameter values,
	 *         separates them with ###.
	 */
	protected String asMessageParameters(String... parameters)
	{
		String parameterString = "";
		if (parameters == null || parameters.length == 0)
		{
			parameterString = null;
		}
		else if (parameters.length == 1)
		{
			parameterString = parameters[0];
		}
		else
		{
			parameterString = parameters[0];
			for (int i = 1; i < parameters.length; i++)
			{
				// With a, b, c the result is a###b###c; a null element after the first appears as
				// the text null.
				parameterString += "###" + parameters[i];
			}
		}
		return parameterString;
	}

	/**
	 * Checks whatever browser name was determined and returns false if it
	 * starts with one of the disallowed browser names, true otherwise. This
	 * method shouldn't concern itself about the provenance of the browser name.
	 */
	protected boolean checkBrowserName()
	{
		String browserName = getBrowserName();
		// The resolved name is stored in JreInfo before checking, so the environment report shows
		// it whether or not it is allowed.
		jreInfo.browserName().setValue(browserName);
		LOGGER.warning("checkBrowserName()\n\tbrowserName = " + browserName);
		String disallowedBrowserNamesString = getProperty("DISALLOWED_BROWSER_NAMES");
		LOGGER.warning("\tdisallowedBrowserNamesString = " + disallowedBrowserNamesString);
		if (disallowedBrowserNamesString == null
						|| disallowedBrowserNamesString.trim().length() == 0)
			return true;
		try
		{
			browserName = browserName.trim().toLowerCase();
			// Entries are semicolon-separated prefixes compared lower-cased: with chrome;edge, a
			// name Chrome 99 fails. An empty entry, as in a;;b, matches every name. No list allows
			// every browser, and so does any exception.
			String[] disallowedBrowserNames = disallowedBrowserNamesString.split(";");
			boolean nameIsOk = true;
			for (int i = 0; i < disallowedBrowserNames.length; i++)
			{
				if (browserName.startsWith(disallowedBrowserNames[i].toLowerCase()))
				{
					nameIsOk = false;
				}
			}
			return nameIsOk;
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
			return true;
		}
	}

	/**
	 * Collapses a batch of queued tokens into one ordered plan: unloadPTItem, initialize,
	 * startSystemCheck and checkEnvironment each at most once in that fixed order, then the
	 * batch's last token if it is a loadPTItem, then setData and setMode tokens in arrival order.
	 * A loadPTItem that isn't the final token is dropped, so [loadPTItem:A, setMode:X,
	 * loadPTItem:B] becomes [loadPTItem:B, setMode:X].
	 */
	protected List consolidate(List items)
	{
		List answer = new ArrayList();
		if (items == null || items.size() == 0)
			return answer;
		boolean checkEnvironmentPresent = false;
		boolean initializePresent = false;
		boolean startSystemCheckPresent = false;
		boolean unloadPTItemPresent = false;
		List otherTokens = new ArrayList();
		String lastToken = null;
		for (int i = 0; i < items.size(); i++)
		{
			String token = (String) items.get(i);
			lastToken = token;
			String command = getCommand(token);
			if (command.equalsIgnoreCase("checkEnvironment"))
			{
				checkEnvironmentPresent = true;
			}
			else if (command.equalsIgnoreCase("initialize"))
			{
				initializePresent = true;
			}
			else if (command.equalsIgnoreCase("setData"))
			{
				otherTokens.add(token);
			}
			else if (command.equalsIgnoreCase("setMode"))
			{
				otherTokens.add(token);
			}
			else if (command.equalsIgnoreCase("startSystemCheck"))
			{
				startSystemCheckPresent = true;
			}
			else if (command.equalsIgnoreCase("unloadPTItem"))
			{
				unloadPTItemPresent = true;
			}
		}
		if (unloadPTItemPresent)
		{
			answer.add("unloadPTItem");
		}
		if (initializePresent)
		{
			answer.add("initialize");
		}
		if (startSystemCheckPresent)
		{
			answer.add("startSystemCheck");
		}
		if (checkEnvironmentPresent)
		{
			answer.add("checkEnvironment");
		}
		String lastCommand = getCommand(lastToken);
		if (lastCommand != null && lastCommand.equalsIgnoreCase("loadPTItem"))
		{
			answer.add(lastToken);
		}
		answer.addAll(otherTokens);
		return answer;
	}

	/**
	 * Determines error status based on values in jreInfo
	 * 
	 * @return The status matching the first erroneous datum, or null if none.
	 */
	protected Status determineStatusFromJreInfo()
	{
		// Checks are ordered, so a browser error wins over a JRE version error, which wins over a
		// missing directory; reads the shared JreInfo instance rather than the jreInfo field.
		JreInfo jreInfo = JreInfo.soleInstance();
		if (jreInfo.browserName.isError())
			return Status.OVERALL_ERROR_029_USER_UNSUPPORTED_BROWSER;
		if (jreInfo.jreVersion.isError())
			return Status.OVERALL_ERROR_003_USER_JRE_VERSION;
		if (jreInfo.ptDirectory.isError())
			return Status.OVERALL_ERROR_005_USER_NO_PT;
		return null;
	}

	/**
	 * Acts only in check-environment mode. Worker tests run only when JreInfo has no errors yet;
	 * then hasErrors is reset and rebuilt from the eight data rows, and the page gets error2 or
	 * success. Any exception sends javaerror instead.
	 */
	protected void doCheckEnvironment()
	{
		if (!mode.isCheckEnvironment())
			return;
		// else
		sendMessage("initial");
		try
		{
			JreInfo jreInfo = JreInfo.soleInstance();
			if (!jreInfo.hasErrors())
			{
				// A null worker throws here and ends in the javaerror branch.
				worker.runTests();
			}
			hasErrors = false;
			addToEnvironmentCheck(jreInfo.availablePorts());
			addToEnvironmentCheck(jreInfo.browserName());
			addToEnvironmentCheck(jreInfo.download());
			addToEnvironmentCheck(jreInfo.jreVersion());
			addToEnvironmentCheck(jreInfo.osName());
			addToEnvironmentCheck(jreInfo.ptDirectory());
			addToEnvironmentCheck(jreInfo.ptPortsAvailable());
			addToEnvironmentCheck(jreInfo.ptVersion());
			if (hasErrors)
			{
				sendMessage("error2");
			}
			else
			{
				sendMessage("success");
			}
			if (worker != null)
			{
				worker.displayAdditionalWarnings();
			}
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
			sendMessage("javaerror");
		}
	}

	/**
	 * PtmoIip, PtmoRavenna and combined-exam modes prepare the worker with a system check; Ptmo
	 * initialization mode waits for startSystemCheck instead; every other mode prepares without
	 * one.
	 */
	protected void doInitialize()
	{
		if (mode.isPtmoIip() || mode.isPtmoRavenna() || mode.isPtsaCombinedExam())
		{
			prepareWorker(true);
		}
		else if (!mode.isPtmoInitialization())
		{
			prepareWorker(false);
		}
	}

	protected void doSystemCheck()
	{
		if (mode.isPtmoInitialization())
		{
			prepareWorker(true);
		}
	}

	/**
	 * Run-thread loop: takes everything queued, consolidates it, and executes the resulting
	 * commands in order; shouldStop is only checked between batches.
	 */
	protected void doWork()
	{
		while (!shouldStop)
		{
			List items = queue.nextAll();
			items = consolidate(items);
			for (int i = 0; i < items.size(); i++)
			{
				String s = (String) items.get(i);
				String command = getCommand(s);
				String parameter = getCommandParameter(s);
				if (command.equalsIgnoreCase("checkEnvironment"))
				{
					doCheckEnvironment();
				}
				else if (command.equalsIgnoreCase("initialize"))
				{
					doInitialize();
				}
				else if (command.equalsIgnoreCase("loadPTItem"))
				{
					worker.loadPTItem(parameter);
				}
				else if (command.equalsIgnoreCase("setData"))
				{
					// setData is ignored outside Ptmo modes.
					if (mode.isPtmo())
					{
						setData(parameter);
					}
				}
				else if (command.equalsIgnoreCase("setMode"))
				{
					setMode(parameter);
				}
				else if (command.equalsIgnoreCase("startSystemCheck"))
				{
					doSystemCheck();
				}
				else if (command.equalsIgnoreCase("unloadPTItem"))
				{
					worker.unloadPTItem();
				}
			}
		}
	}

	protected URL getCodeBase()
	{
		return codeBaseUrl;
	}

	/**
	 * Splits at the first colon only, so parameters may themselves contain colons: loadPTItem: a:b
	 * gives loadptitem. The command is trimmed and lower-cased; null in gives null out.
	 */
	protected String getCommand(String token)
	{
		// we don't want to throw an error here
		if (token == null)
			return null;
		// else
		int colonIndex = token.indexOf(":");
		String command = colonIndex >= 0 ? token.substring(0, colonIndex) : token;
		return command.trim().toLowerCase();
	}

	/**
	 * Everything after the first colon, trimmed: loadPTItem: a:b gives a:b; with no colon the
	 * parameter is null.
	 */
	protected String getCommandParameter(String token)
	{
		// we don't want to throw an error here
		if (token == null)
			return null;
		// else
		int colonIndex = token.indexOf(":");
		return colonIndex >= 0 ? token.substring(colonIndex + 1).trim() : null;
	}

	/**
	 * A null list gives an empty string.
	 */
	protected String getErrorText(List jreInfoErrors)
	{
		StringBuilder builder = new StringBuilder();
		if (jreInfoErrors != null)
		{
			for (int i = 0; i < jreInfoErrors.size(); i++)
			{
				JreDatum datum = (JreDatum) jreInfoErrors.get(i);
				addInformation(builder, datum);
			}
		}
		return builder.toString();
	}

	protected boolean handleError(Status status)
	{
		return handleError(status, null, null);
	}

	protected boolean handleError(Status status, Map information)
	{
		return handleError(status, null, information);
	}

	protected boolean handleError(Status status, Throwable t)
	{
		return handleError(status, t, null);
	}

	/**
	 * Reports an error the way the mode requires and returns whether the caller may continue: true
	 * only in check-environment mode, so internalInstantiateWorker keeps collecting data there,
	 * and false otherwise. With no mode yet, it can only post the status and show a generic
	 * warning.
	 */
	protected boolean handleError(Status status, Throwable t, Map information)
	{
		LOGGER.warning("handleError()\n\tstatus = "
						+ (status == null ? "NULL" : status.getFullName()));
		if (t != null)
		{
			LOGGER.warning("\tthrowable = " + t.getMessage());
		}
		if (mode == null)
		{
			if (status != null)
			{
				try
				{
					postStatus(status);
				}
				catch (Throwable t2)
				{
					Utilities.checkSwallow(t2);
				}
			}
			warn("Error",
							"The applet on this page is unable to retrieve necessary information"
											+ " from the NetSpace assessment servers.\n"
											+ "You will be unable to to interact with items using Cisco Packet Tracer"
											+ " while this problem persists.");
			return false;
		}
		// get rid of any outstanding worker; it's in some invalid state
		if (mode.isPtsaIip() && worker != null)
		{
			try
			{
				worker.stop();
			}
			catch (Throwable t2)
			{
				Utilities.checkSwallow(t2);
			}
			worker = null;
		}
		try
		{
			Status myStatus = status;
			// A null status is derived from JreInfo, then from the throwable: OutOfMemoryError
			// gives 066, any other throwable 020, none 016.
			if (myStatus == null)
			{
				myStatus = determineStatusFromJreInfo();
			}
			if (myStatus == null)
			{
				if (t != null && t instanceof OutOfMemoryError)
				{
					myStatus = Status.OVERALL_ERROR_066_USER_OUT_OF_MEMORY;
				}
				else if (t != null)
				{
					myStatus = Status.OVERALL_ERROR_020_PLAYER_PTAPLAYER_INITIALIZATION;
				}
				else
				{
					myStatus = Status.OVERALL_ERROR_016_PLAYER_UNKNOWN_JAVA_ERROR;
				}
				LOGGER.finer("\n\n\nUsing " + myStatus.getFullName()
								+ " as default status\n\n\n");
			}
			try
			{
				// A failed post is swallowed so the page still hears of the error.
				postStatus(myStatus);
			}
			catch (Throwable t2)
			{
				Utilities.checkSwallow(t2);
			}
			// Check-environment mode shows nothing here; its report comes from doCheckEnvironment.
			if (mode.isCheckEnvironment())
				return true;
			if (mode.isPtmo())
			{
				ptDebug("Error Identified as " + myStatus.getErrorId());
				throwError(myStatus, information);
			}
			else if (mode.isPtsaIip())
			{
				warn("Student PKA Link Unavailable",
								"A fatal error prevents access to the student's PKA file.\n\tMessage: "
												+ myStatus.getEmergencyMessage()
												+ ".\n\tMessage ID: "
												+ myStatus.getErrorId());
			}
			else if (mode.isPtsaRavenna())
			{
				warn("Error", myStatus.getErrorId() + ":  "
								+ myStatus.getEmergencyMessage());
			}
			else
			{
				// parameterize the URL
				try
				{
					// Builds ERROR_ID=<encoded id> plus &KEY=value for each information entry
					// (keys unencoded), adding ERROR_MESSAGE from t only if information lacks it;
					// information {ITEM_ID: NA} adds &ITEM_ID=NA. The page is then sent to this
					// error view.
					String parameters = "ERROR_ID="
									+ Utilities.safeEncode(myStatus.getErrorId());
					List keys = new ArrayList();
					if (information != null)
					{
						keys.addAll(information.keySet());
					}
					for (int i = 0; i < keys.size(); i++)
					{
						Object key = keys.get(i);
						parameters += "&" + key + "="
										+ Utilities.safeEncode(String.valueOf(information.get(key)));
					}
					if (t != null && (information == null || !information.containsKey("ERROR_MESSAGE")))
					{
						parameters += "&" + "ERROR_MESSAGE" + "="
										+ Utilities.safeEncode(t.getMessage());
					}
					URL myUrl = new URL(vdsServer
									+ "/virtuoso/xpassmvc/ErrorView?"
									+ parameters);
					sendMessage("showDocument", myUrl.toString());
				}
				catch (Throwable t2)
				{
					// If the URL can't be built or sent, the worker is discarded and a plain
					// warning shown instead.
					Utilities.checkSwallow(t2);
					// get rid of any outstanding worker; it's in some invalid state
					if (worker != null)
					{
						try
						{
							worker.stop();
						}
						catch (Throwable t3)
						{
							Utilities.checkSwallow(t3);
						}
						worker = null;
					}
					warn("Unable To Continue",
									"A fatal error prevents you from continuing your assessment.\n"
													+ "Please report this to your instructor.\n"
													+ "\tMessage: "
													+ myStatus.getEmergencyMessage()
													+ ".\n\tMessage ID: "
													+ myStatus.getErrorId());
				}
			}
			return false;
		}
		catch (Throwable t3)
		{
			// we won't let this bubble, but we will report it just in case we're
			// causing problems
			Utilities.checkSwallow(t3);
			return false;
		}
	}

	/**
	 * For Ptmo, combined-exam, exam-viewer and IIP modes, the status is reset, the run thread
	 * stopped, and the worker stopped then destroyed, each with failures swallowed and the worker
	 * nulled on success. The unguarded stop and destroy calls only act when the worker survives
	 * that, as in other modes, and their exceptions reach the caller, which outerClose swallows.
	 */
	protected void innerClose()
	{
		Utilities.log(this, "begin innerClose()");
		// need to terminate everything in a way appropriate to the mode
		if (mode.isPtmo() || mode.isPtsaCombinedExam() || mode.isPtsaExamViewer()
						|| mode.isPtsaIip())
		{
			setStatus("empty");
			stopRunning();
			if (worker != null)
			{
				try
				{
					worker.stop();
					workerPrepared = false;
				}
				catch (Throwable t)
				{
					Utilities.checkSwallow(t);
				}
			}
		}
		if (worker != null)
		{
			worker.stop();
		}
		if (mode.isPtmo() || mode.isPtsaCombinedExam() || mode.isPtsaExamViewer()
						|| mode.isPtsaIip())
		{
			stopRunning();
			if (worker != null)
			{
				try
				{
					worker.destroy();
					worker = null;
					workerPrepared = false;
				}
				catch (Throwable t)
				{
					Utilities.checkSwallow(t);
				}
			}
		}
		if (worker != null)
		{
			worker.destroy();
		}
		Utilities.log(this, "end innerClose()");
	}

	/**
	 * Reads launch parameters, loads properties, starts the run thread, fills JreInfo, then starts
	 * the WebSocket server and blocks until a client connects. Properties must load before the
	 * mode checks below; a failed load leaves mode null.
	 */
	protected void innerInitialize()
	{
		Utilities.log(this, "begin innerInitialize()");
		vdsServer = Utilities.getServer(codeBaseUrl);
		erMarker = getParameter("ER_MARKER");
		myOut.setLogToken(erMarker);
		message = getParameter("MESSAGE");
		clientId = getParameter("CLIENT_ID");

		// ALT_CODEBASE, when present, replaces the code base and the derived server; a malformed
		// value keeps the originals.
		String altCodeBaseString = getParameter("ALT_CODEBASE");
		if (!isEmptyArgumentValue(altCodeBaseString))
		{
			try
			{
				LOGGER.finest("\taltCodeBaseString = <" + altCodeBaseString + ">");
				codeBaseUrl = new URL(altCodeBaseString);
				vdsServer = Utilities.getServer(codeBaseUrl);
			}
			catch (Throwable t)
			{
				Utilities.check(t);
			}
		}

		// Loading needs vdsServer and erMarker, so it follows the parameter reads.
		initializeProperties(message);
		queue = new SynchronizedQueue();
		runThread = new Thread()
		{
			public void run()
			{
				doWork();
			}
		};
		runThread.start();
		postStatus(Status.OVERALL_ERROR_059_PLAYER_OTHER);
		initializeJreInfo();
		// Ravenna Ptmo mode initializes without waiting for an initialize command from the page.
		if (mode.isPtmoRavenna())
		{
			queue.add("initialize");
		}
		try
		{
			LOGGER.warning("About to launch web socket server\n\tClient ID = " + clientId);
			// set up the TLS context from the bundled keystore
			String STORETYPE = "JKS";
			String KEYSTORE = "/star_netacad_com.keystore";
			String STOREPASSWORD = "KEYSTORE_PASSWORD";
			String KEYPASSWORD = "KEY_PASSWORD";
			KeyStore ks = KeyStore.getInstance(STORETYPE);
			InputStream keystoreIn = this.getClass().getResourceAsStream(KEYSTORE);
			ks.load(keystoreIn, STOREPASSWORD.toCharArray());
			Utilities.safeClose(keystoreIn);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(ks, KEYPASSWORD.toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
			tmf.init(ks);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			// The port range defaults to 39007..39009 when the properties are missing or invalid.
			int minimumWebSocketPort = getIntProperty("MINIMUM_WEB_SOCKET_PORT", 39007);
			int maximumWebSocketPort = getIntProperty("MAXIMUM_WEB_SOCKET_PORT", 39009);
			boolean serverLaunchSuccessful = false;
			int port = minimumWebSocketPort;
			// keep cycling through the port range until a server starts, pausing after each round
			while (!serverLaunchSuccessful)
			{
				try
				{
					LOGGER.warning("\tAttempting port " + port);
					// Windows gets a TLS server; other systems get a plain one.
					if (System.getProperty("os.name").toLowerCase().contains("windows"))
					{
						server = new WebSocketServer(this, port, sslContext);
					}
					else
					{
						server = new WebSocketServer(this, port);
					}
					// need to start the server, it's a thread
					server.start();
					serverLaunchSuccessful = true;
				}
				catch (Throwable t)
				{
					Utilities.check(t);
					// On failure the next port is tried; past the maximum it wraps to the minimum
					// and pauses 200 ms, e.g. 39007, 39008, 39009, pause, 39007; there is no retry
					// limit.
					port++;
					if (port > maximumWebSocketPort)
					{
						port = minimumWebSocketPort;
						try
						{
							Thread.sleep(200);
						}
						catch (InterruptedException e)
						{}
					}
				}
			}
			LOGGER.warning("Web socket server successfully launched on port " + port
							+ "\nNow waiting for client to connect ...");
			// Polls every 200 ms with no timeout, so run() doesn't return until a client connects.
			while (!server.isConnected())
			{
				LOGGER.finest("    Still waiting ...");
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e)
				{}
			}
			LOGGER.severe("We're connected !!!");
		}
		catch (Throwable t)
		{
			// Any failure here is logged and swallowed, and run() continues.
			LOGGER.severe("\n\n\nError in web socket server launch: " + t + "\n\n\n");
			Utilities.checkSwallow(t);
		}
		Utilities.log(this, "end innerInitialize()");
	}

	/**
	 * Attaches a ConsoleHandlerFilter over myOut to each ConsoleHandler on the root logger, which
	 * LogManager names with the empty string; if none exists, a note goes to standard output.
	 */
	protected void initializeJavaLogFilter()
	{
		try
		{
			LogManager logManager = LogManager.getLogManager();
			// the following call will return null if there is no such logger
			// in the hierarchy
			Logger baseLogger = logManager.getLogger("");
			boolean assigned = false;
			if (baseLogger != null)
			{
				Handler[] handlers = baseLogger.getHandlers();
				for (int i = 0; i < handlers.length; i++)
				{
					Handler handler = handlers[i];
					if (handler instanceof ConsoleHandler)
					{
						javaLogFilter = new ConsoleHandlerFilter(myOut);
						handler.setFilter(javaLogFilter);
						assigned = true;
					}
				}
			}
			if (!assigned)
			{
				System.out.println("Java Log Filter not assigned; no ConsoleHandler found for "
								+ baseLogger);
			}
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
	}

	/**
	 * Fills informational JreInfo values: the FromParameter calls read the downloaded driver
	 * properties through getProperty, the FromProperty calls read JVM system properties; blank or
	 * missing values are marked unavailable.
	 */
	protected void initializeJreInfo()
	{
		try
		{
			jreInfo = JreInfo.soleInstance();
			setInformationalValueFromParameter(jreInfo.browserName(), "BROWSER_NAME");
			setInformationalValueFromProperty(jreInfo.browserNameFromJre(), "browser.name");
			setInformationalValueFromProperty(jreInfo.browserVendorFromJre(),
							"browser.vendor");
			setInformationalValueFromParameter(jreInfo.browserVersion(), "BROWSER_VERSION");
			setInformationalValueFromProperty(jreInfo.browserVersionFromJre(),
							"browser.version");
			setInformationalValueFromProperty(jreInfo.httpAgent(), "http.agent");
			setInformationalValueFromProperty(jreInfo.jreVendor(), "java.vendor");
			setInformationalValueFromProperty(jreInfo.jreVersion(), "java.version");
			setInformationalValueFromProperty(jreInfo.osArchitecture(), "os.arch");
			setInformationalValueFromProperty(jreInfo.osName(), "os.name");
			setInformationalValueFromProperty(jreInfo.osVersion(), "os.version");
			setInformationalValueFromParameter(jreInfo.serverBuild(), "SERVER_BUILD_VERSION");
			setInformationalValueFromParameter(jreInfo.userAgent(), "USER_AGENT");
			jreInfo.skeletonBuild().setValueInformational(Versions.XPASS_BUILD_ID);
			jreInfo.skeletonLoadDate().setValueInformational((new Date()).toString());
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
	}

	/**
	 * Throws if PacketTracerLocator can't be built; internalInstantiateWorker checks ptHome for
	 * null afterwards.
	 */
	protected void initializeLocator(String envVarParameterString) throws Exception
	{
		LOGGER.warning("initializeLocator()");
		locator = new PacketTracerLocator(envVarParameterString);
		ptHome = locator.getHomeDirectory();
		LOGGER.warning("\tlocator = " + locator + "\n\tptHome = " + ptHome);
	}

	protected void initializeProperties(String message)
	{
		try
		{
			URL propertiesUrl = null;
			String propertiesString = null;
			// Without an erMarker, the plain check.properties file is fetched; with one, an
			// encoded response for that marker is fetched and decoded by
			// Utilities.stringFromMessage. Any failure is reported as initialization error 064
			// through handleError.
			if (isEmptyArgumentValue(erMarker))
			{
				propertiesUrl = new URL(vdsServer + "/check/check.properties");
				propertiesString = Utilities.downloadString(propertiesUrl);
			}
			else
			{
				propertiesUrl = new URL(vdsServer
								+ "/virtuoso/xpass/GetDriverProperties.action?"
								+ "ER_MARKER=" + Utilities.safeEncode(erMarker));
				String encodedPropertiesString = Utilities.downloadString(propertiesUrl);
				LOGGER.finest("encodedPropertiesString = \n[" + encodedPropertiesString
								+ "]\n\n");
				propertiesString = Utilities.stringFromMessage(encodedPropertiesString);
			}

			properties = new DriverProperties();
			// Properties.load(InputStream) reads ISO-8859-1, so the string is encoded the same way
			// to keep characters in that range unchanged.
			ByteArrayInputStream in = new ByteArrayInputStream(propertiesString.getBytes("ISO-8859-1"));
			properties.load(in);

			// A missing MODE keeps the current mode; an unrecognized one sets mode to null.
			String modeString = getProperty("MODE");
			if (modeString != null)
			{
				mode = PlayerMode.getPlayerModeByFullMode(modeString);
				if (mode == null)
				{
					LOGGER.warning("No mode for <" + modeString + ">");
				}
			}
			String sabotage = getProperty("SABOTAGE");
			// SABOTAGE and PTA_PLAYER_FEATURES are handed to Utilities; a missing feature string
			// becomes empty.
			Utilities.setSabotage(sabotage);
			try
			{
				String ptaPlayerFeatures = getProperty("PTA_PLAYER_FEATURES");
				Utilities.setPtaPlayerFeaturesString(ptaPlayerFeatures == null
								? ""
								: ptaPlayerFeatures);
			}
			catch (Throwable t)
			{
				Utilities.checkSwallow(t);
			}
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
			handleError(Status.OVERALL_ERROR_064_PLAYER_INITIALIZATION, t);
		}
	}

	protected void instantiateWorker()
	{
		try
		{
			// Wraps internalInstantiateWorker and reports any throwable as error 020 with the
			// marker, item NA and the message; the sabotage check first may throw, which lands in
			// the same handler.
			Status.OVERALL_ERROR_020_PLAYER_PTAPLAYER_INITIALIZATION.throwErrorIfSabotaged("PTAPLAYER INITIALIZATION");
			internalInstantiateWorker();
			postStatus(Status.INTERMEDIATE_WORKER_INSTANTIATION);
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
			handleError(
							Status.OVERALL_ERROR_020_PLAYER_PTAPLAYER_INITIALIZATION,
							t,
							makeMap("ER_MARKER", erMarker, "ITEM_ID", "NA",
											"ERROR_MESSAGE", t.getMessage()));
		}
	}

	/**
	 * Runs three checks before creating the worker: browser name, installation directory via
	 * PacketTracerLocator, then the WORKER_CLASS class. Each failure marks its JreInfo datum and
	 * calls handleError, returning early when that gives false, so only check-environment mode
	 * carries on past a failure.
	 */
	protected void internalInstantiateWorker() throws Exception
	{
		String workerName = getProperty("WORKER_CLASS");
		LOGGER.warning("\tworkerName = " + workerName);
		String envVarParameterString = null;
		// check to see if the browser is unsupported
		try
		{
			// The browser datum is only marked OK when the name passes and error 029 isn't
			// sabotaged; otherwise it carries an error note listing the disallowed names.
			if (checkBrowserName()
							&& !Status.OVERALL_ERROR_029_USER_UNSUPPORTED_BROWSER.isSabotaged())
			{
				jreInfo.browserName().setStatus(JreDatum.STATUS_OK);
			}
			else
			{
				String browserName = getProperty("BROWSER_NAME");
				String disallowedBrowserNames = getProperty("DISALLOWED_BROWSER_NAMES");
				String additionalString = "  Your browser can't be any one of the following: "
								+ disallowedBrowserNames + ".";
				jreInfo.browserName().setStatus(
								JreDatum.STATUS_ERROR,
								"Your browser can't be used to take a Cisco Packet Tracer Skills Assessment."
												+ additionalString);
				if (!handleError(Status.OVERALL_ERROR_029_USER_UNSUPPORTED_BROWSER,
								null, makeMap("DISALLOWED_BROWSER_NAMES",
												disallowedBrowserNames, "BROWSER_NAME",
												browserName)))
					return;
			}
		}
		catch (Throwable t)
		{
			Utilities.check(t);
		}
		try
		{
			// The property name is the OS prefix plus _PT_ENVIRONMENT_VARIABLES, e.g.
			// WINDOWS_PT_ENVIRONMENT_VARIABLES; on other systems the prefix is empty, and Windows
			// falls back to Utilities.PT_ENVIRONMENT_VARIABLES when the value is blank.
			String parameterPrefix = "";
			if (Utilities.isLinux())
			{
				parameterPrefix = "LINUX";
			}
			else if (Utilities.isWindows())
			{
				parameterPrefix = "WINDOWS";
			}
			String envVarParameterName = parameterPrefix
							+ "_PT_ENVIRONMENT_VARIABLES";
			envVarParameterString = getProperty(envVarParameterName);
			if (Utilities.isWindows()
							&& (envVarParameterString == null || envVarParameterString.length() == 0))
			{
				envVarParameterString = Utilities.PT_ENVIRONMENT_VARIABLES;
			}
			initializeLocator(envVarParameterString);
		}
		catch (Throwable t)
		{
			LOGGER.warning("\tError while locating Packet Tracer installation directory:\n"
							+ Utilities.toString(t));
			Utilities.checkSwallow(t);
		}
		if (ptHome != null && !Status.OVERALL_ERROR_005_USER_NO_PT.isSabotaged())
		{
			// getCanonicalPath can throw IOException, which this method's throws clause passes on.
			jreInfo.ptDirectory().setValueOkay(ptHome.getCanonicalPath());
		}
		else
		{
			jreInfo.ptDirectory()
							.setValueError(
											"Not found",
											"Your current environment variables don't allow us to find a candidate "
															+ "Packet Tracer installation directory.  You may identify the proper "
															+ "Packet Tracer installation directory by setting the value of one of these "
															+ "operating system environment variables: "
															+ envVarParameterString
															+ "; or by adding Packet Tracer's \"bin\" subdirectory "
															+ "to your PATH environment variable.");
			if (!handleError(Status.OVERALL_ERROR_005_USER_NO_PT))
				return;
		}
		try
		{
			// The class needs a public no-argument constructor and must implement
			// XPassDriverWorker; any failure leaves worker null and is handled below.
			Class newClass = Class.forName(workerName);
			Object instance = newClass.newInstance();
			worker = (XPassDriverWorker) instance;
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		if (worker != null
						&& !Status.OVERALL_ERROR_020_PLAYER_PTAPLAYER_INITIALIZATION.isSabotaged())
		{
			jreInfo.ptaBuild().setValueInformational(getBuildVersion());
			jreInfo.ptaLoadDate().setValueInformational(worker.getLoadDate().toString());
			LOGGER.warning("\tcall worker.setDriver()");
			// The worker gets its driver before instanceCreation and init run.
			worker.setDriver(this);
			LOGGER.warning("\tcall worker.instanceCreation()");
			worker.instanceCreation();
			LOGGER.warning("\tcall worker.init()");
			worker.init();
			LOGGER.warning("internalInstantiateWorker() ending successfully");
		}
		else
		{
			jreInfo.ptaBuild().setValueUnavailable();
			jreInfo.ptaLoadDate().setValueUnavailable();
			if (!handleError(Status.OVERALL_ERROR_020_PLAYER_PTAPLAYER_INITIALIZATION,
							null, makeMap("ER_MARKER", erMarker, "ITEM_ID", "NA",
											"ERROR_MESSAGE", "NA")))
				return;
		}
	}

	protected boolean isActive()
	{
		return worker != null ? worker.isActive() : false;
	}

	protected boolean isEmptyArgumentValue(String s)
	{
		// Also treats whitespace and the text null in any case as empty: both a blank string and
		// NULL give true.
		return s == null || s.trim().length() == 0 || s.equalsIgnoreCase("null");
	}

	protected Map makeMap(String key1, String value1)
	{
		// Builds a HashMap, so callers that iterate it, such as ptThrowError, see the entries in
		// no fixed order.
		Map answer = new HashMap();
		answer.put(key1, value1);
		return answer;
	}

	protected Map makeMap(String key1, String value1, String key2, String value2)
	{
		Map answer = new HashMap();
		answer.put(key1, value1);
		answer.put(key2, value2);
		return answer;
	}

	protected Map makeMap(String key1, String value1, String key2, String value2,
					String key3, String value3)
	{
		Map answer = new HashMap();
		answer.put(key1, value1);
		answer.put(key2, value2);
		answer.put(key3, value3);
		return answer;
	}

	protected Map makeMap(String key1, String value1, String key2, String value2,
					String key3, String value3, String key4, String value4, String key5,
					String value5)
	{
		Map answer = new HashMap();
		answer.put(key1, value1);
		answer.put(key2, value2);
		answer.put(key3, value3);
		answer.put(key4, value4);
		answer.put(key5, value5);
		return answer;
	}

	/**
	 * Prepares and starts the worker once per workerPrepared cycle. Setup messages depend on mode;
	 * the worker is created if needed, started and optionally system-checked, all skipped when
	 * JreInfo already has errors. Worker-reported errors are only shown as debug text, JreInfo or
	 * thrown errors go to handleError, and otherwise the status becomes ready unless it is already
	 * error.
	 */
	protected void prepareWorker(boolean doSystemCheck)
	{
		if (workerPrepared)
			return;
		if (mode.isPtsaExamWarning() || mode.isPtsaCombinedExam())
		{
			postStatus(Status.INTERMEDIATE_EXAMWARNING_START);
			hideTimeLabel();
		}
		else if (mode.isPtsaExam())
		{
			setTimeLabel(getProperty("TIME_REMAINING_INITIAL_VALUE"));
		}
		else if (mode.isPtmo())
		{
			setStatus("empty");
		}
		postStatus(Status.INTERMEDIATE_PTSI_INITIATION_START);
		// Set before the attempt, so a failed preparation isn't retried until innerClose clears
		// the flag.
		workerPrepared = true;
		boolean workerError = false;
		boolean jreInfoErrors = JreInfo.soleInstance().hasErrors();
		boolean workerReportedErrors = false;
		if (!jreInfoErrors)
		{
			try
			{
				if (worker == null)
				{
					internalInstantiateWorker();
				}
				if (worker != null)
				{
					worker.start();
					if (doSystemCheck)
					{
						workerReportedErrors = worker.performSystemCheck();
					}
				}
			}
			catch (Throwable t)
			{
				Utilities.checkSwallow(t);
				workerError = true;
			}
		}
		postStatus(Status.INTERMEDIATE_PTSI_INITIATION_COMPLETED);
		jreInfoErrors = JreInfo.soleInstance().hasErrors();
		LOGGER.warning("workerError = " + workerError + "\nworkerReportedErrors = "
						+ workerReportedErrors + "\njreInfoErrors = " + jreInfoErrors);
		if (workerReportedErrors)
		{
			checkString = getErrorText(jreInfo.getErrors());
			ptDebug("Initialization Error(s): " + checkString);
		}
		else if (jreInfoErrors || workerError)
		{
			Status errorStatus = determineStatusFromJreInfo();
			checkString = getErrorText(jreInfo.getErrors());
			ptDebug("Initialization Error(s): " + checkString);
			// errorStatus can be null, e.g. after a thrown worker error with clean JreInfo;
			// handleError then falls back to status 016.
			handleError(errorStatus);
		}
		else
		{
			postStatus(Status.OVERALL_NORMAL_PTSI_INITIALIZED);
			checkString = null;
			if (!status.equals("error"))
			{
				setStatus("ready");
			}
		}
	}

	protected void ptClearError()
	{
		if (!mode.isPtmoRavenna())
		{
			sendMessage("ptclearError");
		}
	}

	protected void ptDebug(String message)
	{
		// Ravenna Ptmo pages get an Information error dialog; others get a ptdebug message.
		if (mode.isPtmoRavenna())
		{
			sendMessage("error", "Information", message);
		}
		else
		{
			sendMessage("ptdebug", message);
		}
	}

	protected void ptLoadingStatus(String stepLabel, int stepNumber, int totalNumberOfSteps)
	{
		sendMessage("ptloadingStatus", stepLabel, String.valueOf(stepNumber),
						String.valueOf(totalNumberOfSteps));
	}

	protected void ptSetStatus(String status)
	{
		sendMessage("ptsetStatus", status);
		// Combined-exam pages also get the status as a label.
		if (mode.isPtsaCombinedExam())
		{
			sendMessage("setStatusLabel", status);
		}
	}

	protected void ptThrowError(String error, Map information)
	{
		if (mode.isPtmoRavenna())
		{
			sendMessage("error", "PTMO Player Error", error);
		}
		else
		{
			// Sends the error followed by each key and value, so the array holds 1 + 2 per entry:
			// error E with {A: 1} sends ptthrowError:E###A###1. Keys and values pass through
			// String.valueOf, so nulls become the text null.
			int parametersSize = 1;
			if (information != null)
			{
				parametersSize += 2 * information.size();
			}
			String[] parameters = new String[parametersSize];
			parameters[0] = error;
			int index = 1;
			if (information != null)
			{
				for (Object key : information.keySet())
				{
					String keyString = String.valueOf(key);
					String valueString = String.valueOf(information.get(key));
					parameters[index++] = keyString;
					parameters[index++] = valueString;
				}
			}
			sendMessage("ptthrowError", parameters);
		}
	}

	protected void ptUpdateRender()
	{
		if (!mode.isPtmoRavenna())
		{
			sendMessage("ptupdateRender");
		}
	}

	/**
	 * Registers the shutdown hook before initializing, so any later System.exit triggers
	 * outerClose. innerInitialize blocks until a client connects; in check-environment mode the
	 * worker is then created and started here, while other modes wait for commands.
	 */
	protected void run()
	{
		Utilities.log(this, "begin run()");
		// close everything down when the JVM shuts down
		Thread shutdownThread = new Thread()
		{
			public void run()
			{
				try
				{
					outerClose();
				}
				catch (Throwable t)
				{
					Utilities.checkSwallow(t);
				}
			}
		};
		Runtime.getRuntime().addShutdownHook(shutdownThread);
		innerInitialize();
		if (mode.isCheckEnvironment())
		{
			if (worker == null)
			{
				instantiateWorker();
			}
			if (worker != null)
			{
				worker.start();
			}
		}
		LOGGER.finer("PT Player mode = " + mode);
		Utilities.log(this, "end run()");
	}

	/**
	 * Frames a message as command or command:p1###p2, e.g. warning with title T and message M
	 * becomes warning:T###M. Every message except setTimeLabel is logged. Any send failure,
	 * including a null server before a client connects, is swallowed, so callers never see
	 * delivery errors.
	 */
	protected void sendMessage(String command, String... parameters)
	{
		if (!command.equalsIgnoreCase("setTimeLabel"))
		{
			StringBuilder builder = new StringBuilder("\n\nSend via WebSocket ");
			builder.append(command);
			builder.append("\n");
			if (parameters != null && parameters.length > 0)
			{
				builder.append("\tParameters:  ");
				for (int i = 0; i < parameters.length; i++)
				{
					if (i > 0)
					{
						builder.append(", ");
					}
					builder.append(parameters[i]);
				}
				builder.append("\n");
			}
			LOGGER.warning(builder.toString());
		}
		String parametersString = asMessageParameters(parameters);
		String message = command;
		if (parametersString != null && parametersString.length() > 0)
		{
			message = command + ":" + parametersString;
		}
		try
		{
			server.sendMessage(message);
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
	}

	/**
	 * The parameter is marker###message; without ### the substring call throws. Properties are
	 * reloaded for the new marker, which may change mode, before the worker is reset.
	 */
	protected void setData(String parameter)
	{
		int separatorIndex = parameter.indexOf("###");
		erMarker = parameter.substring(0, separatorIndex);
		message = parameter.substring(separatorIndex + 3);
		myOut.setLogToken(erMarker);
		initializeProperties(message);
		worker.resetData(erMarker, message);
	}

	/**
	 * An unknown mode string is logged and the current mode kept; on success the worker is told as
	 * well.
	 */
	protected void setMode(String parameter)
	{
		PlayerMode newMode = PlayerMode.getPlayerModeByFullMode(parameter);
		if (newMode != null)
		{
			mode = newMode;
			worker.setMode(newMode);
		}
		else
		{
			LOGGER.severe("[" + parameter + "] doesn't match any known modes");
		}
	}

	/**
	 * Reads the driver property of that name; any exception, e.g. from unloaded properties, leaves
	 * the datum unavailable.
	 */
	protected void setInformationalValueFromParameter(JreDatum datum, String parameterName)
	{
		String value = null;
		try
		{
			value = getProperty(parameterName);
		}
		catch (Throwable t)
		{
			Utilities.check(t);
		}
		if (value == null || value.trim().length() == 0)
		{
			datum.setValueUnavailable();
		}
		else
		{
			datum.setValueInformational(value);
		}
	}

	protected void setInformationalValueFromProperty(JreDatum datum, String propertyName)
	{
		String value = null;
		try
		{
			value = System.getProperty(propertyName);
		}
		catch (Throwable t)
		{
			Utilities.check(t);
		}
		if (value == null || value.trim().length() == 0)
		{
			datum.setValueUnavailable();
		}
		else
		{
			datum.setValueInformational(value);
		}
	}

	/**
	 * Stops the server, then exits with status 0; System.exit runs the hook registered in run(),
	 * which calls outerClose to close the worker. Never returns.
	 */
	protected void shutDown()
	{
		try
		{
			server.shouldStop();
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		System.exit(0);
	}

	/**
	 * Interrupts the run thread only when called from another thread.
	 */
	protected void stopRunning()
	{
		shouldStop = true;
		if (Thread.currentThread() != runThread && runThread != null)
		{
			runThread.interrupt();
		}
	}

	public static Logger LOGGER = Logger.getLogger(XPassProgram.class.getName());

	/**
	 * Expects eight arguments in this fixed order: ALT_CODEBASE, CHECK_ER_MARKER, CHECK_ER_TOKEN,
	 * CHECK_EXPECTED_LENGTH, CLIENT_ID, CODEBASE, ER_MARKER, MESSAGE; fewer throw
	 * ArrayIndexOutOfBoundsException. run() returns once a client connects, and the non-daemon run
	 * thread keeps the process alive afterwards.
	 */
	public static void main(String[] args)
	{
		Map parameters = new HashMap();
		int index = 0;
		parameters.put("ALT_CODEBASE", args[index++]);
		parameters.put("CHECK_ER_MARKER", args[index++]);
		parameters.put("CHECK_ER_TOKEN", args[index++]);
		parameters.put("CHECK_EXPECTED_LENGTH", args[index++]);
		parameters.put("CLIENT_ID", args[index++]);
		parameters.put("CODEBASE", args[index++]);
		parameters.put("ER_MARKER", args[index++]);
		parameters.put("MESSAGE", args[index++]);
		XPassProgram me = new XPassProgram(parameters);
		me.run();
	}
}
