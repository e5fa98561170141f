package xpass.client.util.general;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Static file helpers. Every method that goes through IOUtils.copy closes both of the streams it
 * opens.
 */
public class FileUtils {
	/** String used to get system property with the system java.io.tmpdir. */
	public static final String TMP_DIRECTORY_PROPERTY = "java.io.tmpdir";

	/** String used to get system property with the system user.home. */
	public static final String USER_HOME_DIRECTORY_PROPERTY = "user.home";

	public static final File TMP_DIRECTORY = new File(System
			.getProperty(TMP_DIRECTORY_PROPERTY));

	public static final File USER_HOME_DIRECTORY = new File(System
			.getProperty(USER_HOME_DIRECTORY_PROPERTY));

	/**
	 * Compares with < and > instead of subtracting, so long timestamps are never cut down to int.
	 * Equal timestamps give 0, and because Collections.sort is stable those files keep their
	 * listing order.
	 */
	public static final Comparator<File> MODIFICATION_DATE_COMPARATOR = new Comparator<File>() {
		public int compare(File f1, File f2) {
			if (f1.lastModified() < f2.lastModified()) {
				return -1;
			}
			if (f1.lastModified() > f2.lastModified()) {
				return 1;
			}
			return 0;
		}

		public boolean equals(Object o) {
			// never notice that this is not sorting by name
			return false;
		}
	};

	public static final Comparator<File> NAME_COMPARATOR = new Comparator<File>() {
		public int compare(File f1, File f2) {
			// String.compareTo is case-sensitive, so "B.txt" sorts before "a.txt".
			return f1.getName().compareTo(f2.getName());
		}

		public boolean equals(Object o) {
			// never notice that this may not be sorting by modification date
			return false;
		}
	};

	/** Appends the specified contents to the specified file, creating it if necessary. */
	public static void appendToFile(File targetFile, String contents) throws Exception {
		// FileWriter opened with append=true writes after any existing bytes and creates the file
		// if it is missing. The text is encoded in the platform default charset.
		IOUtils.copy(new StringReader(contents), new FileWriter(targetFile, true));
	}

	/** Returns a checksum for the specified file */
	public static long calculateCheckSum(File file) throws Exception {
		// The whole file is held in memory before the checksum is taken.
		byte[] bytes = readFileAsBytes(file);
		CRC32 checkSum = new CRC32();
		checkSum.update(bytes);
		// CRC32 gives an unsigned 32-bit value, so the result is always between 0 and 4294967295.
		return checkSum.getValue();
	}

	/**
	 * Copies the specified sourceDirectory to the specified targetParentDirectory.
	 * Note that this method differs from Java's file.renameTo method in two ways:
	 * <ol><li>The targetParentDirectory specified in this method must not end with
	 * the name of the sourceDirectory.</li>
	 * <li>The targetParentDirectory specified in this method may be any valid directory
	 * and can be in another file system.  The targetParentDirectory will be created
	 * if necessary.</li></ol>
	 */
	public static void copyDirectory(File sourceDirectory, File targetParentDirectory) throws Exception {
		// The copy is placed at targetParentDirectory/<source name>. Passing "a/b" for source "x"
		// produces "a/b/x".
		File targetDirectory = new File(targetParentDirectory, sourceDirectory.getName());
		targetDirectory.mkdirs();
		copyDirectoryContents(sourceDirectory, targetDirectory);
	}

	/**
	 * Copies the contents of the specified sourceDirectory to the specified targetDirectory.
	 * Note that this method differs from Java's file.renameTo method in two ways:
	 * <ol><li>The targetDirectory specified in this method must end with the same name as
	 * the sourceDirectory, if that is your intention.</li>
	 * <li>The targetDirectory specified in this method may be any valid directory
	 * and can be in another file system.  The targetDirectory will be created
	 * if necessary.</li></ol>
	 */
	public static void copyDirectoryContents(File sourceDirectory, File targetDirectory) throws Exception {
		// Subdirectories are handled by copyDirectory, which creates targetDirectory/<name> before
		// copying into it. Entries that are neither regular files nor immediate subdirectories are
		// skipped.
		for (File file : listFiles(sourceDirectory)) {
			File targetFile = new File(targetDirectory, file.getName());
			if (file.isFile()) {
				copyFile(file, targetFile);
			} else if (isProperSubDirectory(file, sourceDirectory)) {
				copyDirectory(file, targetDirectory);
			}
		}
	}

