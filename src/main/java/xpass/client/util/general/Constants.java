/*
 * Gathers the client's shared constants: resource and file names, HTTP and encoding names, feature
 * names, progress-bar labels for the submit, interrupt, launch and verify sequences, user prompts,
 * and time, size and IPC port values built from a few base units. The one method, fillIn, turns
 * message templates such as the exception and time-allowed ones, whose slots are written FOO1,
 * FOO2 and so on, into finished text. All members are static, so the class holds no per-instance
 * state.
 */
package xpass.client.util.general;

import java.util.Date;

/**
 * Definitions of constants.
 */
public class Constants {

	/**
	 * Evaluated once, when the class is initialised, so it holds the time this class was loaded
	 * rather than the time of any later read; every caller sees the same Date object.
	 */
	public static final Date LOAD_DATE = new Date();
	public static final String DEFAULT_IPC_HOST = "localhost";
	public static final String EMPTY_STRING = "";
	public static final String ENABLE_COMMAND = "enable";
	public static final String ENABLE_MODE = "enable";
	public static final String EXAPP_PROPERTIES_FILE = "properties/xpclient-ipc.properties";
	public static final String FILE_SEPARATOR_PROPERTY = "file.separator";
	public static final String GET_METHOD = "GET";
	/**
	 * Filled by fillIn with two values: the first replaces FOO1 and the second FOO2, while the
	 * template's own line breaks stay in place.
	 */
	public static final String IGNORED_EXCEPTION_TEMPLATE = "Warning: \nIgnored Exception: FOO1\nFOO2\n";
	public static final String IIP_CONTENT_RESOURCE = "/iip-content.xml";
	public static final String PAGE_CONTENT_RESOURCE = "/page-content.xml";
	public static final String PANTHER_ASSESSMENT_FILE_NAME = "panther-assessment.xml";
	public static final String PANTHER_TASK_FILE_NAME = "panther-task.xml";
	public static final String POST_METHOD = "POST";
	public static final String PRE_SUBMIT_DELAY_FEATURE_NAME = "presubmitdelay";
	public static final String PRE_SUBMIT_STATE_CHECK_FEATURE_NAME = "presubmitstatecheck";
	public static final String PROFICIENCY_FULL_STRING = "proficient";
	public static final String PROFICIENCY_NOVICE_STRING = "novice";
	public static final String PROFICIENCY_PARTIAL_STRING = "partial";
	public static final String PUT_AUTOSAVE_XML = "Autosave";
	public static final String PUT_RESULT_XML = "Result";
	public static final String PUT_UNSCORABLE_XML = "Unscorable";
	public static final String SABOTAGE_SERVLET_ERROR_PRIMITIVE = "";
	public static final String SABOTAGE_SERVLET_ERROR_UNFORMATTED = "";
	public static final String SABOTAGE_PTSA_SESSION_XML = "ptr178";
	public static final String SABOTAGE_PTSA_SCORING = "ptr136";
	public static final String SABOTAGE_PTSA_COMPLETION = "ptr174";
	public static final String SABOTAGE_PTSI_WORKPRODUCT_ASSEMBLY = "";
	public static final String SABOTAGE_PTSA_WORKPRODUCT_ASSEMBLY = "";
	public static final String SHOW_RUN_COMMAND = "show run";
	/**
	 * Same two-slot layout as the ignored-exception template, differing only in its label.
	 */
	public static final String SWALLOWED_EXCEPTION_TEMPLATE = "Warning: \nSwallowed Exception: FOO1\nFOO2\n";
	public static final String TEST_DELAY_FEATURE_NAME = "testdelay";
	/**
	 * One slot, FOO1, so fillIn(TIME_ALLOWED_ERROR, "90x") yields the message ending in <90x>.
	 */
	public static final String TIME_ALLOWED_ERROR = "Unable to parse time allowed string: <FOO1>";
	public static final String TMPDIR_PROPERTY = "java.io.tmpdir";
	/**
	 * Java accepts "UTF8" as a charset name for UTF-8; UNICODE_FORMAT_LC and UTF8_ENCODING name
	 * the same charset in other spellings, since Java charset names are case-insensitive.
	 */
	public static final String UNICODE_FORMAT = "UTF8";
	public static final String UNICODE_FORMAT_LC = "utf-8";
	public static final String USER_MODE = "user";
	public static final String UTF8_ENCODING = "UTF-8";
	public static final String XPASS_HTTP_XML_PARAMETER = "xml";
	public static final String XPASS_UNAVAILABLE_ERROR_RESOURCE = "/xpass-unavailable.html";
	public static final String ZERO_STRING = "0";
	/*
	 * Progress bar messages.
	 */
	/* SUBMIT */
	public static final String SUBMIT_PROGRESS_INITIAL = "Submitting Assessment ...";
	/**
	 * The step labels are shared text: submit and interrupt both use "Initialization Step 1" and
	 * similar labels, so a label's string value alone does not tell which sequence produced it.
	 */
	public static final String SUBMIT_PROGRESS_SUBMITTING_ASSESSMENT = "Initialization Step 1";
	public static final String SUBMIT_PROGRESS_DISABLE_PACKET_TRACER = "Initialization Step 2";
	public static final String SUBMIT_PROGRESS_CLOSE_SESSION = "Initialization Step 3";
	public static final String SUBMIT_PROGRESS_GET_ACTIVITY_FILE = "Initialization Step 4";
	public static final String SUBMIT_PROGRESS_CREATE_RESULT = "Initialization Step 5";
	public static final String SUBMIT_PROGRESS_WORK_PRODUCT_EXTRACTION_CONFIGS = "Gather Raw Data Step 1";
	public static final String SUBMIT_PROGRESS_WORK_PRODUCT_EXTRACTION_LOG = "Gather Raw Data Step 2";
	public static final String SUBMIT_PROGRESS_WORK_PRODUCT_EXTRACTION_BYTES = "Gather Raw Data Step 3";
	public static final String SUBMIT_PROGRESS_PRESENTATION_EXTRACTION = "Gather Raw Data Step 4";
	public static final String SUBMIT_PROGRESS_SCRIPT_ENGINE_EVALUATION = "Scoring";
	public static final String SUBMIT_PROGRESS_WPF_EXTRACTION = "Summarize Results Step 1";
	public static final String SUBMIT_PROGRESS_PRIMARY_EVIDENCE_EXTRACTION = "Summarize Results Step 2";
	public static final String SUBMIT_PROGRESS_COMPOUNED_EVIDENCE_EXTRACTION = "Summarize Results Step 3";
	public static final String SUBMIT_PROGRESS_XML_GENERATION = "Generate Final Report";
	public static final String SUBMIT_PROGRESS_XML_SUBMISSION = "Send Final Report to Server";
	public static final String SUBMIT_PROGRESS_CLOSE_PACKET_TRACER = "Close Packet Tracer";
	public static final String SUBMIT_PROGRESS_END_ASSESSMENT = "Complete Assessment";
	public static final String SUBMIT_PROGRESS_FINISHED = "Submit Assessment Finished";
	/* INTERRUPT */
	public static final String INTERRUPT_PROGRESS_INITIAL = "Interrupting Asssessment ...";
	public static final String INTERRUPT_PROGRESS_INTERRUPTING_ASSESSMENT = "Initialization Step 1";
	public static final String INTERRUPT_PROGRESS_DISABLE_PACKET_TRACER = "Initialization Step 2";
	public static final String INTERRUPT_PROGRESS_CLOSE_SESSION = "Initialization Step 3";
	public static final String INTERRUPT_PROGRESS_WORK_PRODUCT_EXTRACTION_LOG = "Gather Raw Data Step 1";
	public static final String INTERRUPT_PROGRESS_WORK_PRODUCT_EXTRACTION_BYTES = "Gather Raw Data Step 2";
	public static final String INTERRUPT_PROGRESS_XML_GENERATION = "Generate Final Report";
	public static final String INTERRUPT_PROGRESS_XML_SUBMISSION = "Send Final Report to Server";
	public static final String INTERRUPT_PROGRESS_CLOSE_PACKET_TRACER = "Close Packet Tracer";
	public static final String INTERRUPT_PROGRESS_END_ASSESSMENT = "Complete Assessment";
	public static final String INTERRUPT_PROGRESS_FINISHED = "Interrupt Finished";
	/* LAUNCH */
	public static final String LAUNCH_PROGRESS_INITIAL = "Launching Assessment ...";
	public static final String LAUNCH_PROGRESS_LAUNCHING_ASSESSMENT = "Initialization";
	public static final String LAUNCH_PROGRESS_FIND_PACKET_TRACER = "Locate Packet Tracer Installation Directory";
	public static final String LAUNCH_PROGRESS_FIND_PTA_FILE = "Verify Packet Tracer Configuration";
	public static final String LAUNCH_PROGRESS_FIND_IPC_PORT = "Determine Connection";
	public static final String LAUNCH_PROGRESS_LAUNCH_PACKET_TRACER = "Start Packet Tracer";
	public static final String LAUNCH_PROGRESS_CONNECT_PACKET_TRACER = "Connect to Packet Tracer";
	public static final String LAUNCH_PROGRESS_DISABLE_PACKET_TRACER = "Prepare for Loading";
	public static final String LAUNCH_PROGRESS_GET_SESSION_INFO = "Download Assessment";
	public static final String LAUNCH_PROGRESS_INITIALIZE_RESULT = "Prepare Assessment";
	public static final String LAUNCH_PROGRESS_LOAD_PKA = "Load Assessment into Packet Tracer";
	public static final String LAUNCH_PROGRESS_ENABLE_PACKET_TRACER = "Customize Packet Tracer";
	public static final String LAUNCH_PROGRESS_CLOSE_PACKET_TRACER = "Close Packet Tracer";
	public static final String LAUNCH_PROGRESS_FINISHED = "Launch Finished";
	/* VERIFY */
	public static final String VERIFY_PROGRESS_INITIAL = "Verify Packet Tracer ...";
	/**
	 * Several verify labels have the same text as the launch ones, such as the locate,
	 * configuration, connection, start and connect steps, so string comparison cannot tell the two
	 * sequences apart.
	 */
	public static final String VERIFY_PROGRESS_FIND_PACKET_TRACER = "Locate Packet Tracer Installation Directory";
	public static final String VERIFY_PROGRESS_FIND_PTA_FILE = "Verify Packet Tracer Configuration";
	public static final String VERIFY_PROGRESS_FIND_IPC_PORT = "Determine Connection";
	public static final String VERIFY_PROGRESS_LAUNCH_PACKET_TRACER = "Start Packet Tracer";
	public static final String VERIFY_PROGRESS_CONNECT_PACKET_TRACER = "Connect to Packet Tracer";
	public static final String VERIFY_PROGRESS_CHECK_PACKET_TRACER_VERSION = "Check Packet Tracer Version";
	public static final String VERIFY_PROGRESS_CLOSE_PACKET_TRACER = "Close Packet Tracer";
	public static final String VERIFY_PROGRESS_LOAD_PTMO = "Load PTMO Data";
	public static final String VERIFY_PROGRESS_FINISHED = "Verify Finished";
	/**
	 * Both prompts end in a yes/no question and carry their own \n line breaks.
	 */
	public static final String PACKET_TRACER_CLOSED_MESSAGE = "Packet Tracer has unexpectedly closed or stopped working.\nYour assessment was auto-saved every 5 minutes.\nWe can re-open Packet Tracer at this time so you can complete your assessment,\nor you can stop now and re-login to continue your assessment later.\n\nWould you like us to re-open Packet Tracer?";
	public static final String XPASS_UNAVAILABLE_MESSAGE = "The assessment server has become unavailable.\nThis may be a temporary network problem or a more significant problem with the server itself.\nYour assessment was auto-saved every 5 minutes.\nWe can keep attempting to re-connect to the server,\nor you can stop now and re-login to continue your assessment later.\n\nWould you like us to keep attempting to re-connect to the server?";
		
