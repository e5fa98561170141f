/*
 * Tests the bootstrap Downloader against a local HTTP server, the ChunkInfo spec round trip, and
 * that FileInfo.validate closes the archives it opens. The download test serves chunks from a map
 * and logs each requested path. From that log it checks which chunks are fetched again once the
 * cached copies in the work directory change. Specs are built by hand as total size, CRC-32, name
 * and a bracketed chunk list.
 */
package xpass.bootstrap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.ProgressMonitor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class DownloaderTest {

	@Test
	void chunkedFileDownloadedCachedAndChecked(@TempDir Path work) throws Exception {
		byte[] data = new byte[12000];
		for (int i = 0; i < data.length; i++) {
			// The bytes vary along the file, so a misplaced chunk changes the CRC.
			data[i] = (byte) (i * 31 + i / 7);
		}
		// Three chunks of 5000, 5000 and 2000 bytes.
		int[] chunkStarts = { 0, 5000, 10000, data.length };
		Map<String, byte[]> served = new HashMap<>();
		StringBuilder chunkSpecs = new StringBuilder();
		for (int n = 0; n < 3; n++) {
			byte[] chunk = Arrays.copyOfRange(data, chunkStarts[n], chunkStarts[n + 1]);
			served.put("/files/000" + n + "-data.bin.chunk", chunk);
			// Each chunk spec is number_length_crc_name, such as 0000_5000_<crc>_data.bin, and the
			// specs are joined by commas.
			chunkSpecs.append(n == 0 ? "" : ",").append("000" + n + "_" + chunk.length + "_" + crc(chunk) + "_data.bin");
		}
		// The spec reads length|crc|name|[chunks], here starting with 12000|.
		String spec = data.length + "|" + crc(data) + "|data.bin|[" + chunkSpecs + "]";

		List<String> requests = new ArrayList<>();
		// Port 0 lets the system choose a free port, which getAddress reports.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Every path is logged, so the test can tell which chunks came from the cache.
			requests.add(path);
			byte[] body = served.get(path);
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			// Unknown paths get a 404 with no body (length -1).
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
		server.start();
		try {
			URL base = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), server.getAddress().getPort(), "/files/");
			File dir = work.toFile();

			// On the first run nothing is cached, so all three chunks are requested.
			assertArrayEquals(data, download(base, spec, dir));
			assertEquals(3, requests.size());
			// A chunk is saved under its name without the .chunk suffix.
			assertArrayEquals(served.get("/files/0001-data.bin.chunk"), Files.readAllBytes(work.resolve("0001-data.bin")));

			// Valid cached chunks are reused; a damaged one is fetched again.
			Files.write(work.resolve("0001-data.bin"), new byte[5000]);
			// Zeros of the right length fail the CRC, so only chunk 0001 is fetched again and the
			// other two are reused from disk.
			assertArrayEquals(data, download(base, spec, dir));
			assertEquals(List.of("/files/0001-data.bin.chunk"), requests.subList(3, requests.size()));

			// A whole-file checksum that does not match gives null, not a cancel.
			Downloader badSum = new Downloader(base, data.length + "|" + (crc(data) ^ 1) + "|data.bin|[" + chunkSpecs + "]", dir);
			assertNull(badSum.download(monitor(data.length), 0));
			assertFalse(badSum.isCanceled());
			// A served chunk that does not match its checksum gives null too.
			Files.delete(work.resolve("0002-data.bin"));
			// Deleting the cached 0002 forces a fetch, and the server now answers with zeros that
			// fail the chunk's CRC.
			served.put("/files/0002-data.bin.chunk", new byte[2000]);
			assertNull(download(base, spec, dir));
		} finally {
			server.stop(0);
		}
	}

	@Test
	void chunkSpecKeepsAnUnderscoredName() {
		StringBuilder spec = new StringBuilder();
		// The underscore is also the spec's separator, so this checks that the name survives
		// parsing whole.
		new ChunkInfo("my_data.jar", 1024, 99, 3).addSpec(spec);
		ChunkInfo chunk = new ChunkInfo();
		chunk.parseSpec(spec.toString());
		assertEquals("0003-my_data.jar.chunk", chunk.getDownloadFileName());
	}

	@Test
	void validatedArchivesAreClosed(@TempDir Path work) throws Exception {
		// Open descriptors are found through /proc/self/fd; where that is missing, the test is
		// skipped.
		assumeTrue(Files.isDirectory(Path.of("/proc/self/fd")));
		for (String name : List.of("a.jar", "a.zip")) {
			Path file = work.resolve(name);
			try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(file))) {
				// A zip with one empty entry, closed before it is validated.
				out.putNextEntry(new ZipEntry("x.txt"));
			}
			byte[] data = Files.readAllBytes(file);
			// The size and CRC are the file's own, so validation must succeed.
			assertTrue(new FileInfo(name, data.length, crc(data)).validate(file.toFile()));
			try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
				// A descriptor whose link points at the file means it was left open; links that
				// can't be read count as other files.
				assertFalse(fds.anyMatch(fd -> {
					try {
						return Files.readSymbolicLink(fd).equals(file);
					} catch (Exception e) {
						return false;
					}
				}), name + " left open");
			}
		}
	}

	private static byte[] download(URL base, String spec, File dir) {
		// The monitor's maximum matches the 12000-byte test file.
		return new Downloader(base, spec, dir).download(monitor(12000), 0, 2);
	}

	private static ProgressMonitor monitor(int max) {
		ProgressMonitor monitor = new ProgressMonitor(null, "Downloading", null, 0, max);
		// Never pops up a dialog, so the test runs headless.
		monitor.setMillisToDecideToPopup(Integer.MAX_VALUE);
		return monitor;
	}

	/**
	 * CRC-32 as an unsigned value in a long, the form the specs carry.
	 */
	private static long crc(byte[] bytes) {
		CRC32 crc = new CRC32();
		crc.update(bytes);
		return crc.getValue();
	}
}
