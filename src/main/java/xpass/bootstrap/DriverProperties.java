/*
 * Holds configuration as a Properties table whose keys are checked against a fixed set of names,
 * with missing values filled from one shared defaults table that is built when first needed. The
 * first constructor call runs getDefaultProperties, which builds that table in
 * createDefaultProperties and, as a side effect, fills ALL_PROPERTY_NAMES with each key set there.
 * The overridden getProperty and setProperty methods then call verifyProperty, which throws an
 * Error for any other name. getIntProperty adds integer parsing on top of the checked getProperty,
 * and getStoreString renders this instance's own entries in the text format of store().
 */
package xpass.bootstrap;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Properties restricted to a known set of names, backed by a shared set of defaults.
 */
public class DriverProperties extends Properties {

  // the property names...

  public static final String
    ALLOWED_PT_VERSIONS = "ALLOWED_PT_VERSIONS",
    ALT_CODEBASE = "ALT_CODEBASE",
    AUTO_SAVE_INTERVAL_IN_MILLISECONDS = "AUTO_SAVE_INTERVAL_IN_MILLISECONDS",
    BACKGROUND_COLOR = "BACKGROUND_COLOR",
    BROWSER_NAME = "BROWSER_NAME",
    BROWSER_VERSION = "BROWSER_VERSION",
    BUILD_VERSION = "BUILD_VERSION",
    CHECK_ER_MARKER = "CHECK_ER_MARKER",
    CHECK_ER_TOKEN = "CHECK_ER_TOKEN",
    CHECK_EXPECTED_LENGTH = "CHECK_EXPECTED_LENGTH",
    CHECKSUM = "CHECKSUM",
    CLIENT_ID = "CLIENT_ID",
    COMPLETE_LABEL = "COMPLETE_LABEL",
    CONTEXT = "CONTEXT",
    CURRENT_PT_VERSION = "CURRENT_PT_VERSION",
    DELIVERY_SESSION_ID = "DELIVERY_SESSION_ID",
    DISALLOWED_BROWSER_NAMES = "DISALLOWED_BROWSER_NAMES",
    DISALLOWED_PT_VERSIONS = "DISALLOWED_PT_VERSIONS",
    ER_ID = "ER_ID",
    ERROR_ID = "ERROR_ID",
    ERROR_MESSAGE = "ERROR_MESSAGE",
    ER_MARKER = "ER_MARKER",
    ER_TOKEN = "ER_TOKEN",
    EXCEPTION_MESSAGE = "EXCEPTION_MESSAGE",
    FILENAME = "FILENAME",
    FORM_GUID = "FORM_GUID",
    FORM_ID = "FORM_ID",
    GENERAL_JAVA_VERSION = "GENERAL_JAVA_VERSION",
    GENERATION = "GENERATION",
    HEIGHT = "HEIGHT",
    HIDE_LABEL = "HIDE_LABEL",
    IDENTITY = "IDENTITY",
    INTERRUPT_LABEL = "INTERRUPT_LABEL",
    IS_CONTINUED = "IS_CONTINUED",
    ITEM_ID = "ITEM_ID",
    JAR_PATH = "JAR_PATH",
    JAVA_CONSOLE = "JAVA_CONSOLE",
    JAVA_GENERAL_VERSION = "JAVA_GENERAL_VERSION",
    JAVA_SPECIFIC_VERSION = "JAVA_SPECIFIC_VERSION",
    LINUX_PT_ENVIRONMENT_VARIABLES = "LINUX_PT_ENVIRONMENT_VARIABLES",
    MAXIMUM_PACKET_TRACER_VERSION_CHECK_TIME_IN_SECONDS = "MAXIMUM_PACKET_TRACER_VERSION_CHECK_TIME_IN_SECONDS",
    MAX_PKA_LOAD_TIME = "MAX_PKA_LOAD_TIME",
    MAX_SESSION_PIECE_SIZE = "MAX_SESSION_PIECE_SIZE",
    MAXIMUM_WEB_SOCKET_PORT = "MAXIMUM_WEB_SOCKET_PORT",
    MEDIAOBJECTS = "MEDIAOBJECTS",
    MESSAGE = "MESSAGE",
    MINIMUM_JAVA_VERSION = "MINIMUM_JAVA_VERSION",
    MINIMUM_PT_VERSION = "MINIMUM_PT_VERSION",
    MINIMUM_PT_VERSION_RECOMMENDED = "MINIMUM_PT_VERSION_RECOMMENDED",
    MINIMUM_PT_VERSION_RECOMMENDED_MESSAGE = "MINIMUM_PT_VERSION_RECOMMENDED_MESSAGE",
    MINIMUM_PT_VERSION_SPECIFIC = "MINIMUM_PT_VERSION_SPECIFIC",
    MINIMUM_WEB_SOCKET_PORT = "MINIMUM_WEB_SOCKET_PORT",
    MISSING_FILE = "MISSING_FILE",
    MISSING_FILES = "MISSING_FILES",
    MODE = "MODE",
    NUMBER = "NUMBER",
    NUMBER_OF_DOWNLOAD_TRIES = "NUMBER_OF_DOWNLOAD_TRIES",
    PAGE = "PAGE",
    PANTHER_ITEM_XML_URL = "PANTHER_ITEM_XML_URL",
    PANTHER_PKA_URL = "PANTHER_PKA_URL",
    PANTHER_PREVIOUS_AUTOSAVE_XML_URL = "PANTHER_PREVIOUS_AUTOSAVE_XML_URL",
    PLAYER_BOOTSTRAP_VERSION = "PLAYER_BOOTSTRAP_VERSION",
    PLAYER_CLIENT_VERSION = "PLAYER_CLIENT_VERSION",
    PLAYER_IPC_VERSION = "PLAYER_IPC_VERSION",
    POST_MESSAGE = "POST_MESSAGE",
    PREVIOUS_PT_VERSION = "PREVIOUS_PT_VERSION",
    PTA_LOCATION = "PTA_LOCATION",
    PTA_NAME = "PTA_NAME",
    PTA_PLAYER_AUTHENTICATION = "PTA_PLAYER_AUTHENTICATION",
    PTA_PLAYER_BASE_FILE_NAME = "PTA_PLAYER_BASE_FILE_NAME",
    PTA_PLAYER_FEATURES = "PTA_PLAYER_FEATURES",
    PTA_PLAYER_JAR_NAME = "PTA_PLAYER_JAR_NAME",
    PTA_PLAYER_LOCATION = "PTA_PLAYER_LOCATION",
    PTA_PLAYER_PATCH_FILE_NAMES = "PTA_PLAYER_PATCH_FILE_NAMES",
    PTA_PLAYER_PATCH_NAME = "PTA_PLAYER_PATCH_NAME",
    PT_MO_IDS = "PT_MO_IDS",
    QUIT_LABEL = "QUIT_LABEL",
    REQUIRED_PT_VERSION = "REQUIRED_PT_VERSION",
    REVIEW_SESSION_ID = "REVIEW_SESSION_ID",
    SABOTAGE = "SABOTAGE",
    SCENARIO_SUBMISSION_URL = "SCENARIO_SUBMISSION_URL",
    SERVER_BUILD_VERSION = "SERVER_BUILD_VERSION",
    SESSION_INFO = "SESSION_INFO",
    SHOW_LABEL = "SHOW_LABEL",
    SIZE = "SIZE",
    SKELETON_JAR_NAME = "SKELETON_JAR_NAME",
    SOURCE = "SOURCE",
    SPECIFIC_JAVA_VERSION = "SPECIFIC_JAVA_VERSION",
    STACK_TRACE = "STACK_TRACE",
    STATUS = "STATUS",
    TIME = "TIME",
    TIME_LIMIT = "TIME_LIMIT",
    TOMCAT_CONTEXT_PATH = "TOMCAT_CONTEXT_PATH",
    TOTAL = "TOTAL",
    TRY = "TRY",
    URL_MESSAGE = "URL_MESSAGE",
    USER_AGENT = "USER_AGENT",
    USE_COMPRESSION = "USE_COMPRESSION",
    USE_CONNECTIVITY_TESTS = "USE_CONNECTIVITY_TESTS",
    USE_ENCRYPTION = "USE_ENCRYPTION",
    USE_LOCAL_AUTOSAVE = "USE_LOCAL_AUTOSAVE",
    VDS_EXAM_GUID = "VDS_EXAM_GUID",
    VDS_FORM_GUID = "VDS_FORM_GUID",
    VDS_SERVER = "VDS_SERVER",
    VDS_USER_ID = "VDS_USER_ID",
    VIEWER = "VIEWER",
    WIDTH = "WIDTH",
    WINDOWS_PT_ENVIRONMENT_VARIABLES = "WINDOWS_PT_ENVIRONMENT_VARIABLES",
    WORKER_CLASS = "WORKER_CLASS",