	/*
	 * Some commonly used quantities.
	 */
	public static final int SIXTEEN_KILOBYTES = 16 * 1024;
	public static final int ONE_HOUR_IN_SECONDS = 3600;
	public static final int ONE_SECOND_IN_MILLISECONDS = 1000;
	/**
	 * 1000 * 60 = 60,000 ms.
	 */
	public static final int ONE_MINUTE_IN_MILLISECONDS = ONE_SECOND_IN_MILLISECONDS * 60;
	/**
	 * 3600 * 24 * 1000 = 86,400,000 ms, well under the int maximum of 2,147,483,647, so this int
	 * arithmetic does not overflow; a span of about 25 days or more would.
	 */
	public static final int ONE_DAY_IN_MILLISECONDS = ONE_HOUR_IN_SECONDS * 24 * ONE_SECOND_IN_MILLISECONDS;
	
	/**
	 * Equals SIXTEEN_KILOBYTES, 16 * 1024 = 16,384 bytes.
	 */
	public static final int DEFAULT_IO_BUFFER_SIZE = SIXTEEN_KILOBYTES;
	public static final int DEFAULT_IPC_PORT = 39000;
	/**
	 * In milliseconds; MAXIMUM_IPC_CONNECT_TIME of 60,000 ms spans 60 of these intervals.
	 */
	public static final int IPC_CONNECT_INTERVAL = 1000;
	public static final int MAXIMUM_IPC_CONNECT_TIME = 60 * ONE_SECOND_IN_MILLISECONDS;
	/**
	 * Stays below 65,535, the highest TCP port number.
	 */
	public static final int MAXIMUM_IPC_PORT = 65000;
	/**
	 * One second, written through ONE_SECOND_IN_MILLISECONDS so it follows any change to that base
	 * unit.
	 */
	public static final int MAXIMUM_IPC_PORT_CHECK_TIME = ONE_SECOND_IN_MILLISECONDS;
	/**
	 * 5 * 1000 = 5,000; the unit is not stated here.
	 */
	public static final int MAXIMUM_LAYOUT_SIZE = 5 * 1000;
	public static final int NO_SPECIFIC_IPC_PORT = 0;

