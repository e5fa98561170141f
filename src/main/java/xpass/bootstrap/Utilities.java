/*
 * Collects static helpers used across the bootstrap package: stream and file copying, URL
 * downloads, user-agent parsing, logging of caught throwables, feature and sabotage flags, and
 * memory reports. Most reading and downloading goes through the copy overloads, which readBytes,
 * downloadBytes and the file helpers reuse, while safeClose releases streams in finally blocks.
 * The catch-all handlers pass each Throwable through check so a ThreadDeath still propagates, then
 * log it on the shared LOGGER. Two mutable statics hold state: PTA_PLAYER_FEATURES, read by
 * isFeatureDefined, and SABOTAGE_STRINGS, which setSabotage fills after clearAllSabotage resets it
 * and every Status flag.
 */
package xpass.bootstrap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

import javax.swing.ProgressMonitor;

import xpass.base.Versions;

public class Utilities
{
    /**
     * Size in chars of the buffer readString fills on each read.
     */
    public static final int DEFAULT_IO_BUFFER_SIZE = 64000;

    public static final String JRE_VERSIONS_SEPARATOR = ";";

    /**
     * Shared logger for ignore, swallow, log, postStatus and setSabotage; it is not final, so
     * callers can replace it.
     */
    public static Logger LOGGER = Logger.getLogger(Utilities.class.getName());

    public static final String PT_ENVIRONMENT_VARIABLES =
        "PTHOME,PT_HOME,PT10HOME,PT9HOME,PT8HOME,PT7HOME,PT6HOME,PT5HOME,PT_LAUNCH_DIR,PTDIR";

    /**
     * Comma-separated feature names read by isFeatureDefined(String); the empty default means no
     * feature is defined. Replaced through setPtaPlayerFeaturesString.
     */
    public static String PTA_PLAYER_FEATURES = "";

    /**
     * Targets from the last setSabotage call; null after clearAllSabotage or when the call gave
     * none.
     */
    public static String[] SABOTAGE_STRINGS = null;

    /**
     * One mebibyte (1048576 bytes); reportMemory prints nothing while used memory stays below it.
     */
    public static final long THRESHOLD = 1024 * 1024;

    /**
     * Returns the CRC32 of the whole array, which fits in the low 32 bits of the long, so the
     * result is never negative.
     */
    public static long calculateCheckSum(byte[] bytes)
    {
        // Construct a CRC32 instance; it exists simply to update a checksum value
        CRC32                           checkSum = new CRC32();

        // Give it the data we want to perform CRC32 on
        checkSum.update(bytes);

        // Get the answer.
        return checkSum.getValue();
    }

    /**
     * Catch blocks here catch Throwable, so rethrowing ThreadDeath keeps a stopped thread able to
     * end instead of having the stop logged and ignored. Any other throwable returns without
     * effect.
     */
    public static void check(Throwable t)
    {
        // To be used in all catch blocks
        if (t instanceof ThreadDeath)
        {
            throw (ThreadDeath)t;
        }
    }

    /**
     * checkIgnore and checkSwallow both log at WARNING with the stack trace; only the message
     * prefix differs.
     */
    public static void checkIgnore(Throwable t)
    {
        check(t);
        ignore(t);
    }

    public static void checkSwallow(Throwable t)
    {
        check(t);
        swallow(t);
    }
    
    public static void clearAllSabotage()
    {
        SABOTAGE_STRINGS = null;
        
        // Every status in Status.ALL_STATUSES is cleared, not just those named by the last target
        // list, so no stale flag survives.
        for (int i = 0; i < Status.ALL_STATUSES.size(); i++)
        {
            Status status = (Status)Status.ALL_STATUSES.get(i);
            status.setSabotaged(false);
        }
    }

    public static void copy(File inputFile, File outputFile) throws Exception
    {
        InputStream                     in = null;
        OutputStream                    out = null;

        try
        {
            in = new FileInputStream(inputFile);
            out = new FileOutputStream(outputFile);
            // Passes false so that this method's finally closes both streams, which also happens
            // when the copy throws part way through.
            copy(in, out, false);
        }
        finally
        {
            safeClose(in);
            safeClose(out);
        }
    }

