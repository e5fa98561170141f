/*
 * Resolves XML external entities for a SAX parser by taking the last path segment of the system id
 * and looking for a file of that name in each registered local directory, in the order they were
 * added, and then on the classpath. Both resolveEntity variants go through the same lookup, while
 * getExternalSubset always supplies no subset. Static state shared by all instances holds the
 * directory list and a local-only flag. When nothing is found, local-only mode throws a
 * SAXException; otherwise null is returned.
 */
package xpass.client.util.general;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

public class ServerEntityResolver implements org.xml.sax.ext.EntityResolver2 {

  public org.xml.sax.InputSource getExternalSubset(String name, String baseURI)
    throws org.xml.sax.SAXException, java.io.IOException
  {
    LOGGER.finer("\n\ngetExternalSubset\n\tname = " + name + "\n\tbaseURI = " + baseURI);
    return null;
  }

  public org.xml.sax.InputSource resolveEntity(String publicId, String systemId)
    throws org.xml.sax.SAXException, java.io.IOException
  {
    LOGGER.finer("\n\nresolveEntity\n\tpublicId = " + publicId + "\n\tsystemId = " + systemId);
    return internalResolveEntity(systemId);
  }

  public org.xml.sax.InputSource resolveEntity(String name, String publicId, String baseURI, String systemId)
    throws org.xml.sax.SAXException, java.io.IOException
  {
    LOGGER.finer("\n\nresolveEntity\n\tname = " + name + "\n\tpublicId = " + publicId + "\n\tbaseURI = " + baseURI + "\n\tsystemId = " + systemId);
    return internalResolveEntity(systemId);
  }

  protected org.xml.sax.InputSource internalResolveEntity(String systemId)
    throws org.xml.sax.SAXException, java.io.IOException
  {
    // Only the part after the last slash is kept, so a systemId ending in /dtd/page.dtd searches
    // for page.dtd; with no slash, lastIndexOf gives -1 and the whole id is used.
    int slashIndex = systemId.lastIndexOf("/");
    String name = systemId.substring(slashIndex + 1);
    LOGGER.finer("ServerEntityResolver searching " + name);

    try {
      Iterator<String> it = LOCAL_DTD_SOURCES.iterator();
      while (it.hasNext()) {
        String location = it.next();
        File localFile = new File(location + "/" + name);
        LOGGER.finer("Searching in " + localFile.getCanonicalPath());

        if (localFile.exists()) {
          try {
            LOGGER.finer("    Returning resource from local DTD source " + location + "/" + name);
            return new org.xml.sax.InputSource(new java.io.FileInputStream(localFile));
          } catch (Throwable t) {
            // A failure opening a found file is passed to Utilities.check, and if that returns,
            // the next location is tried.
            Utilities.check(t);
          }
        }
      }
    } catch (Throwable t) {
      // A failure anywhere in the directory walk, such as from getCanonicalPath, goes to
      // Utilities.checkSwallow, and if that returns, the classpath search still runs.
      Utilities.checkSwallow(t);
    }

    // Search classpath.
    try {
      ClassLoader classLoader = getClass().getClassLoader();
      InputStream in = classLoader.getResourceAsStream(name);
      if (in != null) {
        LOGGER.finer("    Returning resource from class loader");
        return new org.xml.sax.InputSource(in);
      }
      in = classLoader.getResourceAsStream("/" + name);
      if (in != null) {
        LOGGER.finer("    Returning resource from class loader");
        return new org.xml.sax.InputSource(in);
      }
    } catch (Throwable t) {
      Utilities.check(t);
    }

    // Nothing found locally; returning null leaves resolution to the parser.
    if (IS_LOCAL_ONLY) {
      throw new org.xml.sax.SAXException("ServerEntityResolver is in Local Only mode and can't find local resource with systemId = <" + systemId + ">");
    } else {
      LOGGER.finer("    Returning null");
      return null;
    }
  }

  public static Logger LOGGER = Logger.getLogger(ServerEntityResolver.class.getName());

  protected static boolean IS_LOCAL_ONLY = false;

  /**
   * The copy-on-write list lets lookups iterate while addLocalDtdSource appends, and sources added
   * later are searched after earlier ones.
   */
  protected static List<String> LOCAL_DTD_SOURCES = new CopyOnWriteArrayList<String>();
  public static synchronized void addLocalDtdSource(String dtdSource) {
    LOCAL_DTD_SOURCES.add(dtdSource);
  }

  public static boolean isLocalOnly() {
    return IS_LOCAL_ONLY;
  }
  public static synchronized void setIsLocalOnly(boolean isLocalOnly) {
    IS_LOCAL_ONLY = isLocalOnly;
  }
}
