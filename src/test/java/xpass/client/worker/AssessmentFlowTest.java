/*
 * Each test starts a DriverRun in the same fixed order and then sends the page's button commands
 * as plain messages. In that order the page connects, asks for acceptance, initializes and waits
 * for the ready status, then starts the assessment. The tests check three things: the messages the
 * driver sends back, the uploads and statuses the server recorded, and the driver's child
 * processes. Uploads are read back as Result objects, and their earned points are compared with
 * the score each ER marker is set up to give.
 */
package xpass.client.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xpass.bootstrap.DriverRun;
import xpass.client.core.PantherEngine;
import xpass.client.result.Result;

/** The assessment flows as the page drives them, against the server and simulator stand-ins. */
public class AssessmentFlowTest
{
	@BeforeAll
	public static void readTheModelsDtdsFromTheClassPath()
	{
		// Built once before any test and then dropped, so only its constructor's side effects
		// matter.
		new PantherEngine();
	}

	private static DriverRun started(String erMarker, String startCommand) throws Exception
	{
		// The id client-1 has to match the acceptanceRequest sent two lines below, or the driver
		// never answers accepted.
		DriverRun run = new DriverRun(Map.of(), "", "", "", "", "client-1", "${SERVER}/", erMarker, "");
		try
		{
			run.connect().send("acceptanceRequest:client-1");
			run.await("accepted", 10);
			// the ravenna mode initializes by itself, before its page connects
			run.send(erMarker.equals("ravenna") ? "refreshStatus" : "initialize");
			run.await("ptsetStatus:ready", 30);
			run.send(startCommand);
			run.await("showOpeningProgressBar", 10);
			return run;
		}
		catch (Throwable t)
		{
			// The caller's try-with-resources only owns the run once it is returned, so a failed
			// step closes it here and rethrows the original failure.
			run.close();
			throw t;
		}
	}

	private static int earnedPoints(Result result)
	{
		// Only the first SMV is scored; an empty SMV list makes get(0) throw.
		return result.getEvidenceAccumulation().getSmvs().get(0).getEarnedPoints();
	}

	private static Result lastUpload(DriverRun run, String path) throws Exception
	{
		// Each upload is a path and body pair, and the newest is last; with no uploads at all,
		// get(-1) throws.
		String[] upload = run.server.getUploads().get(run.server.getUploads().size() - 1);
		assertTrue(upload[0].startsWith(path), upload[0]);
		Result result = new Result();
		result.read(upload[0], upload[1]);
		return result;
	}

	@Test
	public void startThenSubmitSendsTheScoredResult() throws Exception
	{
		try (DriverRun run = started("combined", "startAssessmentClicked"))
		{
			run.await("enableSubmitAssessment", 30);
			run.send("submitAssessmentClicked");
			run.await("showSubmittingProgressBar", 10);
			String page = run.await("showDocument", 60);
			// Waiting for the driver to exit first means every upload has landed before they are
			// inspected.
			assertTrue(run.waitForExit(20));
			Result result = lastUpload(run, "/submissions/combined");
			assertEquals(5, earnedPoints(result));
			// The shown document is the newest upload: with three uploads recorded, page must be
			// showDocument:<base>/uploads/2.
			assertEquals("showDocument:" + run.server.getBaseUrl() + "/uploads/" + (run.server.getUploads().size() - 1), page);
			assertTrue(run.server.getUploads().stream().anyMatch(upload -> upload[0].startsWith("/post-log.html?ER_MARKER=combined")));
		}
	}

