package xpass.bootstrap;

import java.net.URL;

/**
 * This class represents a simple downloading mechanism.
 * 
 */
public class SimpleDownloader 
{
    // Fields.
    /**
     * The base URL.
     */
    protected URL baseUrl;
    
    /**
     * The file or directory name.
     */
    protected String name;

    /**
     * The downloaded data.
     */
    protected byte[] downloadedData;
    
    /**
     * Primary constructor.
     * 
     * @param baseUrl The base URL.
     * @param name The file name.
     */
    public SimpleDownloader(URL baseUrl, String name)
    {
        super();

        this.baseUrl = baseUrl;
        this.name = name;
    }

    /**
     * Attempts to download the data once.
     * 
     * @return The data that has been downloaded, or null if unsuccessful.
     */
    public byte[] download()
    {
        return download(1);
    }

    /**
     * Actually tries to perform this download. If the download is successful, 
     * the data will be saved in the downloadedData field.
     * 
     * @param numberOfTries The number of times the download will be attempted.
     * @return The data that has been downloaded, or null if unsuccessful. 
     */
    public byte[] download(int numberOfTries)
    {
        // Up to numberOfTries attempts, made by recursion; 0 returns null without trying.
        if (numberOfTries == 0)
        {
            return null;
        }

        try
        {
            // The field changes only on success; after a failed run it still holds any earlier
            // download.
            downloadedData = innerDownload();
            return downloadedData;
        }
        catch (Throwable t)
        {
            // Eat and try again if we should.
            Utilities.checkSwallow(t);
            // Each retry follows immediately, after the throwable is handed to
            // Utilities.checkSwallow.
            return download(numberOfTries - 1);
        }
    }

    /**
     * Returns the base URL.
     * @return The base URL.
     */
    public URL getBaseUrl()
    {
        return baseUrl;
    }

    /**
     * Returns the downloaded data.
     * @return The downloaded data.
     */
    public byte[] getDownloadedData()
    {
        return downloadedData;
    }

    /**
     * Returns the name.
     * @return The name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Actually tries to perform this download.
     * 
     * @return The downloaded data, if successful.  Otherwise, throws an exception.
     * @throws Exception If cannot successfully download.
     */
    protected byte[] innerDownload() throws Exception
    {
        // Resolved relative to baseUrl: with a base path ending in /dir/, name x gives /dir/x;
        // without the trailing slash, /dir is replaced, giving /x.
        URL fullUrl = new URL(baseUrl, name);
        return Utilities.downloadBytes(fullUrl);
    }
}
