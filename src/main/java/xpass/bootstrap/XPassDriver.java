/*
 * Declares the calls a worker makes back on its host driver. These cover reading configuration
 * from properties and parameters, reporting loading progress, and showing or hiding the monitor,
 * progress bar and time label. They also cover showing prompts and errors, and reporting the
 * start, successful end or interruption of an assessment item, with a separate set of methods for
 * the Ravenna flow. The interface holds no state beyond one string constant, and every method is
 * abstract, so behaviour on null or missing names belongs to the implementing class.
 */
package xpass.bootstrap;

import java.net.URL;
import java.util.Map;

public interface XPassDriver {
  /**
   * Interface fields are implicitly public, static and final, so this constant is shared by every
   * implementer and needs no instance.
   */
  static final String RAVENNA_PTMO_GUID = "ravenna";

  // methods that the worker can invoke on the driver
  public boolean getBooleanProperty(String propertyName);

  public String getBrowserName();

  public String getBuildVersion();

  public URL getDocumentBase();

  public String getErMarker();

  public int getIntProperty(String propertyName);

  /**
   * This overload takes a fallback value, and the interface leaves open when the fallback is
   * returned.
   */
  public int getIntProperty(String propertyName, int defaultValue);

  public PacketTracerLocator getLocator();

  public String getMessage();

  public PlayerMode getMode();

  public DriverPrintStream getMyOut();

  public String getParameter(String propertyName);

  /**
   * This overload takes and returns an int, unlike the String-returning one-argument form.
   */
  public int getParameter(String propertyName, int defaultValue);

  public String getParameter(String propertyName, String defaultValue);

  public DriverProperties getProperties();

  public String getProperty(String propertyName);

  public int getProperty(String propertyName, int defaultValue);

  public String getProperty(String propertyName, String defaultValue);

  public String[] getSplitProperty(String propertyName, String separator);

  public String[] getSplitPropertyNullable(String propertyName, String separator);

  public void loadingStatus(int current, int total);

  /**
   * Adds a step label to the plain current-of-total progress report declared above.
   */
  public void loadingStatus(String stepLabel, int current, int total);

  public void prepareInterfaceForStart();

  public void prepareInterfaceForStop();

  public void startPtsa(String ptsaId);

  public void endSuccessfulPtsa(String suggestedUrl);

  public void interruptPtsa(String suggestedUrl);

  public void setMonitorNote(String note);

  public void setStatus(String status);

  public void warnTimeLeft(String timeLeft);

  public void hideMonitor();

  public void showMonitor();

  public void showOpeningProgressBar();

  public void showSubmittingProgressBar();
  
  public void showSavingProgressBar();

  public void showProgressBar();

  public void showTimeLabel();

  public void hideProgressBar();

  public void hideTimeLabel();

  public void setTimeLabel(String labelString);

  // prompt methods
  public void showError(String caption, String message);

  /**
   * Takes a raw Map, so its keys and values are untyped at compile time.
   */
  public void showGeneralError(String itemId, Status status, Throwable throwable, Map informationParameters, String suggestedUrl);

  public void warn(String caption, String message);

  public void packetTracerClosedError(String suggestedUrl);

  public void xpassConnectionDown();

  public boolean confirm(String caption, String message);

  public void warnNoSubmit();

  // interactive help
  public void disableAll();

  public void enableHide();

  public void disableHide();

  public void enableShow();

  public void disableShow();

  public void enableForPtsaExam();

  public void enableForPtsaExamWarning();

  public void enableForPtsaRavennaPreScoring();

  public void enableForPtsaRavennaPostScoring();

  /**
   * The one-argument overload below takes no item ID; both take the same Status.
   */
  public void postStatus(Status status, String itemId);

  public void postStatus(Status status);

  public boolean shouldPostStatus();

  public void throwError(Status status, Map information);

  public void endSuccesfulPtsaRavenna();

  public void saveRavennaFinalXml(String xml);

  public void quitRavenna();

  public void packetTracerClosedErrorRavenna();

  public void interruptRavennaPtsa();

  public void saveRavennaInterruptXml(String xml);

  public boolean monitorCancelled();
}
