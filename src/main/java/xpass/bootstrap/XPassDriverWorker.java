/*
 * Declares the lifecycle a host drives on a worker: it is handed an XPassDriver and a PlayerMode,
 * can be started, stopped and destroyed, loads and unloads items by URL, and submits, completes,
 * interrupts or quits. Nothing at this level enforces an order of calls.
 */
package xpass.bootstrap;

import java.util.Date;

public interface XPassDriverWorker {
  public void destroy();

  public void displayAdditionalWarnings();

  public Date getLoadDate();

  public void handleTopLevelThrowable(Throwable thr);

  public void instanceCreation();

  public boolean isActive();

  public void launchPacketTracer(boolean abort, String errorMessage);

  public void loadPTItem(String url);

  public void performComplete();

  public void performInterrupt();

  public void performQuit();

  public boolean performSystemCheck();

  public void postLogContents();
  
  public void init();

  public void postStatus(Status status);

  public void postStatus(Status status, String itemId);

  public void resetData(String erMarker, String message);

  public void runTests();

  public void setDriver(XPassDriver driver);

  public void setMode(PlayerMode mode);

  public void start();

  public void stop();

  public void submit(boolean timeRanOut);

  public void unloadPTItem();

  public void updateStatus(String status);
}
