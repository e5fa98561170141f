/*
 * Fetches one file, either whole or a single chunk, from a URL built by resolving the info's
 * download file name against a base URL. It then checks the bytes against the info's length and
 * checksum, retries a set number of times and records whether the user cancelled.
 */
package xpass.bootstrap;

import java.net.URL;

import javax.swing.ProgressMonitor;

/** Download a single atomic file. */
public class AtomicDownloader {

	protected URL baseUrl;

	protected byte[] downloadedData;

	protected AbstractFileInfo fileInfo;

	protected boolean isCanceled = false;

	/** fileInfoSpec is a FileInfo spec string. */
	public AtomicDownloader(URL baseUrl, String fileInfoSpec) {
		super();
		this.baseUrl = baseUrl;
		fileInfo = new FileInfo();
		fileInfo.parseSpec(fileInfoSpec);
	}

	public AtomicDownloader(URL baseUrl, AbstractFileInfo fileInfo) {
		super();
		this.baseUrl = baseUrl;
		this.fileInfo = fileInfo;
	}

	public byte[] download(ProgressMonitor progressMonitor, int progressSoFar) {
		return download(progressMonitor, progressSoFar, 1);
	}

	/**
	 * Recursion counts numberOfTries down. With 2, a first attempt that throws or fails validation
	 * calls this method with 1, then with 0, which returns null. An OperationCanceled stops at
	 * once with no further tries.
	 */
	public byte[] download(ProgressMonitor progressMonitor, int progressSoFar, int numberOfTries) {
		if (numberOfTries == 0) {
			return null;
		}
		try {
			downloadedData = innerDownload(progressMonitor, progressSoFar);
			if (fileInfo.validate(downloadedData)) {
				return downloadedData;
			}
		}
		catch (Throwable t) {
			Utilities.checkSwallow(t);
			if (t instanceof OperationCanceled) {
				isCanceled = true;
				return null;
			}
		}
		return download(progressMonitor, progressSoFar, numberOfTries - 1);
	}

	public URL getBaseUrl() {
		return baseUrl;
	}

	public byte[] getDownloadedData() {
		return downloadedData;
	}

	public AbstractFileInfo getFileInfo() {
		return fileInfo;
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	protected byte[] innerDownload(ProgressMonitor progressMonitor, int progressSoFar)
		throws Exception {
		// The name is resolved relative to baseUrl, and for a ChunkInfo it carries the padded
		// chunk prefix and a .chunk suffix.
		URL newUrl = new URL(baseUrl, fileInfo.getDownloadFileName());
		return Utilities.downloadBytes(newUrl, progressMonitor, progressSoFar);
	}

}