	/**
	 * Copies the specified sourceFile, which may be in any valid directory including
	 * a different file system, to the specified targetFile, which may reside in any
	 * valid directory.  Any needed parent directories for the targetFile will be
	 * created if necessary.  The contents of the targetFile are replaced by the
	 * contents of the sourceFile.
	 */
	public static void copyFile(File sourceFile, File targetFile) throws Exception {
		copyFile(sourceFile, targetFile, true);
	}

	/**
	 * Copies the specified sourceFile, which may be in any valid directory including
	 * a different file system, to the specified targetFile, which may reside in any
	 * valid directory.  Any needed parent directories for the targetFile will be
	 * created if mkdirs is true.  The contents of the targetFile are replaced by the
	 * contents of the sourceFile.
	 */
	public static void copyFile(File sourceFile, File targetFile, boolean mkdirs) throws Exception {
		if (mkdirs) {
			mkParentDirs(targetFile);
		}
		// FileOutputStream truncates an existing targetFile, so its old contents are replaced and
		// not merged.
		try (FileInputStream in = new FileInputStream(sourceFile)) {
			IOUtils.copy(in, new FileOutputStream(targetFile));
		}
	}

	/**
	 * Copies the contents of the specified sourceDirectory to the specified targetDirectory
	 * but only if the files in the sourceDirectory match the specified filter.
	 * Note that this method differs from Java's file.renameTo method in two ways:
	 * <ol><li>The targetDirectory specified in this method must end with the same name as
	 * the sourceDirectory, if that is your intention.</li>
	 * <li>The targetDirectory specified in this method may be any valid directory
	 * and can be in another file system.  The targetDirectory will be created
	 * if necessary.</li></ol>
	 */
	public static void copyFiles(File sourceDirectory, File targetDirectory, FilenameFilter filter) throws Exception {
		// The filter is applied only to names. Matching subdirectories are skipped because of the
		// isFile check. If no file matches, targetDirectory is never created, since only copyFile
		// makes parent directories.
		for (File file : listFiles(sourceDirectory, filter)) {
			File targetFile = new File(targetDirectory, file.getName());
			if (file.isFile()) {
				copyFile(file, targetFile);
			}
		}
	}

	public static File copyFileToDirectory(File sourceFile, File targetDirectory) throws Exception {
		File copiedFile = new File(targetDirectory, sourceFile.getName());
		copyFile(sourceFile, copiedFile);
		return copiedFile;
	}

	/**
	 * Deletes the specified targetDirectory, its contents and all of its subdirectories.
	 * Note that this method will recursively descend the targetDirectory tree.
	 * Proceeds even if an attempt to delete a file fails.
	 * @return true if all deletions were successful
	 */
	public static boolean deleteDirectory(File targetDirectory) throws Exception {
		// A missing directory counts as deleted, so repeated calls return true.
		if (!targetDirectory.exists()) {
			return true;
		}
		// Throws Error, not Exception, so callers that only catch Exception will not swallow it.
		if (targetDirectory.isFile()) {
			throw new Error("FileUtils.deleteDirectory called on file "
					+ safeGetCanonicalPath(targetDirectory));
		}
		// The directory itself is removed only when every entry inside it was removed, because
		// File.delete fails on a non-empty directory.
		boolean success = deleteDirectoryContents(targetDirectory);
		if (success) {
			success = targetDirectory.delete();
		}
		return success;
	}

	/**
	 * Deletes the contents of the specified targetDirectory and all of its subdirectories.
	 * Note that this method will recursively descend the targetDirectory tree.
	 * Proceeds even if an attempt to delete a file fails.
	 * @return true if all deletions were successful
	 */
	public static boolean deleteDirectoryContents(File targetDirectory) throws Exception {
		boolean success = true;
		// A failure does not stop the loop. It only makes the final result false, so as much as
		// possible is still deleted.
		for (File file : listFiles(targetDirectory)) {
			if (file.isFile()) {
				if (!file.delete()) {
					success = false;
				}
			} else if (isProperSubDirectory(file, targetDirectory)) {
				if (!deleteDirectory(file)) {
					success = false;
				}
			}
		}
		return success;
	}

