/*
 * Logs SAX parse problems for one named source at warning level and does not rethrow them.
 * Whichever of the three callbacks runs first logs a header naming the source, and a shared flag
 * stops it from repeating. Each callback then logs a tab-indented line with its severity, system
 * id, public id, line number and message.
 */
package xpass.client.util.general;

import java.util.logging.Logger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmlParsingErrorHandler implements ErrorHandler {

	protected String sourceName;

	/**
	 * Stays true once set, so one handler instance logs the header once however many problems
	 * follow; a new instance is needed to get a fresh header.
	 */
	protected boolean havePrintedSource = false;

	public XmlParsingErrorHandler(String sourceName) {
		this.sourceName = sourceName;
	}

	@Override
	public void error(SAXParseException exception) throws SAXException {
		if (!havePrintedSource) {
			LOGGER.warning("Warnings/Errors while parsing " + sourceName + ":");
			havePrintedSource = true;
		}
		LOGGER.warning("\tError: Sys=" + exception.getSystemId() + " Pub="
				+ exception.getPublicId() + " Line="
				+ exception.getLineNumber() + ": " + exception.getMessage());
	}

	/**
	 * Only the severity label differs from error(); this does not throw, so any stop after a fatal
	 * error is up to the parser.
	 */
	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
		if (!havePrintedSource) {
			LOGGER.warning("Warnings/Errors while parsing " + sourceName + ":");
			havePrintedSource = true;
		}
		LOGGER.warning("\tFatal Error: Sys=" + exception.getSystemId() + " Pub="
				+ exception.getPublicId() + " Line="
				+ exception.getLineNumber() + ": " + exception.getMessage());
	}

	@Override
	public void warning(SAXParseException exception) throws SAXException {
		if (!havePrintedSource) {
			LOGGER.warning("Warnings/Errors while parsing " + sourceName + ":");
			havePrintedSource = true;
		}
		LOGGER.warning("\tWarning: Sys=" + exception.getSystemId() + " Pub="
				+ exception.getPublicId() + " Line="
				+ exception.getLineNumber() + ": " + exception.getMessage());
	}

	/**
	 * Static, so every handler instance writes to this one logger at warning level, whatever the
	 * severity.
	 */
	public static Logger LOGGER = Logger.getLogger(XmlParsingErrorHandler.class.getName());
}