    // text that's shown to students

    EXAM_VIEWER_LAUNCH_ASSESSMENT_LABEL = "EXAM_VIEWER_LAUNCH_ASSESSMENT_LABEL",
    INTERRUPT_ASSESSMENT_LABEL = "INTERRUPT_ASSESSMENT_LABEL",
    LAUNCH_ASSESSMENT_LABEL = "LAUNCH_ASSESSMENT_LABEL",
    NO_SUBMIT_MESSAGE = "NO_SUBMIT_MESSAGE",
    NO_SUBMIT_TITLE = "NO_SUBMIT_TITLE",
    PACKET_TRACER_CLOSED_TITLE = "PACKET_TRACER_CLOSED_TITLE",
    START_ASSESSMENT_LABEL = "START_ASSESSMENT_LABEL",
    SUBMIT_ASSESSMENT_LABEL = "SUBMIT_ASSESSMENT_LABEL",
    TIME_INTERRUPTING_LABEL = "TIME_INTERRUPTING_LABEL",
    TIME_RAN_OUT_LABEL = "TIME_RAN_OUT_LABEL",
    TIME_REMAINING_INITIAL_VALUE = "TIME_REMAINING_INITIAL_VALUE",
    TIME_REMAINING_LABEL = "TIME_REMAINING_LABEL",
    TIME_SUBMITTING_LABEL = "TIME_SUBMITTING_LABEL",
    TIME_WARNING_LABEL = "TIME_WARNING_LABEL",
    TIME_WARNING_TEMPLATE = "TIME_WARNING_TEMPLATE",
    XPASS_UNAVAILABLE_TITLE = "XPASS_UNAVAILABLE_TITLE",

