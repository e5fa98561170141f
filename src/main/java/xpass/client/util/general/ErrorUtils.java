package xpass.client.util.general;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ErrorUtils {

	public  static Logger LOGGER = Logger.getLogger(ErrorUtils.class.getName());

	public  static void check(Throwable t) {
		checkIgnore(t);
	}

	public  static void checkIgnore(String s, Throwable t) {
		checkIgnore(t);
	}

	public  static void checkIgnore(Throwable t) {
		if (t instanceof ThreadDeath) {
			throw (ThreadDeath) t;
		}

	}

	public  static void checkSwallow(Level errorLevel, Throwable t) {
		checkIgnore(t);
		ErrorUtils.swallow(errorLevel, t);
	}

	public  static void checkSwallow(Throwable t) {
		ErrorUtils.checkSwallow(Level.WARNING, t);
	}

	/**
	 * Creates a stack trace of the current thread.
	 */
	public  static String currentStack() {
		String answer = Constants.EMPTY_STRING;
		try {
			throw new Exception("Trace of Current Stack");
		} catch (Exception e) {
			answer = ErrorUtils.errorString(e);
			return answer;
		}
	}

	/**
	 * Creates a string consisting of an exception's message followed by a
	 * stack trace.
	 * <p>
	 * 
	 * @param t
	 *            the Throwable being examined
	 * @return a string reporting the message and stack trace
	 */
	public  static String errorString(Throwable t) {
		return (t == null) ? Constants.EMPTY_STRING : t.getMessage() + ":\n" + ErrorUtils.stackTrace(t);
	}

	/**
	 * Generates a stack trace to a string
	 * <p>
	 * 
	 * @param t
	 *            the Throwable being examined
	 * @return a string showing the throwable exception's stack trace
	 */
	public  static String stackTrace(Throwable t) {
		if (t == null) {
			return Constants.EMPTY_STRING;
		}
		Writer w = new StringWriter(2000);
		final PrintWriter pw = new PrintWriter(w);
		t.printStackTrace(pw);
		return w.toString();
	}

	public  static void swallow(Level errorLevel, String s, Throwable t) {
		LOGGER.log(errorLevel, "<<<<<<<<<<<<<<\nSwallowed Exception: " + s + "\n" + ErrorUtils.stackTrace(t) + "");
	}

	public  static void swallow(Level errorLevel, Throwable t) {
		ErrorUtils.swallow(errorLevel, t.getMessage(), t);
	}

	public  static void swallow(String s, Throwable t) {
		ErrorUtils.swallow(Level.WARNING, s, t);
	}

	public  static void swallow(Throwable t) {
		ErrorUtils.swallow(t.getMessage(), t);
	}
}