	/**
	 * Fill a template from the list of supplied fill-ins. Example: 
	 * 
	 * fillIn("XYZZY FOO3 FOO2 FOO1", "A", "B", "C") => "XYZZY C B A"
	 * 
	 * @param template
	 * @param fillIns
	 * @return the filled-in template
	 */
	public static String fillIn(String template, Object... fillIns) {
		// Strings are immutable, so each replace returns a new string and the template argument
		// itself is never altered.
		String answer = template;
		// Counts down from the highest slot so that longer placeholders go first: with ten
		// fill-ins, FOO10 is replaced at i = 10 before FOO1 at i = 1, which would otherwise match
		// the start of FOO10 and leave a stray 0. With no fill-ins the loop does not run and the
		// template comes back unchanged.
		for(int i = fillIns.length; i > 0; i--) {
			String pattern = "FOO" + i;
			// Slot i takes the element at index i - 1, so FOO1 maps to the first argument; a null
			// element becomes the text "null".
			String replacement = String.valueOf(fillIns[i - 1]);
			// Replaces every occurrence, not just the first; placeholders with no matching
			// argument, such as FOO3 when only two are given, stay as written. Text inserted for a
			// higher slot is rewritten by a lower one if it contains that lower placeholder.
			answer = answer.replace(pattern, replacement);
		}
		return answer;
	}
}
