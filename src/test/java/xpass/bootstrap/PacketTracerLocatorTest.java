/*
 * Checks that PacketTracerLocator, given a home variable that is not set, finds the installation
 * by scanning the path for a bin directory holding PacketTracer and returns that directory's
 * parent.
 */
package xpass.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PacketTracerLocatorTest {

	/**
	 * Path string returned by the overridden getPath, kept static so the anonymous subclass can
	 * read it. Its first entry is dir, which holds no bin/PacketTracer, so the search has to move
	 * on to the second entry.
	 */
	static String path;

	@Test
	void homeFoundThroughItsBinOnThePath(@TempDir Path dir) throws Exception {
		assumeTrue(Utilities.isLinux());
		Path home = dir.resolve("pt");
		Files.createDirectories(home.resolve("bin"));
		Files.createFile(home.resolve("bin/PacketTracer"));
		path = dir + File.pathSeparator + home.resolve("bin");
		// No home variable: the search goes to the path.
		PacketTracerLocator locator = new PacketTracerLocator("XPASS_NO_SUCH_HOME_VARIABLE") {
			protected String getPath() {
				return path;
			}
		};
		assertEquals(home.toFile(), locator.getHomeDirectory());
	}
}
