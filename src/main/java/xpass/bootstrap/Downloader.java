package xpass.bootstrap;

import java.io.File;
import java.net.URL;

import javax.swing.ProgressMonitor;

/**
 * Download a single file or a group of chunks of a larger file. If a chunk already exists and is the
 * proper size/checksum then it is not downloaded.
 */
public class Downloader {

    protected URL baseUrl;

    protected FileInfo fileInfo;

    protected byte[] downloadedData;
    
    /** A directory where chunks are stored. */
    protected File workDirectory;

    protected boolean isCanceled = false;

    public Downloader(URL baseUrl, String fileSpec, File workDirectory) {
        super();
        this.baseUrl = baseUrl;
        this.fileInfo = new FileInfo();
        fileInfo.parseSpec(fileSpec);
        this.workDirectory = workDirectory;
    }

    public Downloader(URL baseUrl, FileInfo fileInfo, File workDirectory) {
	super();
	this.baseUrl = baseUrl;
	this.fileInfo = fileInfo;
	this.workDirectory = workDirectory;
    }

    public byte[] download(ProgressMonitor progressMonitor, int progressSoFar) {
	return download(progressMonitor, progressSoFar, 1);
    }

    /**
     * Chunked files go to ChunkDownloader, which caches pieces in workDirectory; others download
     * whole. Cancel is read from both the downloader and the monitor, so a late cancel is still
     * reported.
     */
    public byte[] download(ProgressMonitor progressMonitor, int progressSoFar, int numberOfTries) {
	if (fileInfo.hasChunks()) {
	    ChunkDownloader chunkDownloader = new ChunkDownloader(baseUrl, fileInfo, workDirectory);
	    downloadedData = chunkDownloader.download(progressMonitor, progressSoFar, numberOfTries);
	    isCanceled = chunkDownloader.isCanceled() || progressMonitor.isCanceled();
	}
	else {
	    AtomicDownloader atomicDownloader = new AtomicDownloader(baseUrl, fileInfo);
	    downloadedData = atomicDownloader.download(progressMonitor, progressSoFar, numberOfTries);
	    isCanceled = atomicDownloader.isCanceled() || progressMonitor.isCanceled();
	}
	// Null means failure or cancel; use isCanceled to tell them apart.
	return downloadedData;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

}
