/*
 * Runs one assessment item in the network simulator for the driver's page. runTests and
 * performSystemCheck probe the web-socket ports, a check download and the installed simulator
 * version. loadPTItem or launchPacketTracer downloads the item and starts the simulator through
 * openItem; launchPacketTracer then starts a session, a time-limit thread and a watcher. submit,
 * performInterrupt, performComplete and the watcher's closed-simulator path each begin by claiming
 * startFinishing, so only the first of them goes on. That path stops the threads, reads and scores
 * the work where needed, closes the simulator, and then posts the result XML to the server or
 * hands it to the driver.
 */
package xpass.client.worker;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import xpass.bootstrap.DriverProperties;
import xpass.bootstrap.JreDatum;
import xpass.bootstrap.JreInfo;
import xpass.bootstrap.PacketTracerLocator;
import xpass.bootstrap.PlayerMode;
import xpass.bootstrap.SimpleDownloader;
import xpass.bootstrap.Status;
import xpass.bootstrap.Utilities;
import xpass.bootstrap.XPassDriver;
import xpass.bootstrap.XPassDriverWorker;
import xpass.client.assessment.PantherForm;
import xpass.client.assessment.PantherTask;
import xpass.client.core.PantherEngine;
import xpass.client.pt.PacketTracer;
import xpass.client.result.ExamInterrupted;
import xpass.client.result.Result;
import xpass.client.result.Session;
import xpass.client.result.SessionStart;
import xpass.client.result.SittingStart;
import xpass.client.util.general.Constants;
import xpass.client.util.general.NoTricksTimerThread;
import xpass.client.util.general.StringUtils;
import xpass.client.util.general.WatcherThread;

/**
 * The worker the driver creates by name (WORKER_CLASS): it checks the environment and the
 * simulator, loads items into the simulator, runs an assessment against it, and reads, scores
 * and sends back the student's work. It reaches the page only through its XPassDriver.
 */
