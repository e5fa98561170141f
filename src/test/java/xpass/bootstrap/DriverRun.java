/*
 * Runs the driver program in a separate JVM against an AssessmentServer and talks to it over a
 * WebSocket the way its page would. The constructor starts the server and the driver. connect must
 * succeed before send is used. Messages arriving on the listener thread go to a queue that await
 * drains and to a list that received copies. close kills the driver and its child processes, then
 * stops the server.
 */
package xpass.bootstrap;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import xpass.stub.AssessmentServer;

/**
 * Test helper: the assessment-server stand-in on a free port, the driver started as its own
 * process against it, and a java.net.http WebSocket client playing the driver's page.
 */
public class DriverRun implements AutoCloseable, WebSocket.Listener
{
	public final AssessmentServer server;

	public final Process driver;

	/**
	 * Passed to the driver as java.io.tmpdir, and also holds its output in driver-output.txt.
	 */
	public final File tempFolder;

	/**
	 * Whole messages in arrival order; await removes them, so each one satisfies at most one
	 * await.
	 */
	protected final BlockingQueue<String> messages = new LinkedBlockingQueue<>();

	/**
	 * Every whole message, kept for error reports and guarded by its own lock because the listener
	 * thread adds to it.
	 */
	protected final List<String> received = new ArrayList<>();

	/**
	 * Collects the pieces of a message until the last one arrives.
	 */
	protected final StringBuilder partial = new StringBuilder();

	protected WebSocket webSocket;

	/** Starts the stand-in and the driver; args are the driver's 8 arguments, ${SERVER} filled in. */
	public DriverRun(Map<String, String> environment, String... args) throws Exception
	{
		server = new AssessmentServer(0, new File("stubs/server"));
		server.start();
		tempFolder = Files.createTempDirectory("xpass-driver").toFile();
		// The child uses the test's own java executable and class path, so it runs the classes
		// just built.
		List<String> command = new ArrayList<>(List.of(
						new File(System.getProperty("java.home"), "bin/java").getPath(),
						"-Djava.io.tmpdir=" + tempFolder, "-cp", System.getProperty("java.class.path"),
						"xpass.bootstrap.XPassProgram"));
		for (String arg : args)
		{
			// Each ${SERVER} in an argument becomes the server's base URL.
			command.add(arg.replace("${SERVER}", server.getBaseUrl()));
		}
		// Stdout and stderr go into one file, which output reads and error messages quote.
		ProcessBuilder builder = new ProcessBuilder(command)
						.redirectErrorStream(true)
						.redirectOutput(new File(tempFolder, "driver-output.txt"));
		// Adds to the inherited environment instead of replacing it.
		builder.environment().putAll(environment);
		driver = builder.start();
	}

	/** Connects the page to the first driver port (39007 to 39009) that answers. */
	public DriverRun connect() throws Exception
	{
		// All ports are retried for up to 30 seconds in total.
		long end = System.currentTimeMillis() + 30000;
		while (webSocket == null)
		{
			for (int port = 39007; port <= 39009 && webSocket == null; port++)
			{
				try
				{
					// Each attempt waits at most 5 seconds for the opening handshake; a failure
					// moves on to the next port.
					webSocket = HttpClient.newHttpClient().newWebSocketBuilder()
									.buildAsync(URI.create("ws://localhost:" + port), this)
									.get(5, TimeUnit.SECONDS);
				}
				catch (Exception e)
				{
					// Stops at once if the driver process has died, quoting its output.
					if (System.currentTimeMillis() > end || !driver.isAlive())
						throw new IllegalStateException("driver not reachable: " + output(), e);
				}
			}
			// Pauses between rounds over the three ports.
			Thread.sleep(200);
		}
		return this;
	}

	public void send(String message) throws Exception
	{
		// Sends the text as one final message and waits up to 5 seconds for it to go out.
		webSocket.sendText(message, true).get(5, TimeUnit.SECONDS);
	}

	/** Waits for the next message starting with prefix, skipping keepalive and others. */
	public String await(String prefix, long seconds) throws Exception
	{
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end)
		{
			// Polls only for the time left, so the whole wait stays within seconds; messages that
			// don't match are dropped from the queue.
			String message = messages.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
			if (message != null && message.startsWith(prefix))
				return message;
		}
		String output = output();
		// On timeout, the error lists every message received and the last 4000 characters of the
		// driver's output.
		throw new AssertionError("no " + prefix + " in " + received() + "\n"
						+ output.substring(Math.max(0, output.length() - 4000)));
	}

	public List<String> received()
	{
		synchronized (received)
		{
			// A copy, so callers can read it while the listener keeps adding.
			return new ArrayList<>(received);
		}
	}

	public String output() throws Exception
	{
		return Files.readString(new File(tempFolder, "driver-output.txt").toPath());
	}

	public boolean waitForExit(long seconds) throws Exception
	{
		return driver.waitFor(seconds, TimeUnit.SECONDS);
	}

	@Override
	public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last)
	{
		partial.append(data);
		if (last)
		{
			String message = partial.toString();
			partial.setLength(0);
			synchronized (received)
			{
				received.add(message);
			}
			messages.add(message);
		}
		// Asks for the next delivery; without it, java.net.http sends the listener nothing more.
		webSocket.request(1);
		// A null stage tells the client the data may be released at once.
		return null;
	}

	@Override
	public void close() throws Exception
	{
		// Child processes are killed first, because destroying the driver doesn't end them.
		driver.descendants().forEach(ProcessHandle::destroyForcibly);
		driver.destroyForcibly();
		// Waits up to 10 seconds for the driver to end before the server stops.
		driver.waitFor(10, TimeUnit.SECONDS);
		server.stop();
	}
}
