/*
 * These tests drive the worker through a DriverRun that is only connected and accepted, with no
 * initialize step. One group runs the environment check and reads the eight check results, which
 * change with the environment and the expected download length. Another group initializes the
 * simulator, loads and unloads items, and shows or hides the ravenna item, then checks the status
 * messages and the driver's child processes. The remaining tests check that an outdated simulator
 * version is reported, and that data and mode set from the page appear in later error reports and
 * posted statuses.
 */
package xpass.client.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import xpass.bootstrap.DriverRun;

/** The worker as the driver runs it: checks, system check, loading items, new data and mode. */
public class XPassWorkerTest
{
	/**
	 * PTDIR points at a directory that does not exist, so the version check reports Not found.
	 */
	private static final Map<String, String> NO_SIMULATOR = Map.of("PTDIR", "/nonexistent/pt-home");

	private static DriverRun accepted(Map<String, String> environment, String checkErMarker,
					String expectedLength, String erMarker) throws Exception
	{
		// expectedLength is compared with the size of the check download: the 4096-byte file
		// passes against 4096 and fails against 5000.
		DriverRun run = new DriverRun(environment, "", checkErMarker, "token", expectedLength, "client-1",
						"${SERVER}/", erMarker, "");
		try
		{
			run.connect().send("acceptanceRequest:client-1");
			run.await("accepted", 10);
			return run;
		}
		catch (Throwable t)
		{
			run.close();
			throw t;
		}
	}

	/**
	 * Returns every message received so far, including those already awaited, so callers can
	 * search the full list of check results.
	 */
	private static List<String> checkResults(DriverRun run) throws Exception
	{
		// the driver creates its worker once the page has connected
		Thread.sleep(2000);
		run.send("checkEnvironment");
		run.await("initial", 10);
		// The check produces eight results; if fewer arrive, the last await times out after 30
		// seconds.
		for (int i = 0; i < 8; i++)
		{
			run.await("addCheckResult", 30);
		}
		return run.received();
	}

	@Test
	public void environmentCheckSucceedsWithTheSimulatorInstalled() throws Exception
	{
		try (DriverRun run = accepted(Map.of(), "download-check.txt", "4096", ""))
		{
			List<String> received = checkResults(run);
			// a result with no error comment ends in ###null
			assertTrue(received.contains("addCheckResult:Large File Download Capability###4096 bytes###null"), received.toString());
			assertTrue(received.contains("addCheckResult:Packet Tracer Version###8.2.1###null"), received.toString());
			assertTrue(received.contains("addCheckResult:Packet Tracer IPC Ports Available###39000, 39500###null"), received.toString());
			// success only comes after all results; a failed check sends error2 instead.
			run.await("success", 10);
			// check.properties recommends a later version than the stand-in's 8.2.1
			run.await("warning:Warning###Version 9.0 or later of the simulator is recommended.", 10);
		}
	}

	@Test
	public void environmentCheckFailsWithoutASimulatorOrWithAShortDownload() throws Exception
	{
		try (DriverRun run = accepted(NO_SIMULATOR, "download-check.txt", "5000", ""))
		{
			List<String> received = checkResults(run);
			assertTrue(received.stream().anyMatch(m -> m.startsWith("addCheckResult:Packet Tracer Version###Not found###")),
							received.toString());
			assertTrue(received.stream().anyMatch(m -> m.startsWith("addCheckResult:Large File Download Capability###4096 bytes###")),
							received.toString());
			run.await("error2", 10);
		}
	}

