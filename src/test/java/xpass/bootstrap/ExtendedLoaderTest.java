/*
 * Checks that ExtendedLoader serves classes and resources from a jar added with addFile. The jar
 * helper builds small jars in a temporary directory, copying the compiled class files of the
 * nested test classes out of the test class path. The test then loads through a loader whose
 * parent is the test's own loader. The bootstrap jar given to the constructor holds Shared, so
 * Shared is expected from the parent even though the added jar holds it too. Greeter is expected
 * to be defined anew by the loader itself.
 */
package xpass.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.Supplier;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtendedLoaderTest {

	/**
	 * Reports the simple class name of whichever loader defined its class, so the returned string
	 * shows whether ExtendedLoader or the parent supplied it. It is public with a no-argument
	 * constructor so the test can create it reflectively.
	 */
	public static class Greeter implements Supplier<String> {
		public String get() {
			return "hello from " + getClass().getClassLoader().getClass().getSimpleName();
		}
	}

	/**
	 * Empty class placed in both jars, used to see which loader wins for a name that the bootstrap
	 * jar lists.
	 */
	public static class Shared {
	}

	@Test
	void loadsClassesAndResourcesFromAddedJar(@TempDir Path dir) throws Exception {
		File bootstrap = jar(dir, "bootstrap.jar", classEntry(Shared.class));
		File added = jar(dir, "added.jar", classEntry(Greeter.class), classEntry(Shared.class), "data/note.txt");
		ClassLoader parent = getClass().getClassLoader();
		ExtendedLoader loader = new ExtendedLoader(parent, new JarFile(bootstrap));
		loader.addFile(added);

		// A class from the added jar is defined by the loader itself, before the parent's copy.
		Class<?> greeter = loader.loadClass(Greeter.class.getName());
		assertSame(loader, greeter.getClassLoader());
		assertNotSame(Greeter.class, greeter);
		// A second load returns the class already defined.
		assertSame(greeter, loader.loadClass(Greeter.class.getName()));
		// The cast succeeds only because Supplier is the same interface on both sides; only
		// Greeter itself was defined again.
		@SuppressWarnings("unchecked")
		Supplier<String> instance = (Supplier<String>) greeter.getDeclaredConstructor().newInstance();
		assertEquals("hello from ExtendedLoader", instance.get());
		// Names in the bootstrap jar are left to the parent.
		assertSame(Shared.class, loader.loadClass(Shared.class.getName()));
		assertNull(loader.getResource("no/such.txt"));
		assertNull(loader.getResourceAsStream("no/such.txt"));

		try (InputStream in = loader.getResourceAsStream("data/note.txt")) {
			// Entries that are not class files hold their own name as content, so the text read
			// back equals the entry path.
			assertEquals("data/note.txt", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		try (InputStream in = loader.getResource("data/note.txt").openStream()) {
			assertEquals("data/note.txt", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Turns a class into its entry path in a jar, e.g. xpass.bootstrap.ExtendedLoaderTest$Greeter
	 * becomes xpass/bootstrap/ExtendedLoaderTest$Greeter.class.
	 */
	private static String classEntry(Class<?> c) {
		return c.getName().replace('.', '/') + ".class";
	}

	/** A jar holding the named entries: class files copied from the test classes, other entries holding their own name. */
	private static File jar(Path dir, String name, String... entries) throws Exception {
		File file = dir.resolve(name).toFile();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file))) {
			for (String entry : entries) {
				out.putNextEntry(new ZipEntry(entry));
				if (entry.endsWith(".class")) {
					// Class bytes are read from the compiled test classes through the test's own
					// class loader, so both jars carry the same bytecode as the parent's copy.
					try (InputStream in = ExtendedLoaderTest.class.getClassLoader().getResourceAsStream(entry)) {
						in.transferTo(out);
					}
				} else {
					out.write(entry.getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		return file;
	}
}
