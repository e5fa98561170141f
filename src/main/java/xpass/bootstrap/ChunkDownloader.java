/*
 * Rebuilds a file described by a FileInfo from its chunks. Each chunk is taken from a copy in the
 * work directory when that copy still matches its length and checksum. Otherwise it is downloaded
 * with AtomicDownloader and saved there for later runs. Bytes are appended in list order, and the
 * joined result is validated against the whole file's info. A file without chunks is handed
 * straight to AtomicDownloader.
 */
package xpass.bootstrap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.swing.ProgressMonitor;

/**
 * Download a collection of chunks of a larger file. If a chunk already exists and is the proper
 * size/checksum then it is not downloaded.
 */
public class ChunkDownloader {

	protected URL baseUrl;

	protected FileInfo fileInfo;

	protected byte[] downloadedData;

	/** A directory where chunks are stored. */
	protected File workDirectory;

	protected boolean isCanceled = false;

	public ChunkDownloader(URL baseUrl, FileInfo fileInfo, File workDirectory) {
		super();
		this.baseUrl = baseUrl;
		this.fileInfo = fileInfo;
		this.workDirectory = workDirectory;
	}

	public byte[] download(ProgressMonitor progressMonitor, int progressSoFar) {
		return download(progressMonitor, progressSoFar, 1);
	}

	/**
	 * Any throwable from the chunk pass goes to Utilities.checkSwallow and is reported as null.
	 * Callers therefore get null for failure, cancellation and bad data alike, and must use
	 * isCanceled to tell a cancel apart.
	 */
	public byte[] download(ProgressMonitor progressMonitor, int progressSoFar, int numberOfTries) {
		if (numberOfTries == 0) {
			return null;
		}
		if (!fileInfo.hasChunks()) {
			AtomicDownloader atomicDownloader = new AtomicDownloader(baseUrl, fileInfo);
			byte[] answer =
				atomicDownloader.download(progressMonitor, progressSoFar, numberOfTries);
			isCanceled = atomicDownloader.isCanceled();
			return answer;
		}
		try {
			downloadedData = innerDownload(progressMonitor, progressSoFar, numberOfTries);
			return downloadedData;
		}
		catch (Throwable t) {
			Utilities.checkSwallow(t);
		}
		return null;
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	/**
	 * progress starts at progressSoFar and grows by each chunk's byte count, so a monitor shared
	 * with earlier work keeps a running total. The monitor is polled before and around each chunk,
	 * so a cancel stops the loop between steps.
	 */
	protected byte[] innerDownload(ProgressMonitor progressMonitor, int progressSoFar,
		int numberOfTries) throws Exception {
		ByteArrayOutputStream totalBytes = new ByteArrayOutputStream();
		int progress = progressSoFar;
		if (progressMonitor.isCanceled()) {
			isCanceled = true;
			return null;
		}
		List chunks = fileInfo.getChunkInfoList().getChunkInfos();
		for (int i = 0; i < chunks.size(); ++i) {
			if (progressMonitor.isCanceled()) {
				isCanceled = true;
				return null;
			}
			ChunkInfo chunkInfo = (ChunkInfo) chunks.get(i);
			// See if we already have the chunk cached.
			File targetFile = new File(workDirectory, chunkInfo.getBaseFileName());
			// The cached file name comes from ChunkInfo.getBaseFileName, which joins the padded
			// chunk number and the base name with a dash.
			if (targetFile.exists() && chunkInfo.validate(targetFile)) {
				if (progressMonitor.isCanceled()) {
					isCanceled = true;
					return null;
				}
				byte[] fileBytes = Utilities.readBytes(targetFile);
				progress += fileBytes.length;
				if (progressMonitor.isCanceled()) {
					isCanceled = true;
					return null;
				}
				progressMonitor.setProgress(progress);
				totalBytes.write(fileBytes, 0, fileBytes.length);
			}
			else {
				// No cached chunk
				AtomicDownloader atomicDownloader = new AtomicDownloader(baseUrl, chunkInfo);
				byte[] chunkBytes = atomicDownloader.download(progressMonitor, progress);
				isCanceled = atomicDownloader.isCanceled();
				if (isCanceled) {
					return null;
				}
				progress += chunkBytes.length;
				if (!chunkInfo.validate(chunkBytes)) {
					return null;
				}
				totalBytes.write(chunkBytes, 0, chunkBytes.length);
				// The chunk is written only after it passes validation, so the cache holds only
				// chunks that matched their length and checksum.
				Utilities.writeBytes(targetFile, chunkBytes);
			}
		}
		if (progressMonitor.isCanceled()) {
			isCanceled = true;
			return null;
		}
		byte[] totalData = totalBytes.toByteArray();
		// A final whole-file check catches chunks that are each valid but do not add up to the
		// file's declared length and checksum.
		return fileInfo.validate(totalData) ? totalData : null;
	}

}
