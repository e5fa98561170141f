package xpass.client.util.general;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Logger;

/** Keeps reading a process's output so that the process doesn't block when its output buffer
 * fills up.
 */
public class ProcessReadThread extends Thread {

  protected Process process;

  protected boolean done = false;

  protected Logger logger;

  public ProcessReadThread(Process process) {
    this.process = process;
  }

  public ProcessReadThread(Process process, Logger logger) {
    this.process = process;
    this.logger = logger;
  }

  /**
   * The loop checks done only between reads.
   */
  public void beDone() {
    done = true;
    interrupt();
  }

  public void run()
  {
    InputStreamReader in = new InputStreamReader(new BufferedInputStream(process.getInputStream()));
    while (!done) {
      try {
        // Up to 2000 chars per pass, and only what was read is logged; the end of the output ends
        // the loop.
        char[] buffer = new char[2000];
        int count = in.read(buffer, 0, 2000);
        if (count < 0) {
          done = true;
        } else if (logger != null) {
          logger.warning("Input buffer for ProcessReadThread:\n" + new String(buffer, 0, count));
        }
      } catch (final IOException ioe) {
        if (logger != null) {
          logger.warning("ProcessReadThread done = true");
        }
        // An IOException also ends the loop. Other throwables go to Utilities.check instead.
        done = true;
      } catch (Throwable t) {
        Utilities.check(t);
      }
    }
  }
}
