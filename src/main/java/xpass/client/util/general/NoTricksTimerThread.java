package xpass.client.util.general;

/**
 * Calls doWork in a loop, each time after sleeping at least millisecondsToSleep unless
 * interrupted. doWork is given the sleep time actually counted.
 */
public abstract class NoTricksTimerThread extends Thread {

  protected long millisecondsToSleep;

  protected boolean stop = false;

  public NoTricksTimerThread(long millisecondsToSleep) {
    this.millisecondsToSleep = millisecondsToSleep;
  }

  // Overridden by the subclass to define what it is ultimately that this thread is supposed to do.
  protected abstract void doWork(long elapsedTime);

  public void run() {
    while (!stop) {
      long elapsedTime = sleepNoTricks();
      doWork(elapsedTime);
    }
  }

  public void shouldStop() {
    stop = true;
    // The interrupt ends the current sleep early, so stop is seen without waiting out the
    // interval. doWork still runs once more, with the partial elapsed time.
    interrupt();
  }

  /**
   * Sleeps until at least millisecondsToSleep have passed, unless the thread is interrupted.
   * Plain sleep can finish at a different time than requested, so the time actually slept is
   * measured and the sleep is repeated until the full amount has passed.
   * @return Elapsed time of this call.  This is at least millisecondsToSleep unless interrupted.
   */
  protected long sleepNoTricks() {
    long elapsedTime = 0;
    // If millisecondsToSleep is zero or negative, this loop never runs, 0 is returned and doWork
    // runs back to back.
    while (elapsedTime < millisecondsToSleep) {
      long timeLeftToSleep = millisecondsToSleep - elapsedTime;
      long timeAtSleepStart = System.currentTimeMillis();
      try {
        Thread.sleep(timeLeftToSleep);
      } catch (java.lang.InterruptedException ie) {
        // Time at interruption minus time at sleep start
        return elapsedTime + calculateElapsedTimeSince(timeAtSleepStart, timeLeftToSleep);
      }
      // Example: with 1000 requested and a first sleep measured at 400, elapsedTime becomes 400
      // and the next sleep asks for 600.
      elapsedTime = elapsedTime + calculateElapsedTimeSince(timeAtSleepStart, timeLeftToSleep);
    }

    // We've thus guaranteed waiting at least millisecondsToSleep.
    return elapsedTime;
  }

  protected long calculateElapsedTimeSince(long timeAtSleepStart, long timeLeftToSleep) {
    // Time at sleep end minus time at sleep start
    long timeAtSleepEnd = System.currentTimeMillis();
    long elapsedTimeThisSleep = timeAtSleepEnd - timeAtSleepStart;
    // If time is not running, this function would always return 0, and sleepNoTricks would be
    // stuck in an infinite loop.
    if (elapsedTimeThisSleep <= 0) {
      // When the clock stands still or goes backwards, the full remaining time is counted, so the
      // loop still ends.
      elapsedTimeThisSleep = timeLeftToSleep;
    } else if (elapsedTimeThisSleep >= timeLeftToSleep * 8) {
      // Anything 8 or more times greater than the requested sleep means the clock can't be
      // trusted, so the requested sleep is counted instead.
      elapsedTimeThisSleep = timeLeftToSleep;
    }
    // Example: with 100 left, a measured 850 is at least 800, so 100 is counted. Any other
    // positive measurement below 800 is kept as is.
    return elapsedTimeThisSleep;
  }
}