    // default values for some of the above properties.

    DEFAULT_AUTO_SAVE_INTERVAL_IN_MILLISECONDS = "DEFAULT_AUTO_SAVE_INTERVAL_IN_MILLISECONDS",
    DEFAULT_MAXIMUM_PACKET_TRACER_VERSION_CHECK_TIME_IN_SECONDS = "DEFAULT_MAXIMUM_PACKET_TRACER_VERSION_CHECK_TIME_IN_SECONDS",
    DEFAULT_MAXIMUM_PKA_LOAD_TIME_IN_SECONDS = "DEFAULT_MAXIMUM_PKA_LOAD_TIME_IN_SECONDS",
    INITIAL_EXAM_PORT = "INITIAL_EXAM_PORT",
    INITIAL_EXAM_WARNING_PORT = "INITIAL_EXAM_WARNING_PORT",
    INITIAL_PORT = "INITIAL_PORT",
    MAXIMUM_NUMBER_OF_GET_SESSION_TRIES = "MAXIMUM_NUMBER_OF_GET_SESSION_TRIES",
    MAXIMUM_NUMBER_OF_PT_KEEPALIVE_FAILURES = "MAXIMUM_NUMBER_OF_PT_KEEPALIVE_FAILURES",
    MAXIMUM_NUMBER_OF_SESSION_PIECE_TRIES = "MAXIMUM_NUMBER_OF_SESSION_PIECE_TRIES",
    MAXIMUM_SESSION_PIECE_SIZE_DEFAULT = "MAXIMUM_SESSION_PIECE_SIZE_DEFAULT",
    PACKET_TRACER_CLOSE_TIME = "PACKET_TRACER_CLOSE_TIME",
    PACKET_TRACER_KEEPALIVE_CYCLE_IN_MILLISECONDS = "PACKET_TRACER_KEEPALIVE_CYCLE_IN_MILLISECONDS",
    PRE_SUBMIT_DELAY_IN_MILLISECONDS = "PRE_SUBMIT_DELAY_IN_MILLISECONDS",
    TEST_DELAY_IN_MILLISECONDS = "TEST_DELAY_IN_MILLISECONDS",
    TIME_REMAINING_THRESHOLD = "TIME_REMAINING_THRESHOLD";

