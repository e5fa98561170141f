package xpass.bootstrap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an object that knows how to obtain the important information about Packet Tracer
 * installations on the underlying computer/operating system.
 *
 */
public class PacketTracerLocator
{
    /**
     *  The home directory.
     */
    protected File homeDirectory;

    /**
     *  The Packet Tracer executable full name.
     */
    protected String executableFullName;

    /**
     *  The Packet Tracer executable string.
     */
    protected String executableString;

    /**
     * The generic OS name (e.g., Linux, Windows).
     */
    protected String genericOsName;

    /**
     *  The path separator used by the underlying OS.
     */
    protected String pathSeparator;

    /**
     *  The path environment variable used by the underlying OS.
     */
    protected String pathVariable;

    /**
     * The save sub-directory for the operating system.
     */
    protected String saveSubDirectory;

    /**
     *  The possible executable full names.
     */
    protected List possibleExecutableFullNames = new ArrayList();

    /**
     *  The default environment variables to check for home directory, separated by comma (e.g., PTHOME,PT_HOME...).
     */
    public static final String DEFAULT_ENV_VARS_STRING = 
        "PTHOME,PT_HOME,PT10HOME,PT9HOME,PT8HOME,PT7HOME,PT6HOME,PT5HOME,PT_LAUNCH_DIR,PTDIR";

    /**
     *  Default constructor.
     */
    public PacketTracerLocator()
    {
        // The default checks the listed variables in order, so a version-specific name such as
        // PT10HOME is only consulted when PTHOME and PT_HOME are unset or name paths that don't
        // exist.
        this(DEFAULT_ENV_VARS_STRING);
    }

    /**
     *  The primary constructor.
     *
     * @param environmentVariableNamesString The list of environment variables to check for home directory.
     */
    public PacketTracerLocator(String environmentVariableNamesString)
    {
        super();

        // Order matters here. The OS step sets pathVariable, pathSeparator and the candidate
        // executable names that the home search reads. An unsupported OS throws an Error out of
        // the constructor.
        initializeBasedOnOs();

        homeDirectory = findHomeDirectory(environmentVariableNamesString);
        
        // Runs last because it builds executableString from the home directory found above; on
        // Windows it also uses the executableFullName chosen during the search.
        completeInitializationBasedOnOs();
    }

    /**
     *  Returns the Packet Tracer executable string.
     *
     * @return The Packet Tracer executable string.
     */
    public String getExecutableString()
    {
        return executableString;
    }

    /**
     *  Returns the path separator.
     *
     * @return The path separator.
     */
    public String getPathSeparator()
    {
        return pathSeparator;
    }

    /**
     *  Returns the path variable.
     *
     * @return The path variable.
     */
    public String getPathVariable()
    {
        return pathVariable;
    }

    /**
     *  Returns the Packet Tracer home directory.
     *
     * @return The Packet Tracer home directory.
     */
    public File getHomeDirectory()
    {
        return homeDirectory;
    }

    /**
     *  Returns the Packet Tracer bin directory.
     *
     * @return The Packet Tracer bin directory.
     */
    public File getBinDirectory()
    {
        // A new File on each call; for home /opt/pt this is /opt/pt/bin.
        return new File(homeDirectory, "bin");
    }

    /**
     *  Returns the Packet Tracer save directory.
     *
     * @return The Packet Tracer save directory.
     */
    public File getSaveDirectory()
    {
        return new File(homeDirectory, saveSubDirectory);
    }

    /**
     *  Reports whether the Packet Tracer executable exists.
     *
     * @return Whether the Packet Tracer executable exists.
     */
    public boolean executableExists()
    {
        if (executableString == null)
        {
            return false;
        }

        // Only existence is checked, not whether the path is a file or can be run.
        File executable = new File(executableString);
        
        return executable.exists();
    }

    /**
     *  Initializes the fields that are OS-specific.
     */
    protected void initializeBasedOnOs()
    {
        if (Utilities.isLinux())
        {
            initializeForLinux();
        }
        else if (Utilities.isWindows())
        {
            initializeForWindows();
        }
        else
        {
            // The message includes os.name, or "none" when that property is missing.
            throw new Error("Your operating system isn't supported by the Packet Tracer Skills Assessment Player." +
                "\n\tOperating System Information: " + System.getProperty("os.name", "none"));
        }
    }