    /**
     * Closes both streams once the copy finishes.
     */
    public static void copy(InputStream in, OutputStream out) throws Exception
    {
        // Use the default
        copy(in, out, true);
    }

    /**
     * Reads until end of stream in 1500000-byte chunks, then flushes; with close false both
     * streams stay open for the caller. If a read or write throws, neither stream is closed here.
     */
    public static void copy(InputStream in, OutputStream out, boolean close) throws Exception
    {
        int                             numRead = 0;
        byte                            byteBuffer[] = new byte[1500000];

        while ((numRead = in.read(byteBuffer, 0, 1500000)) != -1)
        {
            out.write(byteBuffer, 0, numRead);
        }

        out.flush();

        if (close)
        {
            in.close();
            out.close();
        }
    }

    public static void copy
        (
            InputStream in,
            OutputStream out,
            ProgressMonitor monitor,
            int progressSoFar
        ) throws Exception
    {
        copy(in, out, monitor, progressSoFar, true);
    }

    /**
     * Copies like copy(in, out, close) while reporting progress in bytes. progress starts at
     * progressSoFar so several copies can share one monitor: with progressSoFar 10000 and reads of
     * 5000 then 300, setProgress receives 15000 then 15300, so the monitor's maximum must be in
     * bytes too. Cancellation is checked before the first read, around each write and progress
     * update, and once more after closing; each check throws OperationCanceled, and one thrown
     * inside the loop leaves both streams open.
     */
    public static void copy
        (
            InputStream in,
            OutputStream out,
            ProgressMonitor monitor,
            int progressSoFar,
            boolean close
        ) throws Exception
    {
        int                             numRead = 0;
        byte                            byteBuffer[] = new byte[5000];
        int                             progress = progressSoFar;

        if (monitor.isCanceled())
        {
            throw new OperationCanceled("Utilities.copy", monitor);
        }

        while ((numRead = in.read(byteBuffer, 0, 5000)) != -1)
        {
            if (monitor.isCanceled())
            {
                throw new OperationCanceled("Utilities.copy", monitor);
            }

            out.write(byteBuffer, 0, numRead);

            if (monitor.isCanceled())
            {
                throw new OperationCanceled("Utilities.copy", monitor);
            }

            progress += numRead;
            monitor.setProgress(progress);

            if (monitor.isCanceled())
            {
                throw new OperationCanceled("Utilities.copy", monitor);
            }
        }

        out.flush();

        if (close)
        {
            in.close();
            out.close();
        }

        // A cancel arriving during the final flush or close still throws, even though every byte
        // was already copied.
        if (monitor.isCanceled())
        {
            throw new OperationCanceled("Utilities.copy", monitor);
        }
    }

    /**
     * Sends the request with a content-type property and doOutput on, then reads the whole
     * response body into memory; the copy closes the connection's stream.
     */
    public static byte[] downloadBytes(URL fileUrl) throws Exception
    {
        URLConnection                   urlConnection = fileUrl.openConnection();
        urlConnection.addRequestProperty("content-type", "application/x-chunk");
        urlConnection.setDoOutput(true);
        urlConnection.connect();
        urlConnection.getContent();
        urlConnection.getContentEncoding();
        urlConnection.getContentLength();
        urlConnection.getContentType();

        InputStream in = urlConnection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        copy(in, out, true);

        return out.toByteArray();
    }