  /**
   * Get the int value of the specified property.
   * <p>
   * This property must be present, or an <code>Exception</code> is thrown.
   * </p>
   *
   * @param name Name of the property whose int value is desired.
   * @exception Exception if the property value could not be parsed
   * @exception Exception if the property is in fact not found.
   */
  public int getIntProperty( String name ) {
    // Going through the checked getProperty means an unknown name throws Error before any parsing,
    // while a known name resolves from this instance or, failing that, from the shared defaults.
    String stringValue = getProperty( name );
    // Integer.parseInt throws NumberFormatException for a null or non-numeric value, so callers
    // see that unchecked exception. For example, with nothing set locally,
    // AUTO_SAVE_INTERVAL_IN_MILLISECONDS resolves to the default "300000" and is parsed to 300000.
    return Integer.parseInt( stringValue );
  }

  /**
   * Wrap the regular getProperty() call, verifying that the property is okay.
   */
  public String getProperty( String name ) {
    // Checking first makes a misspelled key fail at once with an Error instead of silently
    // returning null.
    verifyProperty( name );
    // Properties.getProperty looks in this instance's own table and, if the key is absent there,
    // in the shared defaults passed to the constructor.
    return super.getProperty( name );
  }

  /**
   * Wrap the regular getProperty() call, verifying that the property is okay.
   */
  public String getProperty( String name, String defaultValue ) {
    // Same name check as the one-argument form, so the fallback value never hides an unknown name.
    verifyProperty( name );
    // Every accepted name is a key of the shared defaults, so the value normally comes from this
    // instance or from there. defaultValue is returned only when neither table holds the key.
    return super.getProperty( name, defaultValue );
  }

  /**
   * Return a String version of the data, as created by the <code>store()</code>
   * method.
   */
  public String getStoreString() throws Exception {
    // store writes only the entries held by this instance itself, not those it inherits from the
    // defaults, so an untouched instance yields just store's comment and timestamp lines.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    store( out, "" );
    // Decoding with the same charset that store used maps each byte back to one char, so the
    // returned string matches the written stream exactly.
    return new String( out.toByteArray(), "ISO-8859-1" );
  }

  /**
   * Wrap the regular setProperty() call, verifying that the property is okay.
   */
  public Object setProperty( String name, String value ) {
    // Rejecting unknown names here keeps writes made through this method limited to the names in
    // ALL_PROPERTY_NAMES.
    verifyProperty( name );
    // Returns the value previously held in this instance's own table, not the default. When only a
    // default was present, the result is null.
    return super.setProperty( name, value );
  }

