package xpass.client.pt;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import xpass.bootstrap.PacketTracerLocator;
import xpass.client.result.IosCommandEntry;
import xpass.client.result.IosLog;
import xpass.client.util.general.Constants;
import xpass.client.util.general.ProcessReadThread;
import xpass.client.worker.ProgressTracker;
import xpass.ipc.IpcConnection;
import xpass.ipc.generated.sim.CommandLogEntry;
import xpass.ipc.generated.sim.Device;
import xpass.ipc.generated.system.ActivityFile;
import xpass.ipc.generated.system.ScriptEngine;

/**
 * The connection to the network simulator: starts the executable that the locator finds on an
 * item, talks to it through its IPC port, and reads the student's work out of it for the engine.
 */
public class PacketTracer
{
    protected PacketTracerLocator locator;
    protected Process process;
    protected ProcessReadThread readThread;
    protected IpcConnection connection;

    public PacketTracer(PacketTracerLocator locator)
    {
        this.locator = locator;
    }

    /**
     * Asks the installation for its version, which works without an item open.
     *
     * @param timeoutInSeconds How long the executable may take to answer.
     * @return The installed version, such as 8.2.1.
     */
    public String getVersion(int timeoutInSeconds) throws Exception
    {
        Process versionProcess = new ProcessBuilder(locator.getExecutableString(), "--version")
            .redirectErrorStream(true).start();
        if (!versionProcess.waitFor(timeoutInSeconds, TimeUnit.SECONDS))
        {
            versionProcess.destroyForcibly();
            throw new Exception("No version from " + locator.getExecutableString() + " within " + timeoutInSeconds + " seconds");
        }
        String output = new String(versionProcess.getInputStream().readAllBytes()).trim();
        if (versionProcess.exitValue() != 0)
        {
            throw new Exception("The version check of " + locator.getExecutableString() + " failed: " + output);
        }
        return output;
    }

    /**
     * Starts the simulator on the item and waits until it answers on the given IPC port.
     */
    public void open(File itemFile, int port, ProgressTracker tracker) throws Exception
    {
        process = new ProcessBuilder(locator.getExecutableString(), "--ipc-port", String.valueOf(port), itemFile.getAbsolutePath())
            .redirectErrorStream(true).start();
        readThread = new ProcessReadThread(process, LOGGER);
        readThread.start();
        if (tracker != null)
            tracker.advance("Opening Step 1");

        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(OPEN_TIMEOUT_IN_SECONDS);
        while (connection == null)
        {
            try
            {
                connection = IpcConnection.connect(port);
            }
            catch (IOException e)
            {
                // Not listening yet; give up once the simulator has ended or the time is over.
                if (!process.isAlive() || System.currentTimeMillis() > deadline)
                {
                    process.destroyForcibly();
                    throw new Exception("The simulator didn't answer on port " + port + " for " + itemFile, e);
                }
                Thread.sleep(100);
            }
        }
        if (tracker != null)
            tracker.advance("Opening Step 2");
    }

    public boolean isRunning()
    {
        return process != null && process.isAlive();
    }

    /**
     * Closes the IPC connection, which ends the simulator, and ends it by force if it doesn't end
     * in time. Does nothing when it isn't open.
     */
    public void close()
    {
        if (connection != null)
        {
            connection.close();
            connection = null;
        }
        if (process != null)
        {
            try
            {
                if (!process.waitFor(CLOSE_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS))
                    process.destroyForcibly().waitFor();
            }
            catch (InterruptedException e)
            {
                process.destroyForcibly();
                Thread.currentThread().interrupt();
            }
            readThread.beDone();
        }
    }

    public ActivityFile getActivityFile()
    {
        return connection.getActivityFile();
    }

    public ScriptEngine getActivityScriptEngine()
    {
        return getActivityFile().getScriptEngine();
    }

    /**
     * Runs the activity's scripts; false when they fail.
     */
    public boolean evaluateScriptEngine()
    {
        return getActivityScriptEngine().run();
    }

    public String getProficiencyModelXml()
    {
        return getActivityFile().getProficiencyModelXml();
    }

    public List<Device> getAllDevices()
    {
        return getActivityFile().getDevices();
    }

    /**
     * Returns the running configuration of the named device, or null when there is no such device.
     */
    public String getRunningConfig(String deviceName)
    {
        for (Device device : getAllDevices())
        {
            if (device.getName().equals(deviceName))
                return device.getRunningConfig();
        }
        return null;
    }

    /**
     * Returns the starting log, when there is one, followed by the commands logged in the simulator.
     */
    public IosLog getIosLog(ProgressTracker tracker, IosLog startingLog)
    {
        IosLog log = new IosLog();
        if (startingLog != null)
            log.add(startingLog.getEntries());
        for (CommandLogEntry logEntry : getActivityFile().getCommandLog())
        {
            IosCommandEntry entry = new IosCommandEntry();
            entry.setDevice(logEntry.getDeviceName());
            entry.setDeviceTime(logEntry.getTime());
            entry.setPrompt(logEntry.getPrompt());
            entry.setCommand(logEntry.getCommand());
            log.addEntry(entry);
        }
        if (tracker != null)
            tracker.advance(Constants.SUBMIT_PROGRESS_WORK_PRODUCT_EXTRACTION_LOG);
        return log;
    }

    /**
     * Returns the activity file, with the student's work, as saved now.
     */
    public byte[] extractBytes()
    {
        return getActivityFile().saveToBytes();
    }

    protected static final int OPEN_TIMEOUT_IN_SECONDS = 60;
    protected static final int CLOSE_TIMEOUT_IN_SECONDS = 5;

    public static Logger LOGGER = Logger.getLogger(PacketTracer.class.getName());
}
