/*
 * Checks that SynchronizedQueue.next, when woken by an add whose element another thread has
 * already taken, goes back to waiting rather than returning, and then returns the next element
 * added.
 */
package xpass.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class SynchronizedQueueTest {

	@Test
	void aWokenConsumerWaitsAgainWhenAnotherTookTheElement() throws Exception {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			SynchronizedQueue queue = new SynchronizedQueue();
			// A one-element array so the lambda can hand the worker thread back to the test.
			Thread[] consumer = new Thread[1];
			Future<Object> result = executor.submit(() -> {
				consumer[0] = Thread.currentThread();
				return queue.next();
			});
			// Polls until the consumer thread is parked inside next, so the add below is sure to
			// find a waiter.
			while (consumer[0] == null || consumer[0].getState() != Thread.State.WAITING) {
				Thread.sleep(10);
			}
			// "a" is added and taken here before the waiting consumer can run again.
			synchronized (queue) {
				queue.add("a");
				assertEquals("a", queue.next());
			}
			// Gives the woken consumer time to find the queue empty and wait again before b
			// arrives.
			Thread.sleep(200);
			queue.add("b");
			assertEquals("b", result.get(5, TimeUnit.SECONDS));
		} finally {
			executor.shutdownNow();
		}
	}
}