  /**
   * Verify that the indicated property is okay.
   */
  protected void verifyProperty( String name ) {
    // The set is filled while the defaults are built, so it holds exactly the names given a value
    // in createDefaultProperties. A constant declared above but never set there fails this check.
    // A null name is never in the set, so it fails too.
    if( !ALL_PROPERTY_NAMES.contains( name ) ) {
      // This is an Error, not an Exception, so a catch (Exception) around a property access will
      // not absorb it. For example, getProperty("FOO") throws with the message Attempt to access
      // unknown property [FOO].
      throw new Error( "Attempt to access unknown property [" + name + "]" );
    }
  }

  /**
   * Constructs a new instance.
   */
  public DriverProperties() {
    // Calling getDefaultProperties here makes sure ALL_PROPERTY_NAMES is filled before any method
    // of this instance can verify a name. Every instance is handed the same defaults object, so a
    // change to it shows up in all of them.
    super( getDefaultProperties() );
  }

  // note: the list of all property names

  protected static final Set ALL_PROPERTY_NAMES = new HashSet();

  // note: the default properties

  protected static Properties DEFAULT_PROPERTIES;

  /**
   * Synchronized so that concurrent first callers build the defaults table, and fill the name set,
   * only once.
   */
  public static synchronized Properties getDefaultProperties() {
    // Creation is deferred: both the table and the name set stay empty until the first instance is
    // constructed or this method is called.
    if( DEFAULT_PROPERTIES == null ) {
      DEFAULT_PROPERTIES = createDefaultProperties();
    }

    // Returns the shared object itself, so a value set on it becomes the default for every
    // DriverProperties instance.
    return DEFAULT_PROPERTIES;
  }

