/*
 * Checks that ProcessReadThread reads a process's output to the end, logs it through the given
 * logger, and then stops.
 */
package xpass.client.util.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class ProcessReadThreadTest {

	@Test
	void readsAllOutputAndEndsWithIt() throws Exception {
		StringBuilder logged = new StringBuilder();
		// With parent handlers turned off, the anonymous logger sends records only to the handler
		// below, which strips the fixed heading from each record and joins the rest.
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				logged.append(record.getMessage().replace("Input buffer for ProcessReadThread:\n", ""));
			}
			public void flush() {
			}
			public void close() {
			}
		});
		// More than the 2000 characters of one pass.
		Process process = new ProcessBuilder("sh", "-c", "head -c 5000 /dev/zero | tr '\\0' x").start();
		ProcessReadThread thread = new ProcessReadThread(process, logger);
		thread.start();
		// Waits at most five seconds; by then the thread must have ended, since the process output
		// has closed.
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertEquals("x".repeat(5000), logged.toString());
	}
}
