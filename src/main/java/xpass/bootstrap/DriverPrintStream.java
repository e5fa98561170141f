package xpass.bootstrap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * A PrintStream that sends everything printed to three destinations:
 * 
 * <br>
 * -- Log file<br>
 * -- StandardOut<br>
 * -- Internal buffer<br>
 * 
 */
public class DriverPrintStream extends PrintStream {

    protected StringBuffer buffer = new StringBuffer();

    protected File logFile;
    protected PrintStream logOut;

    /* Token recorded in the log to separate log records by session. */
    protected String logToken;

    
    protected static DriverPrintStream soleInstance;

    protected PrintStream systemOut;

    public DriverPrintStream(File logFile) throws Exception {
        // This runs before System.setOut, so both super and systemOut hold the original standard
        // out, not this stream.
        super(System.out);
        // Save the original standard output stream before this stream replaces it.
        systemOut = System.out;

	this.logFile = logFile;
	// Append mode keeps earlier sessions. Each session begins with the token line written by
	// setLogToken.
	logOut = new PrintStream(new FileOutputStream(logFile, true));
	setLogToken(null);
    }

    public synchronized void close() {
	flush();
        close(logOut);
    }

    public synchronized void flush() {
        flush(systemOut);
        flush(logOut);
    }

    public synchronized String getAndResetBuffer() {
	String answer = buffer.toString();
	// The buffer grows without limit until this is called.
	buffer.setLength(0);
	return answer;
    }

    /** Read contents of log then reset the log file. */
    public synchronized String getAndResetLogContents() throws Exception {
	flush();
	String contents = "";
	// First read contents.
	try {
	    contents = Utilities.readString(logFile);
	}
	catch (Throwable t) {
	    Utilities.checkSwallow(t);
	}
	// Next clear contents.
	try {
	    close(logOut);
	    // Reopening without append truncates the file. The token is written again so the new log
	    // still names its session, and it also goes to standard out and the buffer.
	    logOut = new PrintStream(new FileOutputStream(logFile, false));
	    recordLogToken();
	    flush();
	}
	catch (Throwable t) {
	    Utilities.checkSwallow(t);
	}
	return contents;
    }

    public void print(boolean b) {
	print(String.valueOf(b));
    }

    public void print(char c) {
	print(String.valueOf(c));
    }

    public void print(char[] s) {
	print(String.valueOf(s));
    }

    public void print(double d) {
	print(String.valueOf(d));
    }

    public void print(float f) {
	print(String.valueOf(f));
    }

    public void print(int i) {
	print(String.valueOf(i));
    }

    public void print(long l) {
	print(String.valueOf(l));
    }

    public void print(Object o) {
	print(String.valueOf(o));
    }

    /**
     * All print and println overloads funnel here, so one lock covers all three destinations for a
     * single string.
     */
    public synchronized void print(String s) {
	print(systemOut, s);
	print(logOut, s);
	this.buffer.append(s);
    }

    public void println() {
	print("\n");
    }

    public void println(boolean b) {
	println(String.valueOf(b));
    }

    public void println(char c) {
	println(String.valueOf(c));
    }

    public void println(char[] s) {
	println(String.valueOf(s));
    }

    public void println(double d) {
	println(String.valueOf(d));
    }

    public void println(float f) {
	println(String.valueOf(f));
    }

    public void println(int i) {
	println(String.valueOf(i));
    }

    public void println(long l) {
	println(String.valueOf(l));
    }

    public void println(Object o) {
	println(String.valueOf(o));
    }

    public void println(String s) {
	print(s);
	println();
    }

    /**
     * Send console output to the log file and the internal buffer. Do not send the string back to
     * the system output stream.
     */
    public synchronized void printlnNoStandardOut(String s) {
        // Writes only to the log and buffer. ConsoleHandlerFilter uses this so log records are not
        // sent to standard out from here.
        print(logOut, s);
        print(logOut, "\n");
        this.buffer.append(s);
        this.buffer.append("\n");
    }

    public void recordLogToken() {
	println("<<<" + new Date() + " -- " + logToken + ">>>");
    }

    public void setLogToken(String s) {
	if (s != null && s.trim().length() > 0) {
	    logToken = s.trim();
	}
	else {
	    logToken = "NONE";
	}
	recordLogToken();
    }

    protected void close(PrintStream ps) {
	try {

	    ps.close();
	}
	catch (Throwable t) {
	    Utilities.check(t);
	}
    }

    protected void flush(PrintStream ps) {
	try {

	    ps.flush();
	}
	catch (Throwable t) {
	    Utilities.check(t);
	}
    }

    /** Send a string to a destination. */
    protected void print(PrintStream ps, String s) {
	try {
	    ps.print(s);
	}
	catch (Throwable t) {
	    Utilities.check(t);
	}
    }

    public static DriverPrintStream soleInstance() {
	// If initialization failed, soleInstance stays null and null is returned; the next call tries
	// again.
	if (soleInstance == null) {
	    initializeSoleInstance();
	}
	return soleInstance;
    }

    /**
     * Swap in an instance of this class Alter output to include file output. If it goes bad, go
     * back to the original output stream.
     */
    public static synchronized void initializeSoleInstance() {
	PrintStream systemOut = System.out;
	PrintStream systemErr = System.err;
	try {
	    File logFile = new File(Utilities.getTemporaryDirectory(), "packet-tracer-player.txt");
	    DriverPrintStream myOut = new DriverPrintStream(logFile);
	    System.setOut(myOut);
	    System.setErr(myOut);
	    soleInstance = myOut;
	}
	catch (Throwable t) {
	    // Restore the original streams.
	    System.setOut(systemOut);
	    System.setErr(systemErr);
	    Utilities.checkSwallow(t);
	}
    }

}