    /**
     *  Initializes the fields for Linux.
     */
    protected void initializeForLinux()
    {
        genericOsName = "Linux";
        pathSeparator = ":";
        pathVariable = "PATH";

        // Executable full names.
        possibleExecutableFullNames.add("PacketTracer10");
        possibleExecutableFullNames.add("PacketTracer9");
        possibleExecutableFullNames.add("PacketTracer8");
        possibleExecutableFullNames.add("PacketTracer7");
        possibleExecutableFullNames.add("PacketTracer6");
        possibleExecutableFullNames.add("PacketTracer5");

        saveSubDirectory = "SAVES";
        possibleExecutableFullNames.add("PacketTracer");
    }

    /**
     *  Initializes the fields for Windows.
     */
    protected void initializeForWindows()
    {
        genericOsName = "Windows";
        pathSeparator = ";";
        pathVariable = "Path";
        
        // Executable full names.
        possibleExecutableFullNames.add("PacketTracer10.exe");
        possibleExecutableFullNames.add("PacketTracer9.exe");
        possibleExecutableFullNames.add("PacketTracer8.exe");
        possibleExecutableFullNames.add("PacketTracer7.exe");
        possibleExecutableFullNames.add("PacketTracer6.exe");
        possibleExecutableFullNames.add("PacketTracer5.exe");
        // Checked in list order by setExecutableNameForWindows, so the highest numbered name
        // present in bin wins and the unnumbered name is the last resort.
        possibleExecutableFullNames.add("PacketTracer.exe");

        saveSubDirectory = "saves";
    }

    /**
     *  Completes initialization based on the OS.
     */
    protected void completeInitializationBasedOnOs()
    {
        if (Utilities.isLinux())
        {
            completeInitializationForLinux();
        }
        else if (Utilities.isWindows())
        {
            completeInitializationForWindows();
        }
        else
        {
            throw new Error("Your operating system isn't supported by the Packet Tracer Skills Assessment Player." +
                "\n\tOperating System Information: " + System.getProperty("os.name", "none"));
        }
    }

    /**
     *  Completes initialization based on Linux.
     */
    protected void completeInitializationForLinux()
    {
        // The Linux launcher sits in the home directory itself, not in bin; e.g. home /opt/pt
        // gives /opt/pt/packettracer.
        executableString = getHomeDirectory() + "/" + "packettracer";
    }

    /**
     *  Completes initialization based on Windows.
     */
    protected void completeInitializationForWindows()
    {
        // A forward slash is accepted as a separator by java.io.File on Windows as well.
        executableString = getBinDirectory() + "/" + executableFullName;
    }

    /**
     *  Finds the Packet Tracer home directory.
     *
     * @param environmentVariableNamesString The list of environment variables to check for home directory.
     * @return The Packet Tracer home directory.
     */
    protected File findHomeDirectory(String environmentVariableNamesString)
    {
        try
        {
            // Records the raw path and PTDIR values first; any Throwable here goes to
            // Utilities.check and is otherwise ignored, so the search below still runs.
            JreInfo.soleInstance().osPath().setValue(System.getenv(pathVariable));
            JreInfo.soleInstance().osPtDir().setValue(System.getenv("PTDIR"));
        }
        catch (Throwable t)
        {
            Utilities.check(t);
            // Just eat these.
        }

        // Lookup order: the listed environment variables, then the path entries, then the fixed
        // /opt/pt default.
        File ptHome = searchEnvironmentVariables(environmentVariableNamesString); 
        if (ptHome != null)
        {
            return ptHome;
        }

        ptHome = searchPath(); 
        if (ptHome != null)
        {
            return ptHome;
        }
        
        // Returned when nothing was found, even if it doesn't exist; callers can test
        // executableExists().
        return new File("/opt/pt");
    }

