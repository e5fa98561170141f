/*
 * Class loader that serves classes and resources from jar files added at run time, ahead of its
 * parent, except for names that the bootstrap jar also holds. The constructor records every entry
 * name of the bootstrap jar. addFile maps each entry of an added jar to its JarEntry, and maps
 * that entry to its JarFile. loadClass, getResource and getResourceAsStream check both indexes,
 * then either read from the added jar or fall back to normal parent delegation.
 */
package xpass.bootstrap;

import java.io.EOFException;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.security.ProtectionDomain;
import java.security.SecureClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public  class ExtendedLoader extends SecureClassLoader
  {
    /**
     * Protection domain of this loader's own class; every class defined here is given it, so those
     * classes share its code source and permissions.
     */
    protected ProtectionDomain myDomain;
    /**
     * Class names (with dots) and resource paths from the bootstrap jar; any name here is left to
     * the parent even when an added jar holds it too.
     */
    protected Set bootstrapIndex = new HashSet();
    protected List jarFiles = new ArrayList();
    /**
     * Maps a class name or resource path to the JarEntry of the first added jar that held it.
     */
    protected Map index = new HashMap();
    /**
     * Maps each indexed JarEntry back to the JarFile it must be read from.
     */
    protected Map fileIndex = new HashMap();

    public ExtendedLoader(ClassLoader parent, JarFile bootstrapFile) throws Exception
      {
        super(parent);
        // Taken from getClass(), so a subclass gets its own class's domain.
        myDomain = getClass().getProtectionDomain();

        // Runs before any addFile call is possible, so the bootstrap exclusions are in place
        // before the first lookup.
        initializeBootstrapIndex(bootstrapFile);
      }

    protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException
      {
        // Child-first only for names indexed from an added jar and absent from the bootstrap jar.
        // Everything else goes through normal parent delegation. A class defined by an earlier
        // call is returned again, since defining the same name twice throws LinkageError.
        if (index.containsKey(name) && !bootstrapIndex.contains(name))
          {
            Class answer = findLoadedClass(name);
            if (answer == null)
              {
                answer = findClass(name);
              }
            if (resolve)
              {
                resolveClass(answer);
              }

            return answer;
          }

        return super.loadClass(name, resolve);
      }

    /**
     * Same rule as loadClass: an indexed name outside the bootstrap jar resolves only to the added
     * jar, and every other name uses the normal ClassLoader lookup, which asks the parent and then
     * findResource.
     */
    public URL getResource(String name)
      {
        if (index.containsKey(name) && !bootstrapIndex.contains(name))
          {
            URL answer = findResource(name);

            return answer;
          }

        return super.getResource(name);
      }

    public InputStream getResourceAsStream(String name)
      {
        // Because index holds the name on this path, the not-found exception in
        // findResourceAsStream cannot fire here; a failure to open the entry still surfaces as a
        // RuntimeException rather than null.
        if (index.containsKey(name) && !bootstrapIndex.contains(name))
          {
            return findResourceAsStream(name);
          }

        return super.getResourceAsStream(name);
      }

    protected Class findClass(String className) throws ClassNotFoundException
      {
        // Bytes come only from the added jars. super.loadClass also reaches this after the parent
        // misses, and a name not in index then fails in loadClassData with ClassNotFoundException.
        byte[] bytes = loadClassData(className);

        return defineClass(className, bytes, 0, bytes.length, myDomain);
      }

    protected URL findResource(String name)
      {
        // ClassLoader.getResource also calls this after the parent misses, so an unknown name
        // returns null.
        JarEntry jarEntry = (JarEntry)index.get(name);
        if (jarEntry == null)
          {
            return null;
          }

        try
          {
            JarFile jarFile = (JarFile)fileIndex.get(jarEntry);
            // Joins the jar's path name and the entry path with !/ as jar URL syntax requires; a
            // malformed result is wrapped as RuntimeException below.
            String urlString = "jar:file:" + jarFile.getName() + "!/" + jarEntry.getName();
            URL answer = new URL(urlString);
            return answer;
          }
        catch (Throwable t)
          {
            // ThreadDeath is rethrown untouched so that stopping a thread still works; any other
            // throwable becomes an unchecked error carrying the cause, and the same pattern is
            // repeated below.
            if (t instanceof ThreadDeath)
              throw (ThreadDeath)t;
            throw new RuntimeException("Unable to load resource <" + name + "> due to following error", t);
          }
      }

    protected InputStream findResourceAsStream(String name)
      {
        JarEntry jarEntry = (JarEntry)index.get(name);
        if (jarEntry == null)
          {
            // Unlike findResource, an unknown name here throws instead of returning null.
            throw new RuntimeException("Resource not found: " + name);
          }

        try
          {
            JarFile jarFile = (JarFile)fileIndex.get(jarEntry);
            return jarFile.getInputStream(jarEntry);
          }
        catch (Throwable t)
          {
            if (t instanceof ThreadDeath)
              throw (ThreadDeath)t;
            throw new RuntimeException("Unable to load resource <" + name + "> due to following error", t);
          }
      }

    protected byte[] loadClassData(String className) throws ClassNotFoundException
      {
        JarEntry jarEntry = (JarEntry)index.get(className);
        if (jarEntry == null)
          {
            throw new ClassNotFoundException("Unknown class: <" + className + ">");
          }

        try
          {
            // The array is sized from the size the jar records for the entry; an unknown size of
            // -1 makes the allocation throw, and the caller sees ClassNotFoundException.
            int size = (int)jarEntry.getSize();
            byte[] bytes = new byte[size];

            JarFile jarFile = (JarFile)fileIndex.get(jarEntry);
            InputStream in = jarFile.getInputStream(jarEntry);

            int totalRead = 0;

            try
              {
                // read may return fewer bytes than asked for, so the loop continues until size
                // bytes are in; for example, a 1000-byte entry read as 600 and then 400 ends after
                // two passes, and a stream that ends early throws EOFException.
                while (totalRead < size)
                  {
                    int numRead = in.read(bytes, totalRead, size - totalRead);
                    if (numRead < 0)
                      {
                        throw new EOFException("Entry ended after " + totalRead + " of " + size + " bytes");
                      }
                    totalRead += numRead;
                  }
              }
            finally
              {
                // Closed in finally so that a failed read still releases the entry stream.
                in.close();
              }
            return bytes;
          }
        catch (Throwable t)
          {
            if (t instanceof ThreadDeath)
              throw (ThreadDeath)t;
            throw new ClassNotFoundException("Unable to load class <" + className + "> due to following error", t);
          }
      }

    public void addFile(String fileName) throws Exception
      {
        addFile(new JarFile(fileName));
      }

    public void addFile(File file) throws Exception
      {
        addFile(new JarFile(file));
      }

    /**
     * Class entries are indexed by class name, so com/a/B.class becomes com.a.B; all other
     * entries, directories included, are indexed by their raw path. A name already indexed from an
     * earlier jar is kept, so the first jar added wins. The JarFile is not closed, because later
     * loads read from it.
     */
    public void addFile(JarFile jarFile) throws Exception
      {
        Enumeration enumeration = jarFile.entries();
        while (enumeration.hasMoreElements())
          {
            JarEntry jarEntry = (JarEntry)enumeration.nextElement();
            String name = jarEntry.getName();
            if (name.endsWith(".class"))
              {
                String className = name.replaceAll("\\.class", "");
                className = className.replaceAll("/", ".");
                if (!index.containsKey(className))
                  {
                    index.put(className, jarEntry);
                    fileIndex.put(jarEntry, jarFile);
                  }
              }
            else
              {
                if (!index.containsKey(name))
                  {
                    index.put(name, jarEntry);
                    fileIndex.put(jarEntry, jarFile);
                  }
              }
          }
      }

    /**
     * Uses the same name mapping as addFile, so a class entry and its loadClass name match across
     * both indexes; bootstrap entries are only recorded, never read.
     */
    protected void initializeBootstrapIndex(JarFile bootstrapFile) throws Exception
      {
        Enumeration enumeration = bootstrapFile.entries();
        while (enumeration.hasMoreElements())
          {
            JarEntry jarEntry = (JarEntry)enumeration.nextElement();
            String name = jarEntry.getName();
            if (name.endsWith(".class"))
              {
                String className = name.replaceAll("\\.class", "");
                className = className.replaceAll("/", ".");
                bootstrapIndex.add(className);
              }
            else
              {
                bootstrapIndex.add(name);
              }
          }
      }
  }
