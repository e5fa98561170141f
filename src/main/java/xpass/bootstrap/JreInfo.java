/*
 * Holds one shared set of named JreDatum diagnostics and reports on them. Each datum is a fixed
 * field created with a display label and a key name. Callers reach a datum through its accessor,
 * fill it with the JreDatum setters, and read back either a text report from toString or a list of
 * error-status data from getErrors. soleInstance() creates the single object on its first call and
 * returns that object on every later call.
 */
package xpass.bootstrap;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public  class JreInfo
  {
    /**
     * Each datum is given its display label first and its key name second; the report prints the
     * label.
     */
    protected JreDatum availablePorts = new JreDatum("Available Ports", "availablePorts");
    protected JreDatum browserName = new JreDatum("Browser Name", "browserName");
    /**
     * Shares the label Browser Name with browserName, so the report prints two lines with that
     * label; only the key names tell them apart. browserVersionFromJre does the same with Browser
     * Version.
     */
    protected JreDatum browserNameFromJre = new JreDatum("Browser Name", "browserNameFromJRE");
    protected JreDatum browserVendorFromJre = new JreDatum("Browser Vendor", "browserVendorFromJRE");
    protected JreDatum browserVersion = new JreDatum("Browser Version", "browserVersion");
    protected JreDatum browserVersionFromJre = new JreDatum("Browser Version", "browserVersionFromJRE");
    protected JreDatum download = new JreDatum("Large File Download Capability", "download");
    protected JreDatum httpAgent = new JreDatum("Browser Agent Name", "httpAgent");
    protected JreDatum jreVendor = new JreDatum("JRE Vendor", "jreVendor");
    protected JreDatum jreVersion = new JreDatum("JRE Version", "jreVersion");
    protected JreDatum osArchitecture = new JreDatum("Operating System Architecture", "osArchitecture");
    protected JreDatum osName = new JreDatum("Operating System Name", "osName");
    protected JreDatum osPath = new JreDatum("Operating System PATH Environment Variable", "osPath");
    protected JreDatum osPtDir = new JreDatum("Operating System PTDIR Environment Variable", "osPtDir");
    protected JreDatum osVersion = new JreDatum("Operating System Version", "osVersion");
    protected JreDatum ptDirectory = new JreDatum("Packet Tracer Deployment Directory", "ptDirectory");
    protected JreDatum ptPortsAvailable = new JreDatum("Packet Tracer IPC Ports Available", "ptPortsAvailable");
    protected JreDatum ptVersion = new JreDatum("Packet Tracer Version", "ptVersion");
    protected JreDatum ptaBuild = new JreDatum("Packet Tracer Skills Assessment Player Build Version", "ptaBuild");
    protected JreDatum ptaFileDate = new JreDatum("Packet Tracer Skills Assessment Player File Date", "ptaFileDate");
    protected JreDatum ptaLoadDate = new JreDatum("Packet Tracer Skills Assessment Player Load Date", "ptaLoadDate");
    protected JreDatum ptaSize = new JreDatum("Packet Tracer Skills Assessment Player JAR Size", "ptaSize");
    protected JreDatum serverBuild = new JreDatum("XPass Server Build Version", "serverBuild");
    protected JreDatum skeletonBuild = new JreDatum("Skeleton JAR Build Version", "skeletonBuild");
    protected JreDatum skeletonLoadDate = new JreDatum("Skeleton JAR Load Date", "skeletonLoadDate");
    protected JreDatum skeletonSize = new JreDatum("Skeleton JAR Size", "skeletonSize");
    protected JreDatum userAgent = new JreDatum("HTTP User Agent", "userAgent");

    /**
     * Set by the first soleInstance() call and kept from then on.
     */
    protected static JreInfo soleInstance;

    /**
     * Protected, so code outside the package and its subclasses obtain the object through
     * soleInstance() instead of constructing one.
     */
    protected JreInfo()
      {
        super();
      }

    /**
     * Prints the report into an in-memory writer and returns its text; the flush makes sure
     * everything written has reached the StringWriter before it is read.
     */
    public String toString()
      {
        StringWriter innerWriter = new StringWriter();
        PrintWriter outerWriter = new PrintWriter(innerWriter);
        toString(outerWriter);
        outerWriter.flush();
        return innerWriter.toString();
      }

    /**
     * Writes one or two lines per datum in this fixed order through JreDatum.toString:
     * "undetermined" for a datum never set, otherwise its current value, plus its first value if
     * that has changed.
     */
    public void toString(PrintWriter writer)
      {
        availablePorts.toString(writer);
        browserName.toString(writer);
        browserNameFromJre.toString(writer);
        browserVendorFromJre.toString(writer);
        browserVersion.toString(writer);
        browserVersionFromJre.toString(writer);
        download.toString(writer);
        httpAgent.toString(writer);
        jreVendor.toString(writer);
        jreVersion.toString(writer);
        osArchitecture.toString(writer);
        osName.toString(writer);
        osPath.toString(writer);
        osPtDir.toString(writer);
        osVersion.toString(writer);
        ptDirectory.toString(writer);
        ptPortsAvailable.toString(writer);
        ptVersion.toString(writer);
        ptaBuild.toString(writer);
        ptaFileDate.toString(writer);
        ptaLoadDate.toString(writer);
        ptaSize.toString(writer);
        serverBuild.toString(writer);
        skeletonBuild.toString(writer);
        skeletonLoadDate.toString(writer);
        skeletonSize.toString(writer);
        userAgent.toString(writer);
      }

    //
    // Access

    public JreDatum availablePorts()
      {
        // Accessors return the live datum, so setting a value on the result updates this shared
        // report.
        return availablePorts;
      }

    public JreDatum browserName()
      {
        return browserName;
      }

    public JreDatum browserNameFromJre()
      {
        return browserNameFromJre;
      }

    public JreDatum browserVendorFromJre()
      {
        return browserVendorFromJre;
      }

    public JreDatum browserVersion()
      {
        return browserVersion;
      }

    public JreDatum browserVersionFromJre()
      {
        return browserVersionFromJre;
      }

    public JreDatum download()
      {
        return download;
      }

    /**
     * Builds a new list on each call, so callers may change it without touching this object;
     * getErrors and hasErrors scan only what this list holds.
     */
    public List getAllData()
      {
        List answer = new ArrayList();
        answer.add(availablePorts);
        answer.add(browserName);
        answer.add(browserNameFromJre);
        answer.add(browserVendorFromJre);
        answer.add(browserVersion);
        answer.add(browserVersionFromJre);
        answer.add(download);
        answer.add(httpAgent);
        answer.add(jreVendor);
        answer.add(jreVersion);
        answer.add(osArchitecture);
        answer.add(osName);
        answer.add(osPath);
        answer.add(osPtDir);
        answer.add(osVersion);
        answer.add(ptDirectory);
        answer.add(ptPortsAvailable);
        answer.add(ptaBuild);
        answer.add(ptaFileDate);
        answer.add(ptaLoadDate);
        answer.add(ptaSize);
        answer.add(serverBuild);
        answer.add(skeletonBuild);
        answer.add(skeletonLoadDate);
        answer.add(skeletonSize);
        answer.add(userAgent);

        return answer;
      }

    /**
     * Collects, in getAllData order, each listed datum whose status is the error constant; an
     * empty result means no listed datum is in error.
     */
    public List getErrors()
      {
        List answer = new ArrayList();

        List allData = getAllData();
        for (int i = 0; i < allData.size(); i++)
          {
            JreDatum datum = (JreDatum)allData.get(i);
            if (datum.isError())
              {
                answer.add(datum);
              }
          }

        return answer;
      }

    /**
     * Same scan as getErrors, but it stops at the first error found and builds no result list.
     */
    public boolean hasErrors()
      {
        List allData = getAllData();
        for (int i = 0; i < allData.size(); i++)
          {
            JreDatum datum = (JreDatum)allData.get(i);
            if (datum.isError())
              {
                return true;
              }
          }

        return false;
      }

    public JreDatum httpAgent()
      {
        return httpAgent;
      }

    public JreDatum jreVendor()
      {
        return jreVendor;
      }

    public JreDatum jreVersion()
      {
        return jreVersion;
      }

    public JreDatum osArchitecture()
      {
        return osArchitecture;
      }

    public JreDatum osName()
      {
        return osName;
      }

    public JreDatum osPath()
      {
        return osPath;
      }

    public JreDatum osPtDir()
      {
        return osPtDir;
      }

    public JreDatum osVersion()
      {
        return osVersion;
      }

    public JreDatum ptDirectory()
      {
        return ptDirectory;
      }

    public JreDatum ptPortsAvailable()
      {
        return ptPortsAvailable;
      }

    public JreDatum ptVersion()
      {
        return ptVersion;
      }

    public JreDatum ptaBuild()
      {
        return ptaBuild;
      }

    public JreDatum ptaFileDate()
      {
        return ptaFileDate;
      }

    public JreDatum ptaLoadDate()
      {
        return ptaLoadDate;
      }

    public JreDatum ptaSize()
      {
        return ptaSize;
      }

    public JreDatum serverBuild()
      {
        return serverBuild;
      }

    public JreDatum skeletonBuild()
      {
        return skeletonBuild;
      }

    public JreDatum skeletonLoadDate()
      {
        return skeletonLoadDate;
      }

    public JreDatum skeletonSize()
      {
        return skeletonSize;
      }

    public JreDatum userAgent()
      {
        return userAgent;
      }

    /**
     * Creates the instance on first use; later calls return the same object, so data set by one
     * caller is seen by every other caller.
     */
    public static JreInfo soleInstance()
      {
        if (soleInstance == null)
          {
            soleInstance = new JreInfo();
          }

        return soleInstance;
      }
  }