	@Test
	public void initializeChecksTheSimulatorThenLoadsAndUnloadsItems() throws Exception
	{
		try (DriverRun run = accepted(Map.of(), "", "", "ptmo"))
		{
			run.send("initialize");
			run.await("ptsetStatus:ready", 30);
			run.send("loadPTItem:" + run.server.getBaseUrl() + "/items/router-basics.xml");
			assertEquals("ptsetStatus:loading", run.await("ptsetStatus", 10));
			// Loading status reads name###step###total: downloading is step 1 of 3.
			assertEquals("ptloadingStatus:Downloading router-basics.xml###1###3", run.await("ptloadingStatus", 10));
			// Opening Step 2 is step 3 of 3, the last one before the loaded status.
			assertEquals("ptloadingStatus:Opening Step 2###3###3", run.await("ptloadingStatus:Opening Step 2", 30));
			assertEquals("ptsetStatus:loaded", run.await("ptsetStatus", 10));
			assertEquals(1, run.driver.descendants().filter(p -> p.info().commandLine().orElse("").contains("xpass.stub.Simulator")).count());
			run.send("unloadPTItem");
			assertEquals("ptsetStatus:empty", run.await("ptsetStatus", 20));
			// Unloading ends the simulator process, leaving the driver with no descendants.
			assertEquals(0, run.driver.descendants().count());
			run.send("loadPTItem:" + run.server.getBaseUrl() + "/items/no-such-item.xml");
			// An item URL the server doesn't serve is reported as XP-ERR-017.
			assertTrue(run.await("ptthrowError", 30).startsWith("ptthrowError:XP-ERR-017###"));
		}
	}

	@Test
	public void showAndHideRavennaLoadAndUnloadTheRavennaItem() throws Exception
	{
		try (DriverRun run = accepted(Map.of(), "", "", "ravenna"))
		{
			// the ravenna mode initializes by itself, before its page connects
			run.send("refreshStatus");
			run.await("ptsetStatus:ready", 30);
			run.send("showRavenna");
			run.await("ptloadingStatus:Downloading switch-vlans.xml", 10);
			run.await("ptsetStatus:loaded", 30);
			run.await("enableHide", 10);
			// the driver ignores hideRavenna until showRavenna has ended, just after enableHide
			Thread.sleep(1000);
			run.send("hideRavenna");
			run.await("ptsetStatus:empty", 30);
			run.await("enableShow", 10);
			// Hiding ends the simulator just as unloadPTItem does.
			assertEquals(0, run.driver.descendants().count());
		}
	}

	@Test
	public void aSimulatorOlderThanTheMinimumIsReported() throws Exception
	{
		try (DriverRun run = accepted(Map.of(), "", "", "old-simulator"))
		{
			run.send("initialize");
			String error = run.await("ptthrowError", 30);
			assertTrue(error.startsWith("ptthrowError:XP-ERR-027###"), error);
			// The error carries key###value pairs: the running version 8.2.1 and the required 99.0
			// that the old-simulator marker asks for.
			assertTrue(error.contains("CURRENT_PT_VERSION###8.2.1") && error.contains("REQUIRED_PT_VERSION###99.0"), error);
			// The driver never reports ready once the version check has failed.
			assertTrue(run.received().stream().noneMatch(m -> m.equals("ptsetStatus:ready")));
		}
	}

	@Test
	public void setDataAndSetModeReachTheWorker() throws Exception
	{
		try (DriverRun run = accepted(Map.of(), "", "", "ptmo"))
		{
			run.send("initialize");
			run.await("ptsetStatus:ready", 30);
			// exam.properties has the mode ptsaexam; setMode takes the driver and worker back to ptmoiip
			run.send("setData:exam###hello");
			// setData and setMode send no reply that could be awaited, so fixed pauses let each
			// one take effect before the next command.
			Thread.sleep(1000);
			run.send("setMode:ptmoiip");
			Thread.sleep(1000);
			run.send("loadPTItem:" + run.server.getBaseUrl() + "/items/no-such-item.xml");
			String error = run.await("ptthrowError", 30);
			// The ER marker given by setData shows up in both the thrown error and the posted
			// status, and the posted MODE proves that setMode, sent after setData, won.
			assertTrue(error.contains("ER_MARKER###exam"), error);
			assertTrue(run.server.getPostedStatuses().stream().anyMatch(posted -> posted.get("ER_MARKER").equals("exam")
							&& posted.get("STATUS").equals("OVERALL_ERROR_017_PLAYER_NO_PKA")
							&& posted.get("MODE").equals("ptmoiip")), run.server.getPostedStatuses().toString());
		}
	}
}