	/** Returns true if the specified file appears to exist in some form or another. */
	public static boolean existsInSomeForm(File file) {
		try {
			// Falls back to lastModified for a path that reports a timestamp even though exists()
			// is false. A null file or any thrown Throwable gives false.
			return file != null && (file.exists() || file.lastModified() > 0);
		} catch (Throwable t) {
			ErrorUtils.check(t);
			return false;
		}
	}

	/**
	 * Returns a list of the contents of the specified directory, in modification date order.
	 */
	public static List<File> getContentsInModificationDateOrder(File directory)
			throws Exception {
		return getContentsInOrder(directory, MODIFICATION_DATE_COMPARATOR);
	}

	/**
	 * Returns a list of the contents of the specified directory, in file name order.
	 */
	public static List<File> getContentsInNameOrder(File directory) throws Exception {
		return getContentsInOrder(directory, NAME_COMPARATOR);
	}

	/**
	 * Returns a list of the contents of the specified directory, in the specified order.
	 */
	@SuppressWarnings("unchecked")
	public static List<File> getContentsInOrder(File directory, Comparator comparator)
			throws Exception {
		List<File> sortedFiles = new ArrayList<File>();
		for (File file : listFiles(directory)) {
			// Keeps regular files and immediate subdirectories. Other entries are dropped before
			// sorting.
			if (file.isFile() || isProperSubDirectory(file, directory)) {
				sortedFiles.add(file);
			}
		}
		Collections.sort(sortedFiles, comparator);
		return sortedFiles;
	}

	/**
	 * Returns a list of the files in the specified directory, in modification date order.
	 */
	public static List<File> getFilesInModificationDateOrder(File directory)
			throws Exception {
		return getFilesInOrder(directory, MODIFICATION_DATE_COMPARATOR);
	}

	/**
	 * Returns a list of the files in the specified directory, in file name order.
	 */
	public static List<File> getFilesInNameOrder(File directory) throws Exception {
		return getFilesInOrder(directory, NAME_COMPARATOR);
	}

	/**
	 * Returns a list of the files in the specified directory, in the specified order.
	 */
	@SuppressWarnings("unchecked")
	public static List<File> getFilesInOrder(File directory, Comparator comparator)
			throws Exception {
		List<File> sortedFiles = new ArrayList<File>();
		for (File file : listFiles(directory)) {
			if (file.isFile()) {
				sortedFiles.add(file);
			}
		}
		Collections.sort(sortedFiles, comparator);
		return sortedFiles;
	}

	/**
	 * Returns a list of the subdirectories of the specified directory, in modification date order.
	 */
	public static List<File> getSubDirectoriesInModificationDateOrder(File directory)
			throws Exception {
		return getSubDirectoriesInOrder(directory, MODIFICATION_DATE_COMPARATOR);
	}

	/**
	 * Returns a list of the subdirectories of the specified directory, in file name order.
	 */
	public static List<File> getSubDirectoriesInNameOrder(File directory) throws Exception {
		return getSubDirectoriesInOrder(directory, NAME_COMPARATOR);
	}

	/**
	 * Returns a list of the subdirectories of the specified directory, in the specified order.
	 */
	@SuppressWarnings("unchecked")
	public static List<File> getSubDirectoriesInOrder(File directory, Comparator comparator)
			throws Exception {
		List<File> sortedFiles = new ArrayList<File>();
		for (File file : listFiles(directory)) {
			if (isProperSubDirectory(file, directory)) {
				sortedFiles.add(file);
			}
		}
		Collections.sort(sortedFiles, comparator);
		return sortedFiles;
	}

