package xpass.client.util.general;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Logger;
import java.util.zip.CRC32;

import javax.swing.JOptionPane;

/**
 * <pre>
 * General static utility methods.
 * </pre>
 */

public class Utilities {


    /**
     * Utilities logger
     */
    public static Logger LOGGER = Logger.getLogger(Utilities.class.getName());

    /**
     * A standard method to convert a set of bytes to a String.
     *
     * @param bytes
     */
    public static String bytes2String(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++)
            sb.append((char) (bytes[i] & 0xff));
        return sb.toString();
    }

    /**
     * Calculate a CRC32 checksum for the given data.
     *
     * @return checksum The CRC32 value of the data.
     */
    public static long calculateCheckSum(byte[] data) {
        // CRC32 keeps its 32-bit result in a long, so the value is always in 0..2^32-1 and never
        // negative.
        CRC32 checkSum = new CRC32();
        checkSum.update(data);
        return checkSum.getValue();
    }


    /**
     * Re-throw thread death errors.
     *
     * @param t The throwable that may be a ThreadDeath instance
     */
    public static void check(Throwable t) {
        // ThreadDeath must keep propagating so that a stopped thread actually terminates; every
        // other throwable returns normally.
        if (t instanceof ThreadDeath)
            throw (ThreadDeath) t;
    }

    /**
     * Re-throw thread death errors and ignore all other errors.
     *
     * @param t The throwable to be checked and ignored
     */
    public static void checkIgnore(Throwable t) {
        // The check comes first so a ThreadDeath escapes without being logged as an ignored
        // exception.
        check(t);
        ignore(t);
    }

    /**
     * Re-throw thread death errors and swallow all other errors.
     *
     * @param t The throwable to be checked and swallowed
     */
    public static void checkSwallow(Throwable t) {
        check(t);
        swallow(t);
    }

    /**
     * Return the user's choice for the given question.
     *
     * @param title   The title of the dialog (or question to ask)
     * @param message The question to ask
     * @return yes If the user answers 'yes'
     */
    public static boolean choose(String title, Object message) {
        return choose(null, title, message);
    }

    /**
     * Return the user's choice for the given question in the context of the
     * given component.
     *
     * @param parentComponent The component associated with the dialog window
     * @param title           The title of the dialog (or question to ask)
     * @param message         The question to ask
     * @return yes If the user answers 'yes'
     */
    public static boolean choose(Component parentComponent, String title, Object message) {
        // The dialog is modal and blocks until closed. Only an explicit Yes gives true; No and
        // closing the window both give false.
        int choice = JOptionPane.showConfirmDialog(parentComponent, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        return (choice == JOptionPane.YES_OPTION);
    }

    /**
     * Construct a file path name from the containing directory path as well as the
     * file name within that directory.
     *
     * @param path     The path to add to
     * @param fileName The file name to add at the end of the path
     * @return resultPath The file path which results from concatenation
     */
    public static String constructPath(String path, String fileName) {
        String answer = path;
        String systemFileSeparator = System.getProperty(Constants.FILE_SEPARATOR_PROPERTY);
        // A separator is added only when the path lacks a trailing one, so "dir" and "dir/" both
        // give "dir/x.txt" on a system whose separator is "/".
        if (!answer.endsWith(systemFileSeparator)) {
            answer = answer.concat(systemFileSeparator);
        }
        answer = answer.concat(fileName);
        return answer;
    }

    /**
     * Copy the given source file to the given destination file.
     *
     * @param sourceFile      The source for the copy
     * @param destinationFile The destination of the copy
     */
    public static void copy(File sourceFile, File destinationFile) throws Exception {
        // Missing parent directories are created before the output stream opens the destination
        // file.
        destinationFile.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(sourceFile)) {
            copy(in, new FileOutputStream(destinationFile));
        }
    }

    /**
     * Copy from the given input stream to the given output stream, auto-closing
     * both streams at the end.
     *
     * @param in  The input stream of the copy
     * @param out The output stream of the copy
     */
    public static void copy(InputStream in, OutputStream out) throws Exception {
        copy(in, out, true);
    }

    /**
     * Copy from the given input stream to the given output stream, possibly
     * auto-closing both streams at the end.
     *
     * @param in    The input stream of the copy
     * @param out   The output stream of the copy
     * @param close Whether or not to close the two streams at the end of the copy
     */
    public static void copy(InputStream in, OutputStream out, boolean close) throws Exception {
        BufferedInputStream bufferedIn = new BufferedInputStream(in);
        BufferedOutputStream bufferedOut = new BufferedOutputStream(out);
        int numRead = 0;
        // Data moves in 4096-byte chunks until read returns -1; a read of 0 bytes writes nothing
        // and loops again.
        byte[] byteBuffer = new byte[4096];
        try {
            while (true) {
                numRead = bufferedIn.read(byteBuffer, 0, 4096);
                if (numRead == -1)
                    break;
                bufferedOut.write(byteBuffer, 0, numRead);
            }
            // The flush pushes buffered bytes into out even when close is false, in which case the
            // caller keeps ownership of both streams.
            bufferedOut.flush();
        } finally {
            // A failed copy closes them too when close is true.
            if (close) {
                bufferedIn.close();
                bufferedOut.close();
            }
        }
    }

    /**
     * Copy the given source directory to the given destination directory
     *
     * @param sourceDirectory      The source for the copy
     * @param destinationDirectory The destination of the copy
     */
    public static void copyDirectory(File sourceDirectory, File destinationDirectory) throws Exception {
        destinationDirectory.mkdirs();
        // Subdirectories recurse into a same-named target, so the whole tree is reproduced under
        // destinationDirectory.
        for (File sourceFile : sourceDirectory.listFiles()) {
            File target = new File(destinationDirectory, sourceFile.getName());
            if (sourceFile.isDirectory()) {
                if (!sourceFile.equals(sourceDirectory)) {
                    copyDirectory(sourceFile, target);
                }
            } else {
                copy(sourceFile, target);
            }
        }
    }

    /**
     * Return a date string corresponding to the specified current date.
     *
     * @return dateString - a standard date string representing the current date
     */
    public static String currentDateString() {
        return dateString(Calendar.getInstance());
    }

    /**
     * Convert a date string to a date.
     *
     * @param dateString The string representing the date.
     * @return date The date extracted from the string.
     */
    public static Date dateFromString(String dateString) throws ParseException {
        // The input must match getStandardDateFormat(), including the literal "GMT+00:00" text and
        // day and month names in the default locale.
        return getStandardDateFormat().parse(dateString);
    }

    /**
     * Convert a date to a standard string representation
     *
     * @param calendar The date to convert.
     * @return date The string representing that date.
     */
    public static String dateString(Calendar calendar) {
        return dateString(calendar.getTime());
    }

    /**
     * Convert a date to a standard string representation
     *
     * @param date The date to convert.
     * @return date The string representing that date.
     */
    public static String dateString(Date date) {
        return getStandardDateFormat().format(date);
    }

    /**
     * Number to string table
     */
    public static final String BYTE_STRINGS[] = {
            "0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "A", "B", "C", "D", "E", "F"};

    /**
     * Decode the given string spanning two characters of hex encoding of bytes
     * into an array of bytes.
     *
     * @param s The string to decode
     * @return bytes The decoded bytes
     */
    public static byte[] decodeHex(String s) {
        if (s == null) {
            throw new Error("Invalid null hex string");
        }
        // Surrounding whitespace is trimmed before the length checks; hex digits of either case
        // are accepted by parseInt. Invalid input raises Error, not Exception.
        String trimmedString = s.trim();
        if (trimmedString.length() == 0) {
            throw new Error("Invalid empty hex string: <" + s + ">");
        }
        if (trimmedString.length() % 2 == 1) {
            throw new Error("Invalid odd-length hex string: <" + s + ">");
        }
        int stringLength = trimmedString.length();
        int numberOfBytes = stringLength / 2;
        byte[] answer = new byte[numberOfBytes];
        for (int i = 0; i < numberOfBytes; i++) {
            int stringPosition = i * 2;
            String byteString = trimmedString.substring(stringPosition, stringPosition + 2);
            int intValue = Integer.parseInt(byteString, 16);
            // Values of 0x80 and above map to negative bytes, e.g. "FF" gives 255 - 256 = -1 and
            // "7F" stays 127.
            if (intValue >= 0x80) {
                intValue = intValue - 0x100;
            }
            answer[i] = (byte) intValue;
        }
        return answer;
    }

    /**
     * Convert the given byte array of features to a string of two characters of
     * hex per byte of each feature.
     *
     * @param bytes The array of bytes to encode.
     * @return answer The resulting encoding.
     */
    public static String encodeHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        encodeHex(sb, bytes);
        return sb.toString();
    }

    /**
     * Convert the given byte array of features to a string of two characters of
     * hex per byte of each feature.
     *
     * @param sb    The string builder to append the encoded bytes to.
     * @param bytes The array of bytes to encode.
     */
    public static void encodeHex(StringBuilder sb, byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            // Output is always uppercase with two digits per byte, e.g. -1 gives -1 + 256 = 255,
            // so "FF", and 10 gives "0A". This is the form decodeHex reads back.
            int intValue = bytes[i];
            if (intValue < 0) {
                intValue = intValue + 0x100;
            }
            intValue = intValue & 0xff;
            int bottomDigit = intValue % 0x10;
            int topDigit = intValue / 0x10;
            sb.append(BYTE_STRINGS[topDigit]);
            sb.append(BYTE_STRINGS[bottomDigit]);
        }
    }

    /**
     * Write data from the given input stream to the given file.
     *
     * @param fileStream    The stream of the sequence file
     * @param localFilePath The path to the local file
     */
    public static void fileWrite(InputStream fileStream, String localFilePath) throws Exception {

        // The caller keeps ownership of fileStream; only the output file is closed here.
        FileOutputStream fileOutputStream = null;
        try {
            File outputFile = new File(localFilePath);
            fileOutputStream = new FileOutputStream(outputFile);
            byte[] buf = new byte[Constants.DEFAULT_IO_BUFFER_SIZE];
            int len;
            while ((len = fileStream.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, len);
            }
            // Nulling after a successful close keeps the finally block from closing twice, while
            // any failure still closes the file there.
            fileOutputStream.close();
            fileOutputStream = null;
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * Format the given number of milliseconds as a string representing
     * HH:MM:SS (hours, minutes, and seconds).
     *
     * @param numberOfMillieconds The number of milliseconds the time will represent
     * @return timeString The resulting string
     */
    public static String formatMillisecondsAsTimeString(long numberOfMillieconds) {
        // Milliseconds are truncated to whole seconds, e.g. 3723999 ms becomes 3723 s.
        return formatSecondsAsTimeString((int) (numberOfMillieconds / Constants.ONE_SECOND_IN_MILLISECONDS));
    }

    /**
     * Format the given number of seconds as a string representing
     * HH:MM:SS (hours, minutes, and seconds).
     *
     * @param numberOfSeconds The number of seconds the time will represent
     * @return timeString The resulting string
     */
    public static String formatSecondsAsTimeString(int numberOfSeconds) {
        int hours = numberOfSeconds / Constants.ONE_HOUR_IN_SECONDS;
        int minutes = (numberOfSeconds % Constants.ONE_HOUR_IN_SECONDS) / 60;
        int seconds = numberOfSeconds % 60;
        // Each field is padded to two digits, e.g. 3723 s gives "01:02:03". Hours do not wrap at
        // 24, so 360000 s gives "100:00:00".
        return (((hours < 10) ? "0" : "") + hours + ":"
                + ((minutes < 10) ? "0" : "") + minutes + ":"
                + ((seconds < 10) ? "0" : "") + seconds);
    }

    /**
     * Sleep for at least the given interval.
     *
     * @param millisecondsToSleep The number of milliseconds to sleep
     */
    public static void guaranteedSleep(long millisecondsToSleep) {
        long wakeupTime = System.currentTimeMillis() + millisecondsToSleep;
        // The loop re-sleeps the remaining wall-clock time because safeSleep can return early on
        // an interrupt. A non-positive argument returns at once.
        while (wakeupTime > System.currentTimeMillis()) {
            safeSleep(wakeupTime - System.currentTimeMillis());
        }
    }

    /**
     * Sleep for at least the given interval, in the most robust display
     * and virtual machine independent method possible.  Actual sleep times
     * for some systems differ from purported times.  This method uses
     * available timers to measure and correct for this problem.
     * <p>
     * WARNING:  This method may oversleep sometimes.
     * <p>
     * Returns actual sleep time or some multiple if a long overage occurrs.
     *
     * @param millisecondsToSleep The number of milliseconds to sleep
     * @return actualSleepTime The true amount of time spent sleeping (milliseconds)
     * @pre. millisecondsToSleep > 0
     */
    public static long guaranteedSleepNoTricks(long millisecondsToSleep) {
        long elapsedTime = 0;
        // keep track of the number of milliseconds already slept
        // try to sleep the full amount in that argument
        long targetSleepTime;
        // the amount of time to sleep - decreases after each repetition
        long elapsedTimeThisSleep; // the actual amount of time slept
        // With a non-positive argument the loop never runs and 0 is returned.
        while (elapsedTime < millisecondsToSleep) {
            // compute the next sleep length
            targetSleepTime = millisecondsToSleep - elapsedTime;
            // get the current time
            long timeAtSleepStart = System.currentTimeMillis();
            // sleep for this time
            safeSleep(targetSleepTime);
            // subtract the second time minus the first
            long timeAtSleepEnd = System.currentTimeMillis();
            elapsedTimeThisSleep = timeAtSleepEnd - timeAtSleepStart;
            // Measurements of zero or less, or at least eight times the target, are counted as
            // exactly the target. For a 100 ms target, a measured 900 ms adds 100. The result is
            // always at least millisecondsToSleep.
            if (elapsedTimeThisSleep <= 0) // invalid
                elapsedTimeThisSleep = targetSleepTime; // try again
            else if (elapsedTimeThisSleep >= 8 * targetSleepTime) // sleep fluke
                elapsedTimeThisSleep = targetSleepTime; // try again
            // post. sleep actually slept correctly by this amount of time
            // add time to elapsed time
            elapsedTime = elapsedTime + elapsedTimeThisSleep;
        }
        // post. sleep actually slept correctly by this amount of time
        return elapsedTime;
    }

    /**
     * Cached reference to the standard date format
     */
    public static DateFormat STANDARD_DATE_FORMAT = null;

    /**
     * Return the single standard date format for this application,
     * creating and caching it on first use.
     *
     * @return format The standard date format
     */
    public static DateFormat getStandardDateFormat() {
        // Return the cached version if it exists
        if (STANDARD_DATE_FORMAT != null) {
            // All callers share this one instance. SimpleDateFormat is not thread-safe, so
            // concurrent use needs outside synchronization.
            return STANDARD_DATE_FORMAT;
        }
        // Try to create the special version
        try {
            // The zone text is a quoted literal and the zone is fixed to GMT, so formatted times
            // are always GMT whatever the default zone. Day and month names follow the default
            // locale.
            STANDARD_DATE_FORMAT = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'GMT+00:00' yyyy");
            TimeZone gmt = TimeZone.getTimeZone("GMT+00:00");
            STANDARD_DATE_FORMAT.setTimeZone(gmt);
            return STANDARD_DATE_FORMAT;
        } catch (Throwable t) {
            // Fall back to the default format
            checkSwallow(t);
            // The fallback uses the default pattern and zone, so strings it produces do not parse
            // with the special format and vice versa.
            STANDARD_DATE_FORMAT = new SimpleDateFormat();
            return STANDARD_DATE_FORMAT;
        }
    }

    /**
     * Ignore the condition signalled by the given throwable.
     *
     * @param t The throwable to be ignored
     */
    public static void ignore(Throwable t) {
        ignore(t.getMessage(), t);
    }

    /**
     * Ignore the condition signalled by the given throwable.
     *
     * @param message A description of the throwable to be ignored
     * @param t       The throwable to be ignored
     */
    public static void ignore(String message, Throwable t) {
        // The message may be null when the throwable carries none.
        LOGGER.warning(Constants.fillIn(Constants.IGNORED_EXCEPTION_TEMPLATE, message, stackTrace(t)));
    }

    /**
     * Print the message associated with the given throwable as well as the
     * stack trace of the execution leading to the throwable.
     *
     * @param t The throwable to print information for
     */
    public static void print(Throwable t) {
        LOGGER.warning(t.getMessage() + "\n" + stackTrace(t));
    }

    /**
     * Read a string from the bytes in the given input stream.
     *
     * @param in The stream to read from.
     * @return str The resulting string.
     */
    public static String read(InputStream in) throws Exception {
        // Without an explicit charset, the reader decodes with the platform default charset. The
        // stream is read to its end and not closed.
        InputStreamReader reader = new InputStreamReader(in);
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[Constants.DEFAULT_IO_BUFFER_SIZE];
        int numRead = 0;
        while (numRead >= 0) {
            numRead = reader.read(buffer, 0, Constants.DEFAULT_IO_BUFFER_SIZE);
            if (numRead > 0) {
                builder.append(buffer, 0, numRead);
            }
        }
        return builder.toString();
    }

    /**
     * Read bytes from the given input stream and return them as a hex string.
     * <p>
     * WARNING:  this method is very inefficient.
     *
     * @param in The stream to read from.
     * @return hexString The resulting string.
     */
    public static String readAsHexString(InputStream in) throws Exception {
        StringBuilder builder = new StringBuilder();
        byte[] buffer = new byte[Constants.DEFAULT_IO_BUFFER_SIZE];
        // The count starts at 1 only to enter the loop. On -1 the inner loop does nothing and the
        // outer loop ends.
        int numberRead = 1;
        while (numberRead >= 0) {
            numberRead = in.read(buffer, 0, Constants.DEFAULT_IO_BUFFER_SIZE);
            for (int i = 0; i < numberRead; i++) {
                // Masking with 0xff stops sign extension, so -1 gives "ff" rather than "ffffffff".
                // Output is lowercase, unlike encodeHex.
                String hexString = Integer.toHexString(buffer[i] & 0xff);
                if (hexString.length() == 1) {
                    builder.append("0");
                }
                builder.append(hexString);
            }
        }
        return builder.toString();
    }

    /**
     * Read bytes from the given input stream.
     *
     * @param in The stream to read from.
     * @return bytes The bytes read.
     */
    public static byte[] readBytes(InputStream in) throws Exception {
        // The accumulation starts at 160 KiB and doubles as needed. The stream is read to its end
        // and not closed.
        int capacity = 163840;
        int capacityUsed = 0;
        byte[] accumulation = new byte[capacity];
        byte[] buffer = new byte[Constants.DEFAULT_IO_BUFFER_SIZE];
        int numRead = 0;
        while (numRead >= 0) {
            numRead = in.read(buffer, 0, Constants.DEFAULT_IO_BUFFER_SIZE);
            if (numRead > 0) {
                // One doubling always suffices, since a chunk is at most 16384 bytes and capacity
                // never drops below 163840.
                if (capacityUsed + numRead > capacity) {
                    int newCapacity = capacity * 2;
                    byte[] newAccumulation = new byte[newCapacity];
                    for (int i = 0; i < capacityUsed; i++) {
                        newAccumulation[i] = accumulation[i];
                    }
                    accumulation = newAccumulation;
                    capacity = newCapacity;
                }
                for (int i = 0; i < numRead; i++) {
                    accumulation[capacityUsed + i] = buffer[i];
                }
                capacityUsed += numRead;
            }
        }
        // The result is trimmed to the bytes actually read; an empty stream gives a zero-length
        // array.
        byte[] answer = new byte[capacityUsed];
        for (int i = 0; i < capacityUsed; i++) {
            answer[i] = accumulation[i];
        }
        return answer;
    }

    /**
     * Report the given startTime and endTime as timing information.
     *
     * @param title The name of the timing
     */
    public static void reportTime(String title, long startTime, long endTime) {
        // Logging failures never reach the caller; only ThreadDeath propagates.
        try {
            LOGGER.warning("Timing Information:" + "\n\t" + (endTime - startTime) + " ms for " + title);
        } catch (Throwable t) {
            Utilities.check(t);
        }
    }

    /**
     * Safely close the given stream.
     *
     * @param s The stream to close
     */
    public static void safeClose(InputStream s) {
        // A null stream is accepted, and a failing close is only logged.
        if (s != null) {
            try {
                s.close();
            } catch (Throwable t) {
                Utilities.checkIgnore(t);
            }
        }
    }

    /**
     * Sleep for the given interval, swallowing interruptions.
     *
     * @param millisecondsToSleep The number of milliseconds to sleep
     */
    public static void safeSleep(long millisecondsToSleep) {
        // Thread.sleep clears the interrupt flag when it throws, so after an early wake-up the
        // interrupt is lost to the caller.
        try {
            sleep(millisecondsToSleep);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Encode the given string so that it is safe to pass as a URL.  If anything
     * goes wrong, return the given original string unchanged.
     *
     * @param s The string to URL-encode.
     * @return str The resulting encoded string.
     */
    public static String safeUrlEncode(String s) {
        // On any failure the input comes back unencoded, so the result may still hold characters
        // that need escaping.
        try {
            return urlEncode(s);
        } catch (Throwable t) {
            check(t);
            return s;
        }
    }

    /**
     * Split the given string into pieces defined by separator.
     *
     * @param s         The string to split
     * @param separator The string to define separations
     * @return answer The resulting list of strings
     */
    public static List<String> simpleSplit(String s, String separator) {
        List<String> answer = new ArrayList<String>();
        int currentPosition = 0;
        // The separator matches literally, not as a regex. Empty pieces are kept, so "a,,b," split
        // on "," gives ["a", "", "b", ""], and a string without the separator gives a single
        // element.
        int nextSeparator = s.indexOf(separator);
        while (nextSeparator >= 0) {
            answer.add(s.substring(currentPosition, nextSeparator));
            currentPosition = nextSeparator + separator.length();
            nextSeparator = s.indexOf(separator, currentPosition);
        }
        answer.add(s.substring(currentPosition));
        return answer;
    }

    /**
     * Sleep for at least the given interval.
     *
     * @param millisecondsToSleep The number of milliseconds to sleep
     * @post: sleeps (at least) for time millisecondsToSleep
     */
    public static void sleep(long millisecondsToSleep) throws InterruptedException {
        // Zero or negative intervals return at once instead of reaching Thread.sleep, which
        // rejects negative values.
        if (millisecondsToSleep > 0) {
            Thread.sleep(millisecondsToSleep);
        }
    }

    /**
     * Returns a sorted list corresponding to the unsorted input collection.
     *
     * @param c The unsorted collection
     * @return answer The sorted list with the same content
     */
    public static <T extends Comparable> List<T> sort(Collection<T> c) {
        // The input collection is copied and left unchanged; the result is sorted by natural
        // order.
        List<T> answer = new ArrayList<T>(c);
        Collections.sort(answer);
        return answer;
    }

    /**
     * Swallow the condition signalled by the given throwable.  Print out a
     * warning that suggests that an important condition may be generated here.
     *
     * @param t The throwable to be swallowed
     */
    public static void swallow(Throwable t) {
        swallow(t.getMessage(), t);
    }

    /**
     * Swallow the condition signalled by the given throwable.  Print out a
     * description as well as a stack trace so that the condition and source
     * of the error can be found later, if necessary.
     *
     * @param message A description of the throwable to be swallowed
     * @param t       The throwable to be swallowed
     */
    public static void swallow(String message, Throwable t) {
        LOGGER.warning(Constants.fillIn(Constants.SWALLOWED_EXCEPTION_TEMPLATE, message, stackTrace(t)));
    }

    /**
     * Return the stack trace of the given throwable.
     *
     * @param t The throwable whose stack trace is requested
     * @return trace The resulting stack trace
     */
    public static String stackTrace(Throwable t) {
        Writer w = new StringWriter(16384);
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    /**
     * Encode the given string so that it is safe to pass as a URL.
     *
     * @param s The string to URL-encode.
     * @return str The resulting encoded string.
     */
    public static String urlEncode(String s) throws Exception {
        // This is form encoding over UTF-8 bytes, so a space becomes "+", e.g. "a b&c" gives
        // "a+b%26c".
        return URLEncoder.encode(s, "utf-8");
    }

    /**
     * Issue a warning to the user (implemented as a dialog).
     *
     * @param title   The title of the dialog
     * @param message The warning message to give to the user
     */
    public static void warn(String title, Object message) {
        warn(null, title, message);
    }

    /**
     * Issue a warning to the user (implemented as a dialog) in the context
     * of the given component.
     *
     * @param parentComponent The component associated with the dialog window
     * @param title           The title of the dialog
     * @param message         The warning message to give to the user
     */
    public static void warn(Component parentComponent, String title, Object message) {
        // The dialog is modal and blocks the calling thread until the user dismisses it. A null
        // parent uses a default frame.
        JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.WARNING_MESSAGE);
    }

}
