package xpass.client.util.general;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.EntityResolver2;

/**
 * An entity resolver which takes the incoming URI and looks in
 * the classloader for the file name. 
 */
public class ClientEntityResolver implements EntityResolver2 {   
	
	/**
	 * Standard SAX EntityResolver2 method. Returns <code>null</code>. 
   */
	public InputSource getExternalSubset(String name, String baseURI) 
     throws SAXException, IOException {
    return null;
  }

	/**
	 * Standard SAX EntityResolver method. 
   */
	public InputSource resolveEntity(String publicId, String systemId)	
     throws SAXException, IOException  {
    return internalResolveEntity(systemId);
  }

	/**
	 * Standard SAX EntityResolver2 method. 
   */
	public InputSource resolveEntity(String name, String publicId,
    String baseURI, String systemId) 
     throws SAXException, IOException {
    return internalResolveEntity(systemId);
  }
  
	/**
	 * Look up the file name part of the system id in the class loader. 
	 * Returns <code>null</code> if it is not found. 
   */
	protected InputSource internalResolveEntity(String systemId) 
     throws SAXException, IOException {

    int slashIndex = systemId.lastIndexOf("/");
    String name = systemId.substring(slashIndex + 1);
    
    LOGGER.finer("ClientEntityResolver searching " + name);

    try {
      // Look in the classloader for the entire classpath
      ClassLoader classLoader = getClass().getClassLoader();
      InputStream in = classLoader.getResourceAsStream(name);
      if (in != null) {
        LOGGER.finer("    Returning resource from class loader");
        return new InputSource(in);
      }
    }
    catch (Throwable t) {
      Utilities.check(t);      
      // No exception should cause a failure here
    }
    
    LOGGER.finer("    Returning null");
    return null;
  }

  /**
   * Class-wide logger. 
   */
  public static Logger LOGGER = Logger.getLogger(
    ClientEntityResolver.class.getName());
}