	/**
	 * Returns true if and only if the specified subDirectory is an immediate subdirectory of
	 * the specified candidateParentDirectory.
	 */
	public static boolean isProperSubDirectory(File subDirectory, File candidateParentDirectory) {
		File actualParentDirectory = subDirectory.getParentFile();
		// File.equals compares abstract paths, not canonical ones, so "dir" and "./dir" are not
		// treated as the same parent.
		return subDirectory.isDirectory() && actualParentDirectory != null
				&& actualParentDirectory.equals(candidateParentDirectory);
	}

	public static File[] listFiles(File directory) throws Exception {
		File[] answer = directory.listFiles();
		// File.listFiles returns null instead of throwing. The checks below pick the most specific
		// reason for the message. The order of a non-null result is not defined, so sort it if
		// order matters.
		if (answer == null) {
			if (directory == null) {
				throw new IOException("Attempt to list files from a null directory");
			}
			if (!directory.exists()) {
				throw new IOException("Attempt to list files from a non-existing directory: "
						+ safeGetCanonicalPath(directory));
			}
			if (!directory.isDirectory()) {
				throw new IOException("Attempt to list files from a non-directory: "
						+ safeGetCanonicalPath(directory));
			}
			throw new IOException("Unable to list files from "
					+ safeGetCanonicalPath(directory));
		}
		return answer;
	}

	public static File[] listFiles(File directory, FilenameFilter filter) throws Exception {
		// Same failure diagnosis as listFiles(File). The filter only narrows a successful listing.
		File[] answer = directory.listFiles(filter);
		if (answer == null) {
			if (directory == null) {
				throw new IOException("Attempt to list files from a null directory");
			}
			if (!directory.exists()) {
				throw new IOException("Attempt to list files from a non-existing directory: "
						+ safeGetCanonicalPath(directory));
			}
			if (!directory.isDirectory()) {
				throw new IOException("Attempt to list files from a non-directory: "
						+ safeGetCanonicalPath(directory));
			}
			throw new IOException("Unable to list files from "
					+ safeGetCanonicalPath(directory));
		}
		return answer;
	}

	/**
	 * Asserts that the parent directories of the specified file exist
	 * by making them if they do not.
	 */
	public static void mkParentDirs(File file) throws Exception {
		File parentDirectory = file.getParentFile();
		// A bare relative name such as "out.txt" has no parent, and nothing is created.
		if (parentDirectory != null) {
			parentDirectory.mkdirs();
		}
	}

	/**
	 * Attempts to move the specified source directory to the specified target
	 * directory.  If renaming fails, the contents of the target directory are
	 * replaced by a copy of the contents of the source directory.
	 */
	public static File moveDirectory(File sourceDirectory, File targetDirectory) throws Exception {
		boolean success = false;
		try {
			// renameTo can fail, for example across file systems. It reports that by returning
			// false. The catch treats a thrown Throwable the same way.
			success = sourceDirectory.renameTo(targetDirectory);
		} catch (Throwable t) {
			ErrorUtils.check(t);
			success = false;
		}
		if (success) {
			return targetDirectory;
		}

		// Copy the contents instead
		targetDirectory.mkdirs();
		// The target is emptied first, so files that exist only in the target do not survive the
		// fallback. In this branch the source directory is left in place.
		deleteDirectoryContents(targetDirectory);
		copyDirectoryContents(sourceDirectory, targetDirectory);
		return targetDirectory;
	}

	/**
	 * Moves the contents of the sourceFile to the targetFile.
	 * @return the targetFile.
	 */
	public static File moveFile(File sourceFile, File targetFile) throws Exception {
		boolean success = false;
		try {
			success = sourceFile.renameTo(targetFile);
		} catch (Throwable t) {
			ErrorUtils.check(t);
			success = false;
		}
		if (success) {
			return targetFile;
		}

		// Copy the contents instead
		mkParentDirs(targetFile);
		// The fallback copies and then deletes the source. It reaches the delete only if the copy
		// did not throw.
		copyFile(sourceFile, targetFile);
		sourceFile.delete();
		return targetFile;
	}

	/**
	 * Moves the contents of the sourceFile to the targetDirectory.
	 * @return the new file in the targetDirectory.
	 */
	public static File moveFileToDirectory(File sourceFile, File targetDirectory) throws Exception {
		return moveFile(sourceFile, new File(targetDirectory, sourceFile.getName()));
	}