public class XPassWorker
				implements
					XPassDriverWorker
{
	// ********** Fields **********

	protected Date loadDate = new Date();

	/**
	 * Every page-facing action goes through the driver; it must be set before instanceCreation or
	 * init run.
	 */
	protected XPassDriver driver;

	protected PlayerMode mode;

	/**
	 * Identifies the sitting in error parameters and in the log upload; resetData replaces it.
	 */
	protected String erMarker;

	protected String message;

	/**
	 * Tracks only start and stop; nothing in this class reads it except isActive.
	 */
	protected boolean active = false;

	protected PacketTracer packetTracer;

	/**
	 * The file name of the last opened item, taken from its URL path in openItem and sent with
	 * most status posts.
	 */
	protected String itemId;

	/**
	 * Set by checkPtVersion, and null while unknown or when the version query failed; openItem
	 * reruns the check in that case.
	 */
	protected String ptVersion;

	/**
	 * Built by beginSession; performInterrupt adds the interrupt event to it, and scoreWork hands
	 * it to the engine.
	 */
	protected Session session;

	protected TimeLimitThread timeLimitThread;

	protected PacketTracerWatcher watcher;

	/**
	 * Once true, no further finishing path may run; startFinishing sets it under the object lock.
	 */
	protected boolean finishing = false;

	// ********** XPassDriverWorker Interface **********

	public void destroy()
	{
		// Ending the applet-style lifecycle does the same as stop: the threads are stopped and the
		// simulator is closed.
		stop();
	}

	public void displayAdditionalWarnings()
	{
		String recommended = driver.getProperty(DriverProperties.MINIMUM_PT_VERSION_RECOMMENDED);
		// A version below the recommended one only warns; performSystemCheck is where the hard
		// minimum is enforced.
		if (ptVersion != null && !Utilities.isEmptyOrBlank(recommended)
						&& compareVersions(ptVersion, recommended) < 0)
		{
			driver.warn("Warning", driver.getProperty(DriverProperties.MINIMUM_PT_VERSION_RECOMMENDED_MESSAGE));
		}
	}

	public Date getLoadDate()
	{
		return loadDate;
	}

	public void handleTopLevelThrowable(Throwable thr)
	{
		LOGGER.severe("Top level throwable: " + Utilities.toString(thr));
		// Passing no information makes reportError build the default error parameters from the
		// throwable's message.
		reportError(Status.OVERALL_ERROR_016_PLAYER_UNKNOWN_JAVA_ERROR, thr, null);
	}

	public void instanceCreation()
	{
		// Copies the page's current values once, so later changes on the driver reach this worker
		// only through setMode or resetData.
		mode = driver.getMode();
		erMarker = driver.getErMarker();
		message = driver.getMessage();
	}

	public boolean isActive()
	{
		return active;
	}

	public void init()
	{
		packetTracer = new PacketTracer(driver.getLocator());
	}

	public void launchPacketTracer(boolean abort, String errorMessage)
	{
		// Viewer and IIP modes only show the item: no session, time limit or watcher is started
		// for them.
		boolean viewOnly = mode.isPtsaExamViewer() || mode.isPtsaIip();
		postStatus(Status.INTERMEDIATE_EXAM_START, itemId);
		driver.showOpeningProgressBar();
		try
		{
			openItem(driver.getProperty(DriverProperties.PANTHER_PKA_URL), null);
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
			driver.hideProgressBar();
			// With abort set, the failure ends the page with a general error; otherwise only a
			// dialog appears and the worker stays usable.
			if (abort)
			{
				reportError(Status.OVERALL_ERROR_011_USER_PT_LAUNCH_OTHER, t, null);
			}
			else
			{
				postStatus(Status.OVERALL_ERROR_011_USER_PT_LAUNCH_OTHER, itemId);
				driver.showError("Error", errorMessage != null ? errorMessage : t.getMessage());
			}
			return;
		}
		driver.hideProgressBar();
		if (viewOnly)
		{
			postStatus(Status.OVERALL_NORMAL_DISPLAYED, itemId);
			return;
		}
		// The session must exist before any finishing path runs, since performInterrupt and
		// scoreWork read it.
		beginSession();
		driver.prepareInterfaceForStart();
		if (mode.isRavenna())
		{
			driver.enableForPtsaRavennaPreScoring();
		}
		else
		{
			driver.enableForPtsaExam();
		}
		String timeLimit = driver.getProperty(DriverProperties.TIME_LIMIT);
		// Only the exam modes are timed, and only when TIME_LIMIT holds a value, which is read as
		// milliseconds because TimeLimitThread subtracts elapsed milliseconds from it.
		if ((mode.isPtsaExam() || mode.isPtsaCombinedExam() || mode.isPtsaExamWarning())
						&& !Utilities.isEmptyOrBlank(timeLimit))
		{
			timeLimitThread = new TimeLimitThread(Long.parseLong(timeLimit.trim()));
			timeLimitThread.start();
		}
		// Polls the simulator every 2000 ms unless PACKET_TRACER_KEEPALIVE_CYCLE_IN_MILLISECONDS
		// is set.
		watcher = new PacketTracerWatcher(driver.getIntProperty(
						DriverProperties.PACKET_TRACER_KEEPALIVE_CYCLE_IN_MILLISECONDS, 2000));
		watcher.enable();
		watcher.start();
	}

	public void loadPTItem(String url)
	{
		// The special GUID stands for the configured item URL; any other value is used as the
		// address itself.
		String itemUrl = XPassDriver.RAVENNA_PTMO_GUID.equals(url)
						? driver.getProperty(DriverProperties.PANTHER_PKA_URL)
						: url;
		try
		{
			updateStatus("loading");
			// Three steps: openItem's download step, then the two steps that PacketTracer.open
			// reports.
			openItem(itemUrl, new ProgressTracker(driver, 3));
			updateStatus("loaded");
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
			// Closing here ends a simulator that may have started before the failure.
			closePacketTracer();
			reportError(Status.OVERALL_ERROR_017_PLAYER_NO_PKA, t,
							makeMap("ER_MARKER", erMarker, "ITEM_ID", itemId, "ERROR_MESSAGE", t.getMessage()));
		}
	}

	public void performComplete()
	{
		// A false result means another finishing path already ran; the rest is skipped.
		if (!startFinishing())
			return;
		Result result = scoreWork();
		// scoreWork has already reported the failure, so the page just stays on the error.
		if (result == null)
			return;
		closePacketTracer();
		driver.saveRavennaFinalXml(result.toXmlStringWithDocType());
		driver.enableForPtsaRavennaPostScoring();
		driver.endSuccesfulPtsaRavenna();
	}

	public void performInterrupt()
	{
		if (!startFinishing())
			return;
		postStatus(Status.INTERMEDIATE_INTERRUPT_ASSESSMENT_INITIATED);
		driver.showSavingProgressBar();
		String xml;
		try
		{
			Result result = new Result();
			ExamInterrupted interrupted = new ExamInterrupted();
			interrupted.setClientTime();
			session.addEvent(interrupted);
			result.setSession(session);
			// The simulator must still be open here, so the activity file is saved into the work
			// product before closePacketTracer runs.
			result.getOrCreateWorkProduct().setPkaContents(packetTracer.extractBytes());
			xml = result.toXmlStringWithDocType();
		}
		catch (Throwable t)
		{
			// The exam data is not sent at all when building the interrupt XML fails.
			reportError(Status.OVERALL_ERROR_013_PLAYER_SAVE_XML_CREATION, t, null);
			return;
		}
		closePacketTracer();
		if (mode.isRavenna())
		{
			driver.saveRavennaInterruptXml(xml);
			driver.interruptRavennaPtsa();
			return;
		}
		// A null page means send has already shown the error.
		String nextPage = send(xml);
		if (nextPage != null)
		{
			postStatus(Status.OVERALL_NORMAL_INTERRUPTED, itemId);
			driver.interruptPtsa(nextPage);
		}
	}

	public void performQuit()
	{
		// The result is ignored: quitting closes the simulator even if another finishing path is
		// running.
		startFinishing();
		closePacketTracer();
		driver.quitRavenna();
	}

	public boolean performSystemCheck()
	{
		JreInfo jreInfo = JreInfo.soleInstance();
		Status status = null;
		Map information = null;
		PacketTracerLocator locator = driver.getLocator();
		// A missing locator or executable is reported before the version query, which would need
		// the executable.
		if (locator == null || !locator.executableExists())
		{
			jreInfo.ptDirectory().setValueError("Not found",
							"No simulator executable in " + (locator == null ? "" : locator.getHomeDirectory()));
			status = Status.OVERALL_ERROR_005_USER_NO_PT;
		}
		else
		{
			checkPtVersion();
			// checkPtVersion leaves its verdict in the JreInfo datum; this reads that verdict
			// back.
			if (jreInfo.ptVersion().isError())
			{
				String minimum = driver.getProperty(DriverProperties.MINIMUM_PT_VERSION);
				// A version below the minimum gets its own status with both versions as
				// parameters; a missing or disallowed version falls to the general version status.
				if (ptVersion != null && compareVersions(ptVersion, minimum) < 0)
				{
					status = Status.OVERALL_ERROR_027_USER_HIGHER_MINIMUM_PT;
					information = makeMap("CURRENT_PT_VERSION", ptVersion, "REQUIRED_PT_VERSION", minimum);
				}
				else
				{
					status = Status.OVERALL_ERROR_012_USER_PT_VERSION;
				}
			}
		}
		// Returns true only when a problem was reported, so a false result means the system
		// passed.
		if (status == null)
			return false;
		reportError(status, null, information);
		return true;
	}

	public void postLogContents()
	{
		try
		{
			// The log buffer is cleared as it is read, so each upload carries only the output
			// since the last one.
			String contents = driver.getMyOut().getAndResetLogContents();
			post(new URL(getServer() + "/post-log.html?ER_MARKER=" + Utilities.safeEncode(erMarker)
							+ "&MODE=" + Utilities.safeEncode(mode.getFullMode())), contents);
		}
		catch (Throwable t)
		{
			// A failed log upload is swallowed so that it cannot interrupt the page.
			Utilities.checkSwallow(t);
		}
	}

	public void postStatus(Status status)
	{
		driver.postStatus(status);
	}

	public void postStatus(Status status, String itemId)
	{
		driver.postStatus(status, itemId);
	}

	public void resetData(String erMarker, String message)
	{
		this.erMarker = erMarker;
		this.message = message;
	}

	public void runTests()
	{
		JreInfo jreInfo = JreInfo.soleInstance();
		// the page's web-socket ports: the driver holds one, the others should be free
		int minimum = driver.getIntProperty(DriverProperties.MINIMUM_WEB_SOCKET_PORT, 39007);
		int maximum = driver.getIntProperty(DriverProperties.MAXIMUM_WEB_SOCKET_PORT, 39009);
		String freePorts = "";
		// Builds a list such as "39008, 39009" when 39007 is taken; the list is empty only if
		// every port in the range is busy.
		for (int port = minimum; port <= maximum; port++)
		{
			if (isPortFree(port))
			{
				freePorts += (freePorts.length() == 0 ? "" : ", ") + port;
			}
		}
		if (freePorts.length() > 0)
		{
			jreInfo.availablePorts().setValueOkay(freePorts);
		}
		else
		{
			jreInfo.availablePorts().setValueError("None",
							"No free port between " + minimum + " and " + maximum + ".");
		}
		checkDownload(jreInfo.download());
		int examPort = driver.getIntProperty(DriverProperties.INITIAL_EXAM_PORT, Constants.DEFAULT_IPC_PORT);
		int examWarningPort = driver.getIntProperty(DriverProperties.INITIAL_EXAM_WARNING_PORT, 39500);
		// Both ports must be free, because openItem picks one of them depending on the mode.
		if (isPortFree(examPort) && isPortFree(examWarningPort))
		{
			jreInfo.ptPortsAvailable().setValueOkay(examPort + ", " + examWarningPort);
		}
		else
		{
			jreInfo.ptPortsAvailable().setValueError(examPort + ", " + examWarningPort,
							"The simulator's ports " + examPort + " and " + examWarningPort + " must be free.");
		}
		// Runs last, so the version datum is filled even when the port or download checks fail.
		checkPtVersion();
	}

	public void setDriver(XPassDriver driver)
	{
		this.driver = driver;
	}

	public void setMode(PlayerMode mode)
	{
		this.mode = mode;
	}

	public void start()
	{
		active = true;
	}

	public void stop()
	{
		active = false;
		// Stopping the threads first keeps the watcher from reporting the closed simulator as an
		// error.
		stopThreads();
		closePacketTracer();
	}

	public void submit(boolean timeRanOut)
	{
		if (!startFinishing())
			return;
		// Only the time-limit thread passes true, so the page's time label shows the ran-out text
		// during submitting.
		if (timeRanOut)
		{
			driver.setTimeLabel(driver.getProperty(DriverProperties.TIME_RAN_OUT_LABEL));
		}
		driver.showSubmittingProgressBar();
		Result result = scoreWork();
		if (result == null)
			return;
		closePacketTracer();
		// The simulator is already closed here, so a send failure can't be retried from the live
		// simulator.
		String nextPage = send(result.toXmlStringWithDocType());
		if (nextPage != null)
		{
			postStatus(Status.OVERALL_NORMAL_SUCCESSFUL_SUBMIT, itemId);
			driver.endSuccessfulPtsa(nextPage);
		}
	}

	public void unloadPTItem()
	{
		closePacketTracer();
		updateStatus("empty");
	}

	public void updateStatus(String status)
	{
		driver.setStatus(status);
	}

	// ********** implementation methods **********

	protected void beginSession()
	{
		session = new Session();
		SessionStart sessionStart = new SessionStart();
		sessionStart.setClientTime();
		session.addEvent(sessionStart);
		SittingStart sittingStart = new SittingStart();
		sittingStart.setClientTime();
		sittingStart.setOsName(System.getProperty("os.name"));
		sittingStart.setOsVersion(System.getProperty("os.version"));
		sittingStart.setBrowserName(driver.getBrowserName());
		sittingStart.setBrowserVersion(driver.getProperty(DriverProperties.BROWSER_VERSION));
		sittingStart.setPtHome(String.valueOf(driver.getLocator().getHomeDirectory()));
		sittingStart.setPtVersion(ptVersion);
		String timeLimit = driver.getProperty(DriverProperties.TIME_LIMIT);
		// -1 marks an untimed sitting; otherwise the full limit is recorded as remaining at the
		// start.
		sittingStart.setTimeRemaining(Utilities.isEmptyOrBlank(timeLimit) ? -1 : Long.parseLong(timeLimit.trim()));
		sittingStart.setTimeUsed(0);
		session.addEvent(sittingStart);
	}

	protected void checkDownload(JreDatum datum)
	{
		String checkErMarker = driver.getParameter(DriverProperties.CHECK_ER_MARKER);
		String expectedLength = driver.getParameter(DriverProperties.CHECK_EXPECTED_LENGTH);
		// Without a marker the check is marked unavailable rather than failed; the literal text
		// "null" also counts as missing.
		if (isEmptyArgumentValue(checkErMarker))
		{
			datum.setValueUnavailable();
			return;
		}
		byte[] data = null;
		try
		{
			URL checkUrl = new URL(getServer() + "/check/");
			data = new SimpleDownloader(checkUrl, checkErMarker + "?ER_TOKEN="
							+ Utilities.safeEncode(driver.getParameter(DriverProperties.CHECK_ER_TOKEN)))
							.download(driver.getIntProperty(DriverProperties.NUMBER_OF_DOWNLOAD_TRIES, 5));
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		if (data == null)
		{
			datum.setValueError("Failed", "The check file couldn't be downloaded from the server.");
		}
		else if (!isEmptyArgumentValue(expectedLength)
						&& data.length != Integer.parseInt(expectedLength.trim()))
		{
			datum.setValueError(data.length + " bytes", "The check file should hold " + expectedLength
							+ " bytes.");
		}
		else
		{
			datum.setValueOkay(data.length + " bytes");
		}
	}

	/**
	 * Asks the installed simulator for its version and checks it against MINIMUM_PT_VERSION,
	 * ALLOWED_PT_VERSIONS and DISALLOWED_PT_VERSIONS; the result goes into JreInfo's ptVersion.
	 */
	protected void checkPtVersion()
	{
		JreDatum datum = JreInfo.soleInstance().ptVersion();
		// Uses MAXIMUM_PACKET_TRACER_VERSION_CHECK_TIME_IN_SECONDS when set, then
		// DEFAULT_MAXIMUM_PACKET_TRACER_VERSION_CHECK_TIME_IN_SECONDS, then 8 seconds.
		int timeout = driver.getIntProperty(
						DriverProperties.MAXIMUM_PACKET_TRACER_VERSION_CHECK_TIME_IN_SECONDS,
						driver.getIntProperty(
										DriverProperties.DEFAULT_MAXIMUM_PACKET_TRACER_VERSION_CHECK_TIME_IN_SECONDS,
										8));
		// Cleared first, so a failed query can't leave an earlier version in place.
		ptVersion = null;
		try
		{
			ptVersion = packetTracer.getVersion(timeout);
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
		}
		if (ptVersion == null)
		{
			datum.setValueError("Not found", "The simulator didn't tell its version within "
							+ timeout + " seconds; is it installed?");
			return;
		}
		String minimum = driver.getProperty(DriverProperties.MINIMUM_PT_VERSION);
		String[] allowed = driver.getSplitPropertyNullable(DriverProperties.ALLOWED_PT_VERSIONS, ";");
		String[] disallowed = driver.getSplitPropertyNullable(DriverProperties.DISALLOWED_PT_VERSIONS, ";");
		// An empty allowed list allows every version; otherwise the version must start with one of
		// the entries, so "8.2" admits "8.2.1".
		boolean isAllowed = allowed.length == 0;
		for (int i = 0; i < allowed.length; i++)
		{
			isAllowed |= ptVersion.startsWith(allowed[i].trim());
		}
		// A disallowed prefix always wins over an allowed one: allowed "8" with disallowed "8.1"
		// refuses "8.1.0".
		for (int i = 0; i < disallowed.length; i++)
		{
			isAllowed &= !ptVersion.startsWith(disallowed[i].trim());
		}
		// The minimum is checked before the lists, so a version that is too old is reported as too
		// old even if it is also disallowed.
		if (!Utilities.isEmptyOrBlank(minimum) && compareVersions(ptVersion, minimum) < 0)
		{
			datum.setValueError(ptVersion, "Version " + minimum + " or later is needed.");
		}
		else if (!isAllowed)
		{
			datum.setValueError(ptVersion, "This version can't be used for assessments.");
		}
		else
		{
			datum.setValueOkay(ptVersion);
		}
	}

	/**
	 * Synchronized with openItem, so a close from the watcher or the page can't interleave with
	 * starting the simulator.
	 */
	protected synchronized void closePacketTracer()
	{
		if (packetTracer != null)
		{
			packetTracer.close();
		}
	}

	/** Compares dotted versions number by number: 8.2.1 is less than 8.10. */
	protected int compareVersions(String version1, String version2)
	{
		String[] parts1 = version1.trim().split("\\.");
		String[] parts2 = version2.trim().split("\\.");
		// Missing parts count as zero, so "8.2" and "8.2.0" compare equal.
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++)
		{
			int difference = versionPart(parts1, i) - versionPart(parts2, i);
			if (difference != 0)
				return difference;
		}
		return 0;
	}

	protected String getServer() throws Exception
	{
		String altCodeBase = driver.getParameter(DriverProperties.ALT_CODEBASE);
		// ALT_CODEBASE, when set, takes precedence over CODEBASE as the base for every server
		// address.
		return Utilities.getServer(new URL(isEmptyArgumentValue(altCodeBase)
						? driver.getParameter("CODEBASE")
						: altCodeBase));
	}

	protected boolean isEmptyArgumentValue(String s)
	{
		return s == null || s.trim().length() == 0 || s.equalsIgnoreCase("null");
	}

	protected boolean isPortFree(int port)
	{
		// Binding and at once closing a server socket tests the port; any failure, including a
		// security refusal, counts as busy.
		try (ServerSocket socket = new ServerSocket(port))
		{
			return true;
		}
		catch (Throwable t)
		{
			return false;
		}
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
		Map answer = makeMap(key1, value1, key2, value2);
		answer.put(key3, value3);
		return answer;
	}

	/** Downloads the item and starts the simulator on it. */
	protected synchronized void openItem(String url, ProgressTracker tracker) throws Exception
	{
		// Any earlier simulator is closed first, so only one instance holds the IPC port.
		closePacketTracer();
		URL itemUrl = resolve(url);
		// For example, a path ending in "/items/lab1.pka" gives the item id "lab1.pka", which is
		// also the name of the temporary file.
		itemId = new File(itemUrl.getPath()).getName();
		if (tracker != null)
			tracker.advance("Downloading " + itemId);
		byte[] itemBytes = new SimpleDownloader(itemUrl, "")
						.download(driver.getIntProperty(DriverProperties.NUMBER_OF_DOWNLOAD_TRIES, 5));
		if (itemBytes == null)
			throw new Exception("Unable to download " + itemUrl);
		File itemFile = new File(Utilities.getTemporaryDirectory(), itemId);
		Utilities.writeBytes(itemFile, itemBytes);
		if (ptVersion == null)
		{
			checkPtVersion();
		}
		// The exam-warning mode uses its own port, so both ports checked in runTests are needed.
		int port = mode.isPtsaExamWarning()
						? driver.getIntProperty(DriverProperties.INITIAL_EXAM_WARNING_PORT, 39500)
						: driver.getIntProperty(DriverProperties.INITIAL_EXAM_PORT, Constants.DEFAULT_IPC_PORT);
		// Blocks until the simulator answers on the port, or throws after it ends or times out.
		packetTracer.open(itemFile, port, tracker);
		postStatus(Status.INTERMEDIATE_SHOW_PT_COMPLETED, itemId);
	}

	/** Posts the text to the server and returns its answer, or null after reporting a failure. */
	protected String post(URL url, String text) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(text.getBytes("utf-8"));
		}
		// send tells server failures apart by this message's "Server answered" prefix, so the two
		// must change together.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new Exception("Server answered " + connection.getResponseCode() + " to " + url);
		try (InputStream in = connection.getInputStream())
		{
			return Utilities.readString(in).trim();
		}
	}

	protected void reportError(Status status, Throwable t, Map information)
	{
		postStatus(status, itemId);
		// Given information replaces the default parameters entirely, so it must carry every key
		// the error page needs.
		Map parameters = information != null ? information : makeMap("ER_MARKER", erMarker,
						"ITEM_ID", itemId, "ERROR_MESSAGE", t == null ? "NA" : t.getMessage());
		driver.showGeneralError(itemId, status, t, parameters, errorView(status));
	}

	/** The server's error page for the status, which the page is sent to in the exam modes. */
	protected String errorView(Status status)
	{
		try
		{
			return getServer() + "/virtuoso/xpassmvc/ErrorView?ERROR_ID="
							+ Utilities.safeEncode(status.getErrorId());
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
			// With no server address there is no error page, and the driver gets null as the view.
			return null;
		}
	}

	/** Reads the student's work out of the simulator and scores it; null after reporting a failure. */
	protected Result scoreWork()
	{
		postStatus(Status.INTERMEDIATE_PT_SCORING_INITIATED, itemId);
		try
		{
			PantherEngine engine = new PantherEngine();
			// A null result means the simulator's scripts failed; the engine is passed eleven
			// progress steps of its own.
			Result result = engine.extractResult(session, null, packetTracer,
							new ProgressTracker(driver, 11));
			if (result == null)
				throw new Exception("The simulator's script engine failed");
			PantherTask task = new PantherTask();
			String taskUrl = driver.getProperty(DriverProperties.PANTHER_ITEM_XML_URL);
			// The task definition is downloaded on each scoring, relative to the server when the
			// URL is relative.
			task.read(taskUrl, Utilities.downloadString(resolve(taskUrl)));
			engine.score(result, task, PantherForm.createDefaultForm(task));
			postStatus(Status.INTERMEDIATE_PT_SCORING_COMPLETED, itemId);
			return result;
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
			reportError(Status.OVERALL_ERROR_013_PLAYER_SAVE_XML_CREATION, t, null);
			return null;
		}
	}

	/** Sends the result XML to SCENARIO_SUBMISSION_URL; returns the page the server answers. */
	protected String send(String xml)
	{
		URL url;
		try
		{
			url = resolve(driver.getProperty(DriverProperties.SCENARIO_SUBMISSION_URL));
		}
		catch (Throwable t)
		{
			reportError(Status.OVERALL_ERROR_014_PLAYER_SAVE_XML_POSTING, t, null);
			return null;
		}
		String answer;
		try
		{
			answer = post(url, xml);
		}
		catch (Throwable t)
		{
			Utilities.checkSwallow(t);
			// A non-200 answer from post maps to the server status, and anything else, such as a
			// connection failure, maps to the posting status.
			reportError(t.getMessage() != null && t.getMessage().startsWith("Server answered")
							? Status.OVERALL_ERROR_015_SERVER_SUBMISSION
							: Status.OVERALL_ERROR_014_PLAYER_SAVE_XML_POSTING, t, null);
			return null;
		}
		return answer;
	}

	/** An address given by the server's properties or the page, absolute or relative to the server. */
	protected URL resolve(String url) throws Exception
	{
		// The second URL is resolved against the server root, so "items/a.pka" becomes the server
		// address followed by "/items/a.pka", while an absolute URL is used as it is.
		return new URL(new URL(getServer() + "/"), url);
	}

	protected synchronized boolean startFinishing()
	{
		if (finishing)
			return false;
		// Set under the lock before the threads are stopped, so a second caller sees it even while
		// the first is still scoring.
		finishing = true;
		stopThreads();
		return true;
	}

	protected void stopThreads()
	{
		// The thread that is finishing skips itself: the timer has already set its own stop flag,
		// and the watcher halts itself in checkAction.
		if (timeLimitThread != null && timeLimitThread != Thread.currentThread())
		{
			timeLimitThread.shouldStop();
		}
		if (watcher != null && watcher != Thread.currentThread())
		{
			watcher.halt();
		}
	}

	protected int versionPart(String[] parts, int index)
	{
		if (index >= parts.length)
			return 0;
		// Drops everything from the first non-digit on, so "1a" gives 1 and "beta" gives 0.
		String digits = parts[index].replaceAll("[^0-9].*", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	/** Counts the time limit down on the page's time label, warns once, and submits at the end. */
	protected class TimeLimitThread extends NoTricksTimerThread
	{
		protected long timeRemaining;

		protected boolean warned = false;

		/**
		 * The limit is in milliseconds and ticks arrive about once a second; as a daemon thread it
		 * never keeps the JVM running.
		 */
		public TimeLimitThread(long timeLimit)
		{
			super(Constants.ONE_SECOND_IN_MILLISECONDS);
			timeRemaining = timeLimit;
			setDaemon(true);
		}

		protected void doWork(long elapsedTime)
		{
			if (stop)
				return;
			timeRemaining -= elapsedTime;
			String timeLeft = StringUtils.formatTimeInMilliseconds(Math.max(timeRemaining, 0));
			driver.setTimeLabel(driver.getProperty(DriverProperties.TIME_REMAINING_LABEL) + timeLeft);
			// The warning fires once, on the first tick below the threshold (600000 ms, ten
			// minutes, by default) while time still remains.
			if (!warned && timeRemaining > 0
							&& timeRemaining < driver.getIntProperty(DriverProperties.TIME_REMAINING_THRESHOLD, 600000))
			{
				warned = true;
				driver.warnTimeLeft(timeLeft);
			}
			if (timeRemaining <= 0)
			{
				// Set before submitting, so later ticks return at once even though submit runs on
				// this thread.
				stop = true;
				submit(true);
			}
		}
	}

	/** Checks that the simulator still runs while an assessment is open. */
	protected class PacketTracerWatcher extends WatcherThread
	{
		public PacketTracerWatcher(long sleepInterval)
		{
			super(sleepInterval);
			setDaemon(true);
		}

		protected void checkAction()
		{
			// After a submit or interrupt closes the simulator, finishing is already set, so the
			// stopped simulator is not reported as closed by the student.
			if (packetTracer.isRunning() || !startFinishing())
				return;
			halt();
			postStatus(Status.OVERALL_ERROR_034_USER_PT_CLOSED, itemId);
			if (mode.isRavenna())
			{
				driver.packetTracerClosedErrorRavenna();
			}
			else
			{
				driver.packetTracerClosedError(errorView(Status.OVERALL_ERROR_034_USER_PT_CLOSED));
			}
		}
	}

	public static Logger LOGGER = Logger.getLogger(XPassWorker.class.getName());
}
