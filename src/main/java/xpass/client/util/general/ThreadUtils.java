/*
 * Sleep helpers: guaranteedSleep loops over safeSleep, which swallows interrupts, until the
 * wall-clock wake-up time has passed.
 */
package xpass.client.util.general;

public class ThreadUtils {

	public static void guaranteedSleep(long millisecondsToSleep) {
		long wakeupTime = System.currentTimeMillis() + millisecondsToSleep;

		// Each loop sleeps only the time still remaining after an early, interrupted wake-up.
		while (wakeupTime > System.currentTimeMillis()) {
			safeSleep(wakeupTime - System.currentTimeMillis());
		}
	}

	public static void kill(Thread thread) {
		thread.interrupt();
	}

	public static void safeSleep(long millisecondsToSleep) {
		try {
			sleep(millisecondsToSleep);
		} catch (InterruptedException e) {
		}
	}

	public static void sleep(long millisecondsToSleep) throws InterruptedException {
		if (millisecondsToSleep > 0) {
			Thread.sleep(millisecondsToSleep);
		}
	}

}