  /**
   * Each call builds a new table and adds its keys to ALL_PROPERTY_NAMES; a repeat call leaves the
   * set unchanged because a Set ignores duplicates. All values are stored as strings, including
   * numbers and flags such as IS_CONTINUED "false", and readers parse them as needed.
   */
  protected static Properties createDefaultProperties() {
    // A plain Properties with no defaults of its own, so propertyNames below lists only the keys
    // set in this method.
    Properties answer = new Properties();

    // Several versions are kept as one string, separated by semicolons.
    answer.setProperty( ALLOWED_PT_VERSIONS, "5.3.3;6.;7.;8.;9.;10." );
    answer.setProperty( ALT_CODEBASE, "" );
    // 300000 milliseconds is 300 seconds, or five minutes. getIntProperty returns it as the int
    // 300000.
    answer.setProperty( AUTO_SAVE_INTERVAL_IN_MILLISECONDS, "300000" );
    answer.setProperty( BACKGROUND_COLOR, "FFFFFF" );
    answer.setProperty( BROWSER_NAME, "Unknown" );
    answer.setProperty( BROWSER_VERSION, "Unknown" );
    answer.setProperty( BUILD_VERSION, "Unknown" );
    answer.setProperty( CHECK_ER_MARKER, "" );
    answer.setProperty( CHECK_ER_TOKEN, "" );
    answer.setProperty( CHECK_EXPECTED_LENGTH, "" );
    answer.setProperty( CLIENT_ID, "" );
    answer.setProperty( COMPLETE_LABEL, "" );
    answer.setProperty( DISALLOWED_BROWSER_NAMES, "opera" );
    answer.setProperty( DISALLOWED_PT_VERSIONS, "" );
    answer.setProperty( ER_MARKER, "" );
    answer.setProperty( ER_TOKEN, "" );
    answer.setProperty( HEIGHT, "" );
    answer.setProperty( HIDE_LABEL, "" );
    answer.setProperty( INTERRUPT_LABEL, "" );
    answer.setProperty( IS_CONTINUED, "false" );
    answer.setProperty( JAR_PATH, "" );
    // The Linux and Windows entries both receive the same Utilities value.
    answer.setProperty( LINUX_PT_ENVIRONMENT_VARIABLES, Utilities.PT_ENVIRONMENT_VARIABLES );
    answer.setProperty( MAXIMUM_PACKET_TRACER_VERSION_CHECK_TIME_IN_SECONDS, "" );
    answer.setProperty( MAX_PKA_LOAD_TIME, "300" );
    answer.setProperty( MAX_SESSION_PIECE_SIZE, "50000" );
    answer.setProperty( MAXIMUM_WEB_SOCKET_PORT, "39009" );
    answer.setProperty( MINIMUM_JAVA_VERSION, "1.5" );
    answer.setProperty( MINIMUM_PT_VERSION, "5.3.3" );
    answer.setProperty( MINIMUM_PT_VERSION_RECOMMENDED, "" );
    answer.setProperty( MINIMUM_PT_VERSION_RECOMMENDED_MESSAGE, "" );
    answer.setProperty( MINIMUM_PT_VERSION_SPECIFIC, "" );
    answer.setProperty( MINIMUM_WEB_SOCKET_PORT, "39007" );
    answer.setProperty( MODE, "ptmoravenna" );
    answer.setProperty( NUMBER_OF_DOWNLOAD_TRIES, "5" );
    answer.setProperty( PANTHER_ITEM_XML_URL, "" );
    answer.setProperty( PANTHER_PKA_URL, "" );
    answer.setProperty( PANTHER_PREVIOUS_AUTOSAVE_XML_URL, "" );
    answer.setProperty( PLAYER_BOOTSTRAP_VERSION, "" );
    answer.setProperty( PLAYER_CLIENT_VERSION, "" );
    answer.setProperty( PLAYER_IPC_VERSION, "" );
    answer.setProperty( PTA_PLAYER_AUTHENTICATION, "ptaplayer.pta" );
    answer.setProperty( PTA_PLAYER_FEATURES, "autodownload,detailedlog,presubmitstatecheck,savebuffer" );
    answer.setProperty( PTA_PLAYER_JAR_NAME, "" );
    answer.setProperty( PTA_PLAYER_LOCATION, "extensions/ptaplayer" );
    answer.setProperty( PTA_PLAYER_PATCH_NAME, "" );
    answer.setProperty( PT_MO_IDS, "" );
    answer.setProperty( QUIT_LABEL, "" );
    answer.setProperty( REVIEW_SESSION_ID, "" );
    answer.setProperty( SABOTAGE, "" );
    answer.setProperty( SCENARIO_SUBMISSION_URL, "" );
    answer.setProperty( SERVER_BUILD_VERSION, "" );
    answer.setProperty( SHOW_LABEL, "" );
    answer.setProperty( SKELETON_JAR_NAME, "" );
    answer.setProperty( TIME_LIMIT, "" );
    answer.setProperty( TOMCAT_CONTEXT_PATH, "" );
    answer.setProperty( USER_AGENT, "Unknown" );
    answer.setProperty( USE_COMPRESSION, "" );
    answer.setProperty( USE_CONNECTIVITY_TESTS, "" );
    answer.setProperty( USE_ENCRYPTION, "" );
    answer.setProperty( USE_LOCAL_AUTOSAVE, "true" );
    answer.setProperty( VDS_EXAM_GUID, "" );
    answer.setProperty( VDS_FORM_GUID, "" );
    answer.setProperty( VDS_SERVER, "" );
    answer.setProperty( VDS_USER_ID, "" );
    answer.setProperty( WIDTH, "" );
    answer.setProperty( WINDOWS_PT_ENVIRONMENT_VARIABLES, Utilities.PT_ENVIRONMENT_VARIABLES );
    answer.setProperty( WORKER_CLASS, "xpass.client.worker.XPassWorker" );

    answer.setProperty( EXAM_VIEWER_LAUNCH_ASSESSMENT_LABEL, "Launch the PKA" );
    answer.setProperty( INTERRUPT_ASSESSMENT_LABEL, "Save Assessment and Continue Later" );
    answer.setProperty( LAUNCH_ASSESSMENT_LABEL, "Launch Student's PKA" );

    answer.setProperty( NO_SUBMIT_MESSAGE, "Your exam results have not yet been submitted.  You must submit them for your work to be scored and for your score to appear in your gradebook." );
    answer.setProperty( NO_SUBMIT_TITLE, "Work Not Submitted!" );
    answer.setProperty( PACKET_TRACER_CLOSED_TITLE, "Warning: Packet Tracer Closed Improperly" );

    answer.setProperty( START_ASSESSMENT_LABEL, "Start Assessment" );
    answer.setProperty( SUBMIT_ASSESSMENT_LABEL, "Submit Assessment" );
    answer.setProperty( TIME_INTERRUPTING_LABEL, "Interrupting work, please wait..." );

    answer.setProperty( TIME_RAN_OUT_LABEL, "Time Has Run Out" );
    answer.setProperty( TIME_REMAINING_INITIAL_VALUE, "..." );
    answer.setProperty( TIME_REMAINING_LABEL, "Time Remaining: " );
    answer.setProperty( TIME_SUBMITTING_LABEL, "Submitting work, please wait..." );
    answer.setProperty( TIME_WARNING_LABEL, "Time Warning" );
    answer.setProperty( TIME_WARNING_TEMPLATE, "You have only FOO1 left -- after that time passes, your results will be submitted automatically by the simulation server.\n\nPress OK to return to your activity." );

    answer.setProperty( XPASS_UNAVAILABLE_TITLE, "Warning: Assessment Server Unavailable" );

    // Holds the same 300000 as AUTO_SAVE_INTERVAL_IN_MILLISECONDS, but under a separate name that
    // also passes verifyProperty.
    answer.setProperty( DEFAULT_AUTO_SAVE_INTERVAL_IN_MILLISECONDS, "300000" );
    answer.setProperty( DEFAULT_MAXIMUM_PACKET_TRACER_VERSION_CHECK_TIME_IN_SECONDS, "8" );
    answer.setProperty( DEFAULT_MAXIMUM_PKA_LOAD_TIME_IN_SECONDS, "120" );
    answer.setProperty( INITIAL_EXAM_PORT, "39000" );
    answer.setProperty( INITIAL_EXAM_WARNING_PORT, "39500" );
    answer.setProperty( MAXIMUM_NUMBER_OF_GET_SESSION_TRIES, "5" );
    answer.setProperty( MAXIMUM_NUMBER_OF_PT_KEEPALIVE_FAILURES, "8" );
    answer.setProperty( MAXIMUM_NUMBER_OF_SESSION_PIECE_TRIES, "5" );
    answer.setProperty( MAXIMUM_SESSION_PIECE_SIZE_DEFAULT, "50000" );
    answer.setProperty( PACKET_TRACER_CLOSE_TIME, "3000" );
    answer.setProperty( PACKET_TRACER_KEEPALIVE_CYCLE_IN_MILLISECONDS, "2000" );
    answer.setProperty( PRE_SUBMIT_DELAY_IN_MILLISECONDS, "2000" );
    answer.setProperty( TEST_DELAY_IN_MILLISECONDS, "5000" );
    answer.setProperty( TIME_REMAINING_THRESHOLD, "600000" );

    // build up our list of all the property names

    for( Enumeration e = answer.propertyNames(); e.hasMoreElements(); ) {
      // Appending the empty string turns each key, which the raw Enumeration types as Object, into
      // a String. This loop is the only place names enter ALL_PROPERTY_NAMES, so a new property
      // becomes accessible only once it has a setProperty line above.
      ALL_PROPERTY_NAMES.add( e.nextElement() + "" );
    }

    // By the time the table is returned, the name set already holds every key it contains.
    return answer;
  }
}