	@Test
	public void startThenInterruptSavesTheWork() throws Exception
	{
		try (DriverRun run = started("combined", "startAssessmentClicked"))
		{
			run.await("enableInterruptAssessment", 30);
			run.send("interruptAssessmentClicked");
			run.await("showSavingProgressBar", 10);
			String page = run.await("showDocument", 60);
			Result saved = lastUpload(run, "/submissions/combined");
			assertTrue(saved.getWorkProduct().getPkaContents().length > 0);
			// The saved body itself marks the work as interrupted.
			assertTrue(run.server.getUploads().get(run.server.getUploads().size() - 1)[1].contains("exam-interrupted"));
			assertTrue(page.endsWith("/uploads/" + (run.server.getUploads().size() - 1)), page);
		}
	}

	@Test
	public void ravennaLaunchThenCompleteSavesTheResultXml() throws Exception
	{
		try (DriverRun run = started("ravenna", "launchRavenna"))
		{
			run.await("enableCompleteAssessment", 30);
			run.send("completeRavenna");
			String saved = run.await("savefinish", 60);
			Result result = new Result();
			// The reply carries the result XML after the savefinish: prefix, which is cut off
			// before parsing.
			result.read("savefinish", saved.substring("savefinish:".length()));
			assertEquals(2, earnedPoints(result));
			run.await("finish", 10);
			assertTrue(run.waitForExit(20));
		}
	}

	@Test
	public void ravennaLaunchThenQuitReturnsWithoutSaving() throws Exception
	{
		try (DriverRun run = started("ravenna", "launchRavenna"))
		{
			run.await("enableQuitAssessment", 30);
			run.send("quitRavenna");
			run.await("returnWithoutSave", 30);
			assertTrue(run.waitForExit(20));
			assertTrue(run.received().stream().noneMatch(m -> m.startsWith("savefinish")));
		}
	}

	@Test
	public void theTimeLimitCountsDownWarnsAndSubmits() throws Exception
	{
		try (DriverRun run = started("timed", "startAssessmentClicked"))
		{
			// await matches by prefix, so 0:00:0 accepts any label from 0:00:00 to 0:00:09.
			run.await("setTimeLabel:Time Remaining: 0:00:0", 30);
			assertTrue(run.await("warning", 10).startsWith("warning:Time Warning###You have only 0:00:0"));
			run.await("setTimeLabel:Time Has Run Out", 10);
			run.await("showDocument", 60);
			assertEquals(2, earnedPoints(lastUpload(run, "/submissions/timed")));
		}
	}

	@Test
	public void theExamViewerOpensTheItemForViewingOnly() throws Exception
	{
		try (DriverRun run = started("viewer", "startAssessmentClicked"))
		{
			run.await("hideProgressBar", 30);
			// The pause gives any enable or time-label message time to arrive before the test
			// checks that none did.
			Thread.sleep(3000);
			assertTrue(run.received().stream().noneMatch(m -> m.startsWith("enable") || m.startsWith("setTimeLabel")));
			assertTrue(run.server.getPostedStatuses().stream()
							.anyMatch(posted -> posted.get("STATUS").equals("OVERALL_NORMAL_DISPLAYED")));
			// Exactly one simulator process is running, found by its command line among the
			// driver's descendants.
			assertEquals(1, run.driver.descendants().filter(p -> p.info().commandLine().orElse("").contains("xpass.stub.Simulator")).count());
		}
	}

	@Test
	public void theSimulatorClosingDuringAnAssessmentIsReported() throws Exception
	{
		try (DriverRun run = started("combined", "startAssessmentClicked"))
		{
			run.await("enableSubmitAssessment", 30);
			// Killing every descendant ends the simulator mid-assessment, which should produce
			// error page XP-ERR-034 and the matching posted status.
			run.driver.descendants().forEach(ProcessHandle::destroyForcibly);
			String page = run.await("showDocument", 30);
			assertTrue(page.endsWith("/virtuoso/xpassmvc/ErrorView?ERROR_ID=XP-ERR-034"), page);
			assertTrue(run.server.getPostedStatuses().stream()
							.anyMatch(posted -> posted.get("STATUS").equals("OVERALL_ERROR_034_USER_PT_CLOSED")));
		}
	}
}
