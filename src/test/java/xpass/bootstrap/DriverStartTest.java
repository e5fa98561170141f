/*
 * Starts the driver through DriverRun, once with an ER marker argument and once without, and plays
 * the page's side of the exchange. The first test sends an acceptance request for another client
 * id and expects it to be rejected. It then checks the statuses the server received. The second
 * test expects a checkEnvironment request to be answered with initial.
 */
package xpass.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

public class DriverStartTest
{
	@Test
	public void withAnErMarkerTheDriverAcceptsItsPageAndPostsStatuses() throws Exception
	{
		// The fifth argument is the client id the page must name, and the seventh, "exam",
		// reappears as ER_MARKER in the postings.
		try (DriverRun run = new DriverRun(Map.of(), "", "", "", "", "client-1", "${SERVER}/", "exam", ""))
		{
			run.connect();
			run.send("acceptanceRequest:someone-else");
			run.await("rejected", 10);
			run.send("acceptanceRequest:client-1");
			run.await("accepted", 10);
			run.await("keepalive", 10);
			run.send("refreshStatus");
			assertEquals("ptsetStatus:empty", run.await("ptsetStatus", 10));
			run.send("skip");
			// Gives the driver time to handle skip before close arrives.
			Thread.sleep(1000);
			run.send("close");
			// The driver must exit on its own after close; its output is the failure message.
			assertTrue(run.waitForExit(20), run.output());
			// Looks for a posting with this marker, mode ptsaexam and the OVERALL_ERROR_059
			// status, and prints all postings on failure.
			assertTrue(run.server.getPostedStatuses().stream().anyMatch(posted -> posted.get("ER_MARKER").equals("exam")
							&& posted.get("MODE").equals("ptsaexam")
							&& posted.get("STATUS").equals(Status.OVERALL_ERROR_059_PLAYER_OTHER.getFullName())),
							run.server.getPostedStatuses().toString());
			assertTrue(run.server.getPostedStatuses().stream().anyMatch(posted -> posted.get("STATUS")
							.equals(Status.OVERALL_ERROR_055_USER_PTSI_INITIATION_SKIPPED.getFullName())));
		}
	}

	@Test
	public void withoutAnErMarkerTheDriverTakesTheCheckProperties() throws Exception
	{
		// The same start, but with an empty seventh argument.
		try (DriverRun run = new DriverRun(Map.of(), "", "", "", "", "client-1", "${SERVER}/", "", ""))
		{
			run.connect();
			run.send("acceptanceRequest:client-1");
			run.await("accepted", 10);
			// only the check-environment mode of check.properties answers this with "initial"
			run.send("checkEnvironment");
			run.await("initial", 10);
			run.send("close");
			assertTrue(run.waitForExit(20), run.output());
		}
	}
}