    /** Reads the file into a string and returns it. */
    public static StringBuffer readFile(String filename) throws IOException {
        return readFile(new File(filename));
    }

    /** Reads the file into a string and returns it. */
    public static StringBuffer readFile(File file) throws IOException {
        FileInputStream inputStream = new FileInputStream(file);
        // Always decodes UTF-8, unlike readFileAsString, which uses FileReader's platform default
        // charset.
        InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
        return readFile(reader);
    }

    /** Reads the reader's contents into a string, closes the reader and returns the string. */
    public static StringBuffer readFile(Reader reader) throws IOException {
        StringBuffer buff = new StringBuffer();
        char[] b = new char[4096];
        int numRead;
        // Reads in 4096-character chunks until end of stream. The reader is closed whether or not
        // the read completes.
        try {
            while ((numRead = reader.read(b, 0, 4096)) != -1) {
                buff.append(b, 0, numRead);
            }
        } finally {
            reader.close();
        }
        return buff;
    }

	/** Returns the specified file's contents as an array of bytes. */
	public static byte[] readFileAsBytes(File targetFile) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		IOUtils.copy(new FileInputStream(targetFile), out);
		return out.toByteArray();
	}

	/** Returns the specified file's contents as a String. */
	public static String readFileAsString(File targetFile) throws Exception {
		StringWriter writer = new StringWriter();
		// Uses the platform default charset.
		IOUtils.copy(new FileReader(targetFile), writer);
		return writer.toString();
	}

	/** Returns the specified file's contents as a String. */
	public static String readFileAsString(String targetFileName) throws Exception {
		return readFileAsString(new File(targetFileName));
	}

	/** Reads and returns the specified gzipped file's contents as a String. */
	public static String readGzipFileAsString(File targetFile) throws Exception {
		StringWriter writer = new StringWriter();
		// InputStreamReader without a charset decodes the unzipped bytes with the platform
		// default.
		try (FileInputStream in = new FileInputStream(targetFile)) {
			IOUtils.copy(new InputStreamReader(new GZIPInputStream(in)), writer);
		}
		return writer.toString();
	}

	/** Returns a "safe" canonical path string for the specified file object. */
	public static String safeGetCanonicalPath(File file) {
		try {
			// Never throws, so it can be used while building error messages. It falls back to the
			// name, then toString, then a fixed text.
			return file.getCanonicalPath();
		} catch (Throwable t) {
			ErrorUtils.check(t);
			try {
				return file.getName();
			} catch (Throwable t2) {
				ErrorUtils.check(t2);
				try {
					return file.toString();
				} catch (Throwable t3) {
					ErrorUtils.check(t3);
					return "unknown file";
				}
			}
		}
	}

	/** Writes the specified contents to the specified file, overwriting the file if it exists.  */
	public static void writeFile(File targetFile, byte[] contents) throws Exception {
		IOUtils.copy(new ByteArrayInputStream(contents), new FileOutputStream(targetFile));
	}

	/** Writes the specified contents to the specified file, overwriting the file if it exists.  */
	public static void writeFile(File file, String contents) throws Exception {
		// Encodes with the platform default charset and truncates any existing file.
		IOUtils.copy(new StringReader(contents), new FileWriter(file));
	}

	/** Writes the contents to the file, overwriting the file if it exists.  */
	public static void writeFile(String fileName, String contents) throws IOException {
		writeFile(new FileWriter(fileName), contents);
	}

	/** Writes the contents to the writer, closing it when done.  */
	public static void writeFile(Writer writer, String contents) throws IOException {
		BufferedWriter out = new BufferedWriter(writer);
		try {
			out.write(contents);
		} finally {
			// Closing the BufferedWriter flushes it and also closes the writer that was passed in.
			out.close();
		}
	}

	/** Writes the specified contents to the specified file, overwriting the file if it exists.  */
	public static void writeGzipFile(File file, String contents) throws Exception {
		// IOUtils.copy closes the OutputStreamWriter, which closes the GZIPOutputStream, and that
		// close writes the gzip trailer. Without it the file would not be readable as gzip.
		IOUtils.copy(new StringReader(contents),
				new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(file))));
	}

}
