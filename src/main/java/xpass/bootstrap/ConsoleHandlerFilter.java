package xpass.bootstrap;

import java.util.logging.Filter;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Copy java.util.logging output to the log file and internal buffer of a DriverPrintStream.
 * 
 */
public class ConsoleHandlerFilter implements Filter {

	protected SimpleFormatter formatter = new SimpleFormatter();

	protected DriverPrintStream myOut;

	public ConsoleHandlerFilter(DriverPrintStream myOut) {
		super();
		this.myOut = myOut;
	}

	/**
	 * Copies every record to the log and buffer as a side effect, and returning true still lets
	 * the handler publish it.
	 */
	public boolean isLoggable(LogRecord logRecord) {
		// Send the formatted record to the log, not to standard out
		myOut.printlnNoStandardOut(formatter.format(logRecord));
		return true;
	}

}