    public static byte[] downloadBytes
        (
            URL fileUrl,
            ProgressMonitor monitor,
            int progressSoFar
        ) throws Exception
    {
        // Note:  this method DOES NOT CLOSE the ProgressMonitor!
        if (monitor.isCanceled())
        {
            throw new OperationCanceled("Utilities.downloadBytes", monitor);
        }

        URLConnection                   urlConnection = fileUrl.openConnection();
        urlConnection.addRequestProperty("content-type", "application/x-chunk");
        urlConnection.connect();
        urlConnection.getContent();
        urlConnection.getContentEncoding();
        urlConnection.getContentLength();
        urlConnection.getContentType();

        InputStream in = urlConnection.getInputStream();

        // Checked again after connecting, which may block, so a cancel pressed meanwhile stops
        // before any body is read.
        if (monitor.isCanceled())
        {
            throw new OperationCanceled("Utilities.downloadBytes", monitor);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try
        {
            copy(in, out, monitor, progressSoFar, true);
        }
        finally
        {
            // A cancel throws out of the copy before it closes the stream.
            safeClose(in);
        }

        // Only reached when the copy finished without a cancel, so the array holds the whole body.
        return out.toByteArray();
    }

    /**
     * Issues a plain GET, inflates the body when the server reports gzip encoding, and decodes the
     * bytes with the charset named in Content-Type.
     */
    public static String downloadString(URL fileUrl) throws Exception
    {
        // The cast needs an http or https URL; a connection of another kind throws
        // ClassCastException here.
        HttpURLConnection               urlConnection =
            (HttpURLConnection)fileUrl.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.connect();

        InputStream in = urlConnection.getInputStream();
        String contentEncoding = urlConnection.getContentEncoding();
        // Calling equalsIgnoreCase on the literal tolerates a missing Content-Encoding header,
        // which arrives as null.
        if ("gzip".equalsIgnoreCase(contentEncoding))
        {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        copy(in, out, true);

        String contentType = urlConnection.getContentType();

        LOGGER.finest("contentEncoding = [" + contentEncoding + "]\n" +
            "contentType = [" + contentType + "]");

        // Content-Encoding names a compression such as gzip (inflated above), not a charset; the
        // charset is the Content-Type's charset parameter, and utf-8 without one.
        String charset = "utf-8";
        int charsetStart = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        if (charsetStart >= 0)
        {
            // For a Content-Type of text/html; charset="ISO-8859-1" the text after charset= is cut
            // at the next semicolon and stripped of quotes and spaces, leaving ISO-8859-1. A name
            // the JVM does not know makes the String constructor throw
            // UnsupportedEncodingException.
            charset = contentType.substring(charsetStart + 8).split(";")[0].replace("\"", "").trim();
        }

        return new String(out.toByteArray(), charset);
    }

    /**
     * Prints to standard output each logger registered with the LogManager and, under it, every
     * handler with its filter, formatter and level.
     */
    public static void dumpLogManager()
    {
        LogManager logManager = LogManager.getLogManager();
        Enumeration loggerNames = logManager.getLoggerNames();

        while (loggerNames.hasMoreElements())
        {
            String name = String.valueOf(loggerNames.nextElement());
            Logger logger = logManager.getLogger(name);
            System.out.println("LOGGER [" + name + "] (" + logger.getName() + ")");

            Handler[] handlers = logger.getHandlers();

            for (int i = 0; i < handlers.length; i++)
            {
                Handler handler = handlers[i];
                System.out.println("    HANDLER " + handler);
                System.out.println("        FILTER = " + handler.getFilter());
                System.out.println("        FORMATTER = " + handler.getFormatter());
                System.out.println("        LEVEL = " + handler.getLevel());
            }

            System.out.println("\n");
        }
    }

    /**
     * Returns the first of Chrome, Firefox, IE and Opera found as a case-sensitive substring,
     * checked in that order, so the order decides the result for agents that name several.
     */
    public static String getBrowserName(String userAgent)
    {
        int index = userAgent.indexOf("Chrome");

        if (index >= 0)
        {
            return "Chrome";
        }

        index = userAgent.indexOf("Firefox");

        if (index >= 0)
        {
            return "Firefox";
        }

        index = userAgent.indexOf("IE");

        if (index >= 0)
        {
            return "Internet Explorer";
        }

        index = userAgent.indexOf("Opera");

        if (index >= 0)
        {
            return "Opera";
        }

        return "Unknown";
    }

    /**
     * Follows the same search order as getBrowserName. For Chrome, Firefox and Opera the version
     * is the text between the first slash after the name and the next space or the end: in
     * "Chrome/91.0.4472.124 Safari/537.36" it is 91.0.4472.124.
     */
    public static String getBrowserVersion(String userAgent)
    {
        int index = userAgent.indexOf("Chrome");

        if (index >= 0)
        {
            int slashIndex = userAgent.indexOf("/", index);
            int endIndex = userAgent.indexOf(" ", slashIndex);

            if (endIndex < 0)
            {
                endIndex = userAgent.length();
            }

            return userAgent.substring(slashIndex + 1, endIndex);
        }

        index = userAgent.indexOf("Firefox");

        if (index >= 0)
        {
            int slashIndex = userAgent.indexOf("/", index);
            int endIndex = userAgent.indexOf(" ", slashIndex);

            if (endIndex < 0)
            {
                endIndex = userAgent.length();
            }

            return userAgent.substring(slashIndex + 1, endIndex);
        }

        index = userAgent.indexOf("MSIE");

        if (index >= 0)
        {
            // Here the version follows a space and ends at a semicolon: "MSIE 8.0; Windows NT"
            // gives 8.0.
            int spaceIndex = userAgent.indexOf(" ", index);
            int endIndex = userAgent.indexOf(";", spaceIndex);

            if (endIndex < 0)
            {
                endIndex = userAgent.length();
            }

            return userAgent.substring(spaceIndex + 1, endIndex);
        }

        index = userAgent.indexOf("Opera");

        if (index >= 0)
        {
            int slashIndex = userAgent.indexOf("/", index);
            int endIndex = userAgent.indexOf(" ", slashIndex);

            if (endIndex < 0)
            {
                endIndex = userAgent.length();
            }

            return userAgent.substring(slashIndex + 1, endIndex);
        }

        return "Unknown";
    }

    public static String getBuildId()
    {
        return Versions.XPASS_BUILD_ID;
    }

    /**
     * Returns the specification version, such as "1.8" or "11", which is coarser than
     * getSpecificJavaVersion.
     */
    public static String getGeneralJavaVersion()
    {
        String version = System.getProperty("java.specification.version");

        return version;
    }

    public static String getServer(URL url)
    {
        String protocol = url.getProtocol();
        String host = url.getHost();
        int port = url.getPort();
        return protocol + "://" + (port < 0 ? host : host + ":" + port);
    }

    public static String getSpecificJavaVersion()
    {
        // The full version, e.g. "1.5.0_16"
        String version = System.getProperty("java.version");

        return version;
    }

    /**
     * Returns the JVM's temporary directory without checking that it exists.
     */
    public static File getTemporaryDirectory() throws Exception
    {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /**
     * A null message appears as the text null in the log line.
     */
    public static void ignore(Throwable t)
    {
        ignore(t.getMessage(), t);
    }

    public static void ignore(String s, Throwable t)
    {
        LOGGER.warning("Ignored Exception: " + s + "\n" + stackTrace(t));
    }

    public static boolean isEmptyOrBlank(String s)
    {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isFeatureDefined(String candidateFeature)
    {
        // Use the static concept
        return isFeatureDefined(PTA_PLAYER_FEATURES, candidateFeature);
    }

    public static boolean isFeatureDefined
        (
            String ptaPlayerFeaturesString,
            String candidateFeature
        )
    {
        // Case-insensitive match against the comma-separated features;
        // only the entire string is trimmed
        if (ptaPlayerFeaturesString == null ||
            ptaPlayerFeaturesString.trim().length() == 0)
        {
            // No features
            return false;
        }

        try
        {
            String canonicalString = ptaPlayerFeaturesString.trim();
            // Entries are compared untrimmed: with " A,b " the whole string is trimmed to "A,b",
            // so "B" matches the second entry, but with "A, b" that entry is " b" and "b" does not
            // match. A null candidate simply fails equalsIgnoreCase.
            String[] features = canonicalString.split(",");

            for (int i = 0; i < features.length; i++)
            {
                if (features[i].equalsIgnoreCase(candidateFeature))
                {
                    return true;
                }
            }

            return false;
        }
        catch( Throwable t)
        {
            // Don't show this to the user...
            check(t);
        }

        // Reached only after a throwable from the loop has passed check.
        return false;
    }

    public static boolean isLinux()
    {
        // A missing os.name falls back to "none", so isLinux and isWindows both return false;
        // lowercasing lets "Windows 10" match "win".
        String osName = System.getProperty("os.name", "none").trim().toLowerCase();
        return osName.startsWith("linux");  // NOT in upper case!
    }

    public static boolean isWindows()
    {
        String osName = System.getProperty("os.name", "none").trim().toLowerCase();
        return osName.startsWith("win");  // NOT in upper case!
    }

    public static List listFromMessage(String message) throws Exception
    {
        return ServerDecode.decode(message);
    }

    /**
     * Logs at WARNING with the current date and o's class; a null o makes getClass throw, and
     * checkSwallow logs that instead of passing it to the caller.
     */
    public static void log(Object o, String message)
    {
        try
        {
            LOGGER.warning(new Date() + "   " + o.getClass() + "\n" + message);
        }
        catch (Throwable t)
        {
            // Just in case this is not initialized correctly...
            checkSwallow(t);
        }
    }

    public static String padBefore(int i, String pad, int length)
    {
        return padBefore(String.valueOf(i), pad, length);
    }

    /**
     * The whole pad is prepended on each pass, so the result can overshoot: "7" with "00" and
     * length 4 becomes "007", then "00007". An empty pad never lengthens the string, so pad must
     * be non-empty whenever s is shorter than length.
     */
    public static String padBefore(String s, String pad, int length)
    {
        // Function: Pads the beginning of string s with the pad string until
        // the length of the returned string reaches at least length.
        // Usage: (not exhaustive)
        // padBefore(1, "00", 5) ==> "00001"
        // padBefore(2, "00", 5) ==> "00002"
        String                          answer = s;

        while (answer.length() < length)
        {
            answer = pad + answer;
        }

        return answer;
    }

    /**
     * Logs the status, then sends it as a GET to serverAndPort plus /post-status.html with the
     * URL-encoded marker, item id, status name and mode ("na" when mode is null). Failures in
     * either step, other than ThreadDeath, are swallowed, so posting never raises an error to the
     * caller.
     */
    public static void postStatus
        (
            String serverAndPort,
            String erMarker,
            String itemId,
            Status status,
            PlayerMode mode
        )
    {
        // Debugging stuff
        try
        {
            if (itemId != null && itemId.length() > 0)
            {
                LOGGER.warning("Item status for <" + itemId + "> = <" +
                    status.getFullName() + ">");
            }
            else
            {
                LOGGER.warning("Status = <" + status.getFullName() + ">");
            }
        }
        catch (Throwable t)
        {
            Utilities.checkSwallow(t);
        }

        try
        {
            String erMarkerParameter = safeEncode(erMarker);
            String itemIdParameter = safeEncode(itemId);
            String statusParameter = safeEncode(status.getFullName());
            String modeParameter = safeEncode(mode == null ? "na" :
                mode.getFullMode());

            String parameters = "ER_MARKER=" + erMarkerParameter +
                "&" + "ITEM_ID" + "=" + itemIdParameter +
                "&" + "STATUS" + "=" + statusParameter +
                "&" + "MODE" + "=" + modeParameter;

            URL url = new URL(serverAndPort + "/post-status.html?" + parameters);

            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();

            InputStream in = urlConnection.getInputStream();
            // The response body is read in full and discarded; only the request itself matters.
            readString(in);
            in.close();
        }
        catch (Throwable t)
        {
            Utilities.checkSwallow(t);
        }
    }

    public static byte[] readBytes(String fileName) throws Exception
    {
        return readBytes(new File(fileName));
    }

    public static byte[] readBytes(File file) throws Exception
    {
        InputStream in = null;

        try
        {
            in = new FileInputStream(file);
            return readBytes(in);
        }
        finally
        {
            safeClose(in);
        }
    }

    /**
     * Leaves in open; the File overload closes its own stream in a finally block.
     */
    public static byte[] readBytes(InputStream in) throws Exception
    {
        ByteArrayOutputStream   out = new ByteArrayOutputStream();
        copy(in, out, false);

        return out.toByteArray();
    }

    public static String readString(File file) throws Exception
    {
        InputStream in = null;

        try
        {
            in = new FileInputStream(file);
            return readString(in);
        }
        finally
        {
            safeClose(in);
        }
    }

    /**
     * Decodes with the platform default charset, since the reader is given none. Loops until read
     * returns -1, appending only positive counts, and leaves the stream open.
     */
    public static String readString(InputStream in) throws Exception
    {
        InputStreamReader   reader = new InputStreamReader(in);
        StringBuilder       builder = new StringBuilder();
        char[]              buffer = new char[DEFAULT_IO_BUFFER_SIZE];
        int                 numRead = 0;

        while (numRead >= 0)
        {
            numRead = reader.read(buffer, 0, buffer.length);

            if (numRead > 0)
            {
                builder.append(buffer, 0, numRead);
            }
        }

        return builder.toString();
    }

    public static void reportMemory(String label)
    {
        long freeMemory = Runtime.getRuntime().freeMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        long usedMemory = totalMemory - freeMemory;

        // Reports only usage of at least THRESHOLD bytes, then forces a garbage collection and
        // prints usage again for comparison.
        if (usedMemory >= THRESHOLD)
        {
            System.out.println("        <" + label + ">   ==>  " +
                toMemoryString(usedMemory) + "   ***MEM***");
            Runtime.getRuntime().gc();
            freeMemory = Runtime.getRuntime().freeMemory();
            totalMemory = Runtime.getRuntime().totalMemory();
            usedMemory = totalMemory - freeMemory;
            System.out.println("        <AFTER GC>   ==>  " +
                toMemoryString(usedMemory) + "   ***MEM***");
        }
    }

    /**
     * Prints used heap as total minus free; with garbageCollect true it also runs the collector
     * and prints the before and after values separated by a slash.
     */
    public static void reportMemorySimple(boolean garbageCollect)
    {
        long freeMemory = Runtime.getRuntime().freeMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        long usedMemory = totalMemory - freeMemory;

        if (garbageCollect)
        {
            Runtime.getRuntime().gc();
            freeMemory = Runtime.getRuntime().freeMemory();
            totalMemory = Runtime.getRuntime().totalMemory();
            long usedMemoryAfter = totalMemory - freeMemory;
            System.out.println("MEMORY = " + Utilities.toMemoryString(usedMemory) +
                " / " + Utilities.toMemoryString(usedMemoryAfter));
        }
        else
        {
            System.out.println("MEMORY = " + Utilities.toMemoryString(usedMemory));
        }
    }

    /**
     * Accepts null, so finally blocks can call it when opening failed; close failures are dropped
     * without logging and only ThreadDeath escapes.
     */
    public static void safeClose(InputStream in)
    {
        if (in != null)
        {
            try
            {
                in.close();
            }
            catch (Throwable t)
            {
                check(t);
            }
        }
    }

    public static void safeClose(OutputStream out)
    {
        if (out != null)
        {
            try
            {
                out.close();
            }
            catch (Throwable t)
            {
                check(t);
            }
        }
    }

    /**
     * Form-encodes as UTF-8 for query strings, so a space becomes + and & becomes %26. On any
     * failure other than ThreadDeath the parameter comes back unencoded.
     */
    public static String safeEncode(String parameter)
    {
        try
        {
            return URLEncoder.encode(parameter, "UTF-8");
        }
        catch (Throwable t)
        {
            // Should never happen...
            check(t);
            return parameter;
        }
    }

    public static void setPtaPlayerFeaturesString(String s)
    {
        PTA_PLAYER_FEATURES = s;
    }
    
    public static void setSabotage(String sabotageString)
    {
        // Always disable all sabotage first
        clearAllSabotage();

        // An empty or whitespace-only string leaves every flag cleared and SABOTAGE_STRINGS null.
        if (isEmptyOrBlank(sabotageString))
        {
            // No sabotage at all -- just return
            return;
        }
        
        // Parse the comma-delimited targets
        try
        {
            // Splits on commas without trimming, so "a, b" looks up "a" and " b".
            SABOTAGE_STRINGS = sabotageString.split(",");
            
            // Loop over the sabotage strings and sabotage all statuses that match
            for (int i = 0; i < SABOTAGE_STRINGS.length; i++)
            {
                // A target with no matching status is only logged at FINEST; the remaining targets
                // are still processed.
                Status status = Status.getStatusBySabotageTarget(SABOTAGE_STRINGS[i]);
                
                if (status != null)
                {
                    status.setSabotaged(true);
                    LOGGER.finest("\n\n\nHEY SAM: " + status.getFullName() +
                        " is sabotaged\n\n\n");
                }
                else
                {
                    LOGGER.finest("\n\n\nHEY SAM: No status match for <" +
                        SABOTAGE_STRINGS[i] + ">\n\n\n");
                }
            }
        }
        catch (Throwable t)
        {
            checkSwallow(t);    
        }
    }
    
    /**
     * Splits on a literal separator rather than a regular expression as String.split does, and
     * keeps every empty piece: "a;;b;" with ";" gives a, an empty piece, b and another empty
     * piece. A string without the separator gives a one-element list. The separator must be
     * non-empty, because indexOf of an empty string always matches at the current position and the
     * loop would never advance.
     */
    public static List simpleSplit(String s, String separator)
    {
        // Split on a separator string
        List answer = new ArrayList();
        int currentPosition = 0;
        int nextSeparator = s.indexOf(separator);
        
        while (nextSeparator >= 0)
        {
            answer.add(s.substring(currentPosition, nextSeparator));
            
            // Move up
            currentPosition = nextSeparator + separator.length();
            
            // Next occurrence
            nextSeparator = s.indexOf(separator, currentPosition);
        }
        
        // The last one
        answer.add(s.substring(currentPosition));
        
        // All done
        return answer;
    }

    /**
     * Zero and negative values return at once; Thread.sleep would throw IllegalArgumentException
     * for a negative time.
     */
    public static void sleep(long millisecondsToSleep) throws InterruptedException
    {
        // Negative periods don't sleep properly
        if (millisecondsToSleep > 0)
        {
            Thread.sleep(millisecondsToSleep);
        }
    }

    /**
     * Gives the same text as toString(Throwable); ignore and swallow use it to build their log
     * lines.
     */
    public static String stackTrace(Throwable t)
    {
        return toString(t);
    }

    public static String stringFromMessage(String message) throws Exception
    {
        return ServerDecode.decodeStr(message);
    }

    public static void swallow(Throwable t)
    {
        swallow(t.getMessage(), t);
    }

    public static void swallow(String s, Throwable t)
    {
        LOGGER.warning("Swallowed Exception: " + s + "\n" + stackTrace(t));
    }

    public static String toMemoryString(long memory)
    {
        // Integer division truncates: 1572864 bytes (1.5 MB) prints as "1 MB", and anything below
        // 1048576 bytes as "0 MB".
        long memoryInMegaBytes = memory / (1024 * 1024);

        return memoryInMegaBytes + " MB";
    }

    /**
     * Prints the stack trace, including any chain of causes, into a string.
     */
    public static String toString(Throwable t)
    {
        try
        {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            t.printStackTrace(printWriter);
            printWriter.flush();

            return stringWriter.toString();
        }
        catch (Throwable e)
        {
            // Avoid recursion on programming error
            check(e);
            return "Unable to retrieve stack trace";
        }
    }

    public static void writeBytes(String fileName, byte[] data) throws Exception
    {
        writeBytes(new File(fileName), data);
    }

    /**
     * Creates or overwrites the file with exactly data; the stream is closed in finally even when
     * the write fails.
     */
    public static void writeBytes(File file, byte[] data) throws Exception
    {
        OutputStream                    out = null;

        try
        {
            out = new FileOutputStream(file);
            out.write(data);
        }
        finally
        {
            safeClose(out);
        }
    }

}