    /**
     *  Searches the environment variables for the Packet Tracer home directory.
     *
     * @param environmentVariableNamesString The list of environment variables to check for home directory.
     * @return The Packet Tracer home directory.
     */
    protected File searchEnvironmentVariables(String environmentVariableNamesString)
    {
        // A null list skips straight to the path search.
        if (environmentVariableNamesString == null)
        {
            return null;
        }
        
        // Names are not trimmed, so "PTHOME, PT_HOME" looks up a variable whose name starts with a
        // space.
        String[] environmentVariableNames = environmentVariableNamesString.split(",");
        for (int i = 0; i < environmentVariableNames.length; i++)
        {
            // Get the value of the ith environment variable.
            String environmentVariableName = environmentVariableNames[i];
            String environmentVariableValue = System.getenv(environmentVariableName);
            if (environmentVariableValue != null)
            {
                // See if this environment variable seems to be the Packet Tracer home directory.
                try
                {
                    File ptHome = new File(environmentVariableValue);
                    // Any existing path is accepted, file or directory, and the first match ends
                    // the search even if no executable is found under it.
                    if (ptHome.exists())
                    {
                        // The ptHome exists -- try multiple executable names.
                        setExecutableNameBasedOnOs(ptHome);

                        return ptHome;
                    }
                }
                catch (Throwable t)
                {
                    Utilities.check(t);
                    // Just eat these.
                }
            }
        }

        return null;
    }

    /**
     *  Finds Packet Tracer by searching the PATH.
     *
     * @return The Packet Tracer home directory.
     */
    protected File searchPath()
    {
        String path = getPath();
        // split treats the separator as a regular expression; ':' and ';' have no special meaning
        // there.
        String[] pathDirs = path.split(pathSeparator);

        for (int i = 0; i < pathDirs.length; i++)
        {
            String pathDirString = pathDirs[i];
            try
            {
                File pathDir = new File(pathDirString);
                if (pathDir.exists())
                {
                    // A match is a path entry such as <home>/bin, so its parent is taken as the
                    // home, and the setter looks for the executable in the home's bin. An entry
                    // with no parent gives null, and the caller falls back to /opt/pt.
                    setExecutableNameBasedOnOs(pathDir.getParentFile());
                    if (executableFullName == null)
                    {
                        continue;
                    }
                    return pathDir.getParentFile();
                }
            }
            catch (Throwable t)
            {
                Utilities.check(t);
                // Just eat these.
            }
        }
        
        return null;
    }

    /**
     *  Sets the executable name based on the underlying OS.
     *
     * @param homeDir The directory where Packet Tracer appears to live.
     */
    protected void setExecutableNameBasedOnOs(File homeDir)
    {
        if (Utilities.isLinux())
        {
            setExecutableNameForLinux(homeDir);
        }
        else if (Utilities.isWindows())
        {
            setExecutableNameForWindows(homeDir);
        }
        else
        {
            throw new Error("Your operating system isn't supported by the Packet Tracer Skills Assessment Player." +
                "\n\tOperating System Information: " + System.getProperty("os.name", "none"));
        }
    }

    /**
     *  Sets the executable name based on Linux.
     *
     * @param homeDir The directory where Packet Tracer appears to live.
     */
    protected void setExecutableNameForLinux(File homeDir)
    {
        // Overwritten by completeInitializationForLinux, which uses the final home directory.
        executableString = homeDir + "/" + "packettracer";
        // As on Windows, the candidates are looked for in <homeDir>/bin, which the path search
        // needs to recognize a home.
        File binDirectory = new File(homeDir, "bin");
        for (int i = 0; i < possibleExecutableFullNames.size(); i++)
        {
            String possibleExecutableName = (String) possibleExecutableFullNames.get(i);
            if (new File(binDirectory, possibleExecutableName).exists())
            {
                executableFullName = possibleExecutableName;
                return;
            }
        }
    }

    /**
     *  Sets the executable name based on Windows.
     *
     * @param homeDir The directory where Packet Tracer appears to live.
     */
    protected void setExecutableNameForWindows(File homeDir)
    {
        // Candidates are looked for in <homeDir>/bin; if none exists, executableFullName keeps its
        // previous value.
        File binDirectory = new File(homeDir, "bin");
        for (int i = 0; i < possibleExecutableFullNames.size(); i++)
        {
            String possibleExecutableName = (String) possibleExecutableFullNames.get(i);
            File executableFile = new File(binDirectory, possibleExecutableName);
            if (executableFile.exists())
            {
                executableFullName = possibleExecutableName;
                return;
            }
        }
    }

    /**
     *  Retrieves the PATH.
     *
     * @return The PATH.
     */
    protected String getPath()
    {
        return System.getenv(pathVariable);
    }
}
