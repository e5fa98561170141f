/*
 * Builds an HTML feedback page for one task of an assessment form, for either a student or an
 * instructor, by filling named templates from a PageCollection. The generate methods start one map
 * from ${...} keys to Fillin values and then call the section builders. Each builder sets the keys
 * its template needs, renders that template and returns the HTML, which the caller stores under
 * another key for an enclosing template, ending with the main page. Because all builders write
 * into the same map, keys such as ${NAME} or ${EARNED_POINTS} are overwritten many times, so each
 * template must be rendered right after its keys are set. Most builders catch any Throwable, pass
 * it to Utilities.checkSwallow and then return an empty string in place of their section.
 */
package xpass.client.core;

import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import xpass.client.assessment.AnswerNetwork;
import xpass.client.assessment.AssessmentCompoundObservable;
import xpass.client.assessment.AssessmentPrimaryObservable;
import xpass.client.assessment.AssessmentReportingObservable;
import xpass.client.assessment.AssessmentSmv;
import xpass.client.assessment.AssessmentWorkProductFeature;
import xpass.client.assessment.InitialNetwork;
import xpass.client.assessment.PantherAssessment;
import xpass.client.assessment.PantherForm;
import xpass.client.assessment.PantherTask;
import xpass.client.assessment.TaskMetaData;
import xpass.client.common.ActivityVariable;
import xpass.client.common.NetworkConfiguration;
import xpass.client.common.Presentation;
import xpass.client.common.TopologyGraphic;
import xpass.client.configuration.Fillin;
import xpass.client.configuration.PageCollection;
import xpass.client.result.CompoundEvidenceIdentification;
import xpass.client.result.CompoundObservable;
import xpass.client.result.EvidenceAccumulation;
import xpass.client.result.IosCommandEntry;
import xpass.client.result.IosLog;
import xpass.client.result.IosLogEntry;
import xpass.client.result.PrimaryObservable;
import xpass.client.result.Result;
import xpass.client.result.Session;
import xpass.client.result.Smv;
import xpass.client.result.WorkProductFeature;
import xpass.client.util.general.Constants;
import xpass.client.util.general.IipClient;
import xpass.client.util.general.IipClientHandler;
import xpass.client.util.general.Utilities;
import xpass.client.util.general.XmlUtils;

/**
 * Generates the student or instructor feedback page
 */
public class IipGenerator {

    /**
     * Starts false and is switched on by generateVariableRows as soon as one variable row renders.
     * generate reads it afterwards to decide whether the variable HTML goes into the page, and
     * generateToc reads it to decide on the variables link.
     */
    private boolean displayvariableSection = false;
    /**
     * This flag and the two below are read only by generateToc, where each one gates a
     * table-of-contents link. The matching sections are added to the page whatever these flags
     * hold.
     */
    private boolean displayanswer = true;
    private boolean displayfeedbackSection = true;
    private boolean displaygeneralInformationScoring = true;
    private boolean displaytotalEarnedPoints = true;
    private boolean displayuserWork = true;

    //
    // Data Members
    //

    // Panther Objects
    protected IipClient iipClient;
    /**
     * Taken from the form in the constructor. It supplies the assessment title and, in
     * generateTopologyUrl, the relative directory used for image paths.
     */
    protected PantherAssessment assessment;
    protected PantherEngine pantherEngine;
    protected PantherForm form;
    protected PantherTask task;
    /**
     * Templates keyed by page name. This may be null until generate substitutes the shared default
     * collection, and generate replaces it on every call.
     */
    protected PageCollection iipContent; // Contents for generating IIP
    /**
     * The student result being reported. When it is null, most builders return empty strings,
     * observable rows fall back to maximum points and primary rows use the correct style.
     */
    protected Result scores;
    /**
     * Opaque value handed unchanged to the client's customizeFillinMap.
     */
    protected Object iipContext;

    // Panther Data
    protected List<AssessmentCompoundObservable> topLevelObservables;
    /**
     * Trimmed, non-blank feedback texts taken from the reporting observables and computed once in
     * the constructor. It is null when scores is null.
     */
    protected List<String> feedbackStrings;

    // Default Constructor
    public IipGenerator(PantherEngine myPantherEngine, Result myScores, PantherTask myTask, PantherForm myForm) {
    	// Passes no page collection, so generate loads the shared default from the resource file.
    	// It also uses the default client handler and a null context.
    	this(myPantherEngine, myScores, myTask, myForm, null, IipClientHandler.DEFAULT, null);
    	
    }

    public IipGenerator(PantherEngine myPantherEngine, Result myScores, PantherTask myTask, PantherForm myForm, PageCollection pageCollectionToUse) {
    	// Same defaults as above, except that the given page collection is used; it may itself be
    	// null, which again selects the default.
    	this(myPantherEngine, myScores, myTask, myForm, pageCollectionToUse, IipClientHandler.DEFAULT, null);
    }

    /**
     * myForm must not be null because the assessment is read from it, and myTask must not be null
     * because its observables are read here.
     */
    public IipGenerator(PantherEngine myPantherEngine, Result myScores, PantherTask myTask, PantherForm myForm, PageCollection pageCollectionToUse, IipClient iipClient, Object context) {
    	this.pantherEngine = myPantherEngine;
    	this.scores = myScores;
    	this.task = myTask;
    	this.form = myForm;
    	this.assessment = myForm.getAssessment();
    	// Must be assigned before getFeedbackStrings runs on the next line, since that method
    	// walks this list and reads scores and task, which are already set.
    	this.topLevelObservables = this.task.getTopLevelObservablesInOrder();
    	this.feedbackStrings = getFeedbackStrings();
    	this.iipClient = iipClient;
    	this.iipContext = context;
    	this.iipContent = pageCollectionToUse;
    }

	/**
	 * Converts the number to decimal text, so templates see it like any other string value.
	 */
	public void addFillin(Map<String, Fillin> fillinMap, String key, int value) {
		this.addFillin(fillinMap, key, String.valueOf(value));
	}

	public void addFillin(Map<String, Fillin> fillinMap, String key, String value) {
		// HashMap.put replaces any earlier Fillin under the same key, which is how builders reuse
		// keys like ${NAME} row after row.
		fillinMap.put(key, new Fillin(key, value));
	}

	/**
	 * Generate the Instructor Iip to a String and return it
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String generate() throws Exception {
		// Renders the instructor view with dummy topology images and an httpRoot of ".", collected
		// in memory instead of written to a caller's stream.
		StringWriter writer = new StringWriter();
		PrintWriter out = new PrintWriter(writer);
		this.generate(out, ".", true, true, false);
		// Flushes the PrintWriter so all text has reached the StringWriter before it is read.
		out.flush();
		return writer.toString();
	}

	/**
	 * Generate the Student or Instructor Iip to the given PrintWriter
	 * 
	 * @param out
	 *            where do I send the HTML to
	 * @param httpRoot
	 *            This is relative to where I start the web server or hp-server.
	 *            Usually "."
	 * @param displayInstructorView
	 *            Is this for an instructor or a student
	 * @param useDummyTopologies
	 *            Is this processing simulated or real. Valid for student work
	 *            only.
	 * @param displayImageFromImagePath
	 *            Is the topology image being displayed found in the assessment
	 *            image path. Usually relative to the calling java code like
	 *            ./xpass/hp-srv
	 * @throws Exception
	 */
	public void generate(PrintWriter out, String httpRoot, boolean displayInstructorView, boolean useDummyTopologies, boolean displayImageFromImagePath) throws Exception {
		// Uses a fixed notice as the pkaHtml text, which generateUserWork later places under
		// ${APPLET}.
		this.generate(out, httpRoot, displayInstructorView, useDummyTopologies, displayImageFromImagePath, "No PKA link is available.");
	}

	/**
	 * Generate the Student or Instructor Iip to the given PrintWriter
	 * 
	 * @param out
	 *            where do I send the HTML to
	 * @param httpRoot
	 *            This is relative to where I start the web server or hp-server.
	 *            Usually "."
	 * @param displayInstructorView
	 *            Is this for an instructor or a student
	 * @param useDummyTopologies
	 *            Is this processing simulated or real. Valid for student work
	 *            only.
	 * @param displayImageFromImagePath
	 *            Is the topology image being displayed found in the assessment
	 *            image path. Usually relative to the calling java code like
	 *            ./xpass/hp-srv
	 * @throws Exception
	 */
	public void generate(PrintWriter out, String httpRoot, boolean displayInstructorView, boolean useDummyTopologies, boolean displayImageFromImagePath, String pkaHtml) throws Exception {
		// Renders with the collection stored in this instance, which is null unless one was given
		// to the constructor or set by an earlier generate call.
		this.generate(out, httpRoot, displayInstructorView, useDummyTopologies, displayImageFromImagePath, this.iipContent, pkaHtml);
	}

	/**
	 * Generate the Student or Instructor Iip to the given PrintWriter
	 * 
	 * @param out
	 *            where do I send the HTML to
	 * @param httpRoot
	 *            This is relative to where I start the web server or hp-server.
	 *            Usually "."
	 * @param displayInstructorView
	 *            Is this for an instructor or a student
	 * @param useDummyTopologies
	 *            Is this processing simulated or real. Valid for student work
	 *            only.
	 * @param displayImageFromImagePath
	 *            Is the topology image being displayed found in the assessment
	 *            image path. Usually relative to the calling java code like
	 *            ./xpass/hp-srv
	 * @param iipContentToUse
	 *            The page collection to use; null selects the default
	 */
	public void generate(PrintWriter out, String httpRoot, boolean displayInstructorView, boolean useDummyTopologies, boolean displayImageFromImagePath, PageCollection iipContentToUse, String pkaHtml)
			throws Exception {
		// The field is overwritten, so the collection passed here, or the default chosen when it
		// is null, stays in use for all builders and for later calls.
		this.iipContent = iipContentToUse;
		if (this.iipContent == null) {
			// null iipContent triggers the use of the default which is loaded
			// from a resource file in the client jar
			this.iipContent = getDefaultIipContent();
		}
		// The form's default scoring model supplies the total possible points here and the ident
		// used below to pick the student's earned points.
		AssessmentSmv defaultSmv = form.getDefaultSmv();

		// Add common fillins
		Map<String, Fillin> fillinMap = new HashMap<String, Fillin>();
		// Titles are escaped for HTML, while httpRoot is inserted as given and also forms the
		// images root, e.g. "." gives "./images".
		this.addFillin(fillinMap, "${ASSESSMENT_TITLE}", XmlUtils.escape(assessment.getTitle()));
		this.addFillin(fillinMap, "${FORM_TITLE}", XmlUtils.escape(form.getTitle()));
		this.addFillin(fillinMap, "${HTTP_ROOT}", httpRoot);
		this.addFillin(fillinMap, "${IMAGES_ROOT}", httpRoot + "/images");
		this.addFillin(fillinMap, "${TOTAL_POINTS_POSSIBLE}", defaultSmv.getMaximumPoints());

		// Add observable level fillins
		int numberOfObservableLevels = task.getHighestCompoundLevel() + 1;
		// These offsets let templates size their layout to the observable depth. For a highest
		// compound level of 2 there are 3 levels, so the six keys get 4, 3, 2, 1, 0 and -1.
		this.addFillin(fillinMap, "${NUMBER_OF_OBSERVABLE_LEVELS_PLUS_ONE}", String.valueOf(numberOfObservableLevels + 1));
		this.addFillin(fillinMap, "${NUMBER_OF_OBSERVABLE_LEVELS}", String.valueOf(numberOfObservableLevels));
		this.addFillin(fillinMap, "${NUMBER_OF_OBSERVABLE_LEVELS_MINUS_ONE}", String.valueOf(numberOfObservableLevels - 1));
		this.addFillin(fillinMap, "${NUMBER_OF_OBSERVABLE_LEVELS_MINUS_TWO}", String.valueOf(numberOfObservableLevels - 2));
		this.addFillin(fillinMap, "${NUMBER_OF_OBSERVABLE_LEVELS_MINUS_THREE}", String.valueOf(numberOfObservableLevels - 3));
		this.addFillin(fillinMap, "${NUMBER_OF_OBSERVABLE_LEVELS_MINUS_FOUR}", String.valueOf(numberOfObservableLevels - 4));

		// Add client-specific fillins
		this.iipClient.customizeFillinMap(fillinMap, assessment, form, task, scores, this.iipContext);

		// Rendered before any student-only keys are set; the observable rows it builds look up
		// student results themselves through scores.
		this.addFillin(fillinMap, "${PERFORMANCE_COMPONENT_SECTIONS}", this.generatePerformanceComponents(fillinMap, displayInstructorView));

		// Compute student-specific data
		String answer = "";
		// Every section starts empty, so keys for sections not built in this view still resolve to
		// empty text in the main page.
		String feedbackSection = "";
		String variableSection = "";
		String generalInformationScoring = "";
		String totalEarnedPoints = "";
		String userWork = "";
		String toc = "";

		// Generate Student-only panels
		if (scores != null) {
			// One try covers the whole student panel. If any lookup fails, the keys set so far
			// stay in the map and the sections not yet built stay empty.
			try {
				EvidenceAccumulation evidenceAccumulation = scores.getEvidenceAccumulation();
				// Picks the student's scoring result whose ident matches the form's default model,
				// so earned and possible points refer to the same model.
				Smv smv = evidenceAccumulation.getSmv(defaultSmv.getVdsIdent());
				String dateString = evidenceAccumulation.getServerTimeString();

				this.addFillin(fillinMap, "${SCORED_DATE}", dateString);
				// Holds the numeric score only until the total-earned-points page renders below;
				// later in generate the key is reused for that rendered panel.
				this.addFillin(fillinMap, "${TOTAL_EARNED_POINTS}", smv.getEarnedPoints());
				this.addFillin(fillinMap, "${USER_ID}", scores.getXpassSession().getVdsUserId());
				// Feedback is built inside this block, so it only appears when a student result
				// exists and the lookups above succeeded.
				feedbackSection = this.generateFeedback(fillinMap);
				generalInformationScoring = this.iipContent.getPageContent("iip-general-information-scoring", fillinMap);
				totalEarnedPoints = this.iipContent.getPageContent("iip-total-earned-points", fillinMap);
			}catch (Throwable t) {
				// Some information may not be available
				Utilities.checkSwallow(t);
			}
		}

		// Generate instructor-only panels
		if (displayInstructorView) {
			// These are built for the instructor even without scores; generateVariables then
			// returns empty text, and user work is skipped below.
			answer = this.generateAnswer(fillinMap, useDummyTopologies, displayImageFromImagePath);
			// Must run before the check on displayvariableSection below, because rendering a
			// variable row is what turns that flag on.
			variableSection = this.generateVariables(fillinMap);
			if (scores != null) {
				userWork = this.generateUserWork(fillinMap, pkaHtml);
			}
		}

		// Finally generate rest
		this.addFillin(fillinMap, "${ANSWER}", answer);
		this.addFillin(fillinMap, "${FEEDBACK_SECTION}", feedbackSection);

		// Display the variable section only if displayvariableSection
		if (displayvariableSection){this.addFillin(fillinMap, "${VARIABLE_SECTION}", variableSection);}
		else{this.addFillin(fillinMap, "${VARIABLE_SECTION}", "");	}
		this.addFillin(fillinMap, "${GENERAL_INFORMATION_SCORING}", generalInformationScoring);
		// Replaces the numeric score set earlier with the rendered panel, which is what the main
		// page receives.
		this.addFillin(fillinMap, "${TOTAL_EARNED_POINTS}", totalEarnedPoints);
		this.addFillin(fillinMap, "${USER_WORK}", userWork);

		// Generate table of contents
		toc = this.generateToc(fillinMap, displayInstructorView);
		this.addFillin(fillinMap, "${TABLE_OF_CONTENTS}", toc);

		// The main page is rendered from everything collected in the map and written with one
		// println.
		out.println(this.iipContent.getEntirePageContent("iip-main", fillinMap));
	}


	/**
	 * Generate initial instruction text
	 */
	public String generateInstructions() {
		// A null map is fine here because generateInstructionText never reads its map argument.
		return this.generateInstructionText(null, task.getMetaData());
	}


	/**
	 * Return the style section to the initial topology. This consists of all
	 * the style tags between the head tags of the initial presentation.
	 */
	public String generateStyle() {
		// A null map is fine here because generateStyleText never reads its map argument.
		return this.generateStyleText(null, task.getMetaData());
	}

	/**
	 * Extract all &lt;style&gt; HTML tags from a given String
	 * 
	 * @param startingHtml
	 *            The HTML to process
	 * @return All contents of all style tags
	 */
	protected String extractStyleHtml(String startingHtml) {
		StringBuilder builder = new StringBuilder();
		int styleIndex = 0;
		// Searches run on a lower-case copy so tags match in any letter case, while the text
		// copied out is taken from the original at the same positions.
		String lowercaseHtml = startingHtml.toLowerCase();

		// Only look for style tags in the header section
		int headEnd = lowercaseHtml.indexOf("</head>");
		// Without a closing head tag the whole text counts as header.
		if (headEnd < 0) {
			headEnd = startingHtml.length();
		}

		// Find first style tag
		styleIndex = lowercaseHtml.indexOf("<style");					//first thing is style start tag
		// A style tag starting after </head> ends the search, so styles inside the body are not
		// copied.
		while (styleIndex >= 0 && styleIndex <= headEnd) {				// if still in styles then...
			// Find end of style tag
			int endIndex = lowercaseHtml.indexOf("</style>", styleIndex);//find end style tag
			int offset = "</style>".length();							//length of the end style tag (static, always the same)
			// A style tag with no closing </style> is taken to end at the next "/>" after it, as
			// for a self-closing tag.
			if (endIndex < 0) {											//if no end style...
				endIndex = lowercaseHtml.indexOf("/>", styleIndex);		//then look for end tag
				offset = "/>".length();		
            }
			// endIndex now points just past the closing text: for "<style>a{}</style>" starting at
			// 0, </style> is found at 10 and endIndex becomes 18, the full length.
			endIndex += offset;

			// Append entire style tag to buffer
			builder.append(startingHtml, styleIndex, endIndex); //from start to end tags
			builder.append("\n");

			// Skip over the style tag
			styleIndex = lowercaseHtml.indexOf("<style", endIndex);
		}
		return builder.toString();
	}


	/**
	 * Returns a nicely formatted time string given that input is in Milleseconds
	 * 
	 * MS = 23413 = 0:00:23
	 * MS = 356324 = 0:05:56
	 * MS = 3245654 = 0:54:05
	 * 
	 **/
	protected String formatTime(long milliseconds){
		
		// Integer division drops partial seconds. For 3,723,000 ms this gives 3723 seconds, 3
		// after the remainder, then 62 minutes, 2 after the remainder, and 1 hour, printed as
		// 1:02:03.
		long seconds = milliseconds/1000; 	//how many seconds
		long outputSeconds = seconds % 60;	//only what is left
		
		long minutes = seconds/60; 			//how many minutes
		long outputMinutes = minutes % 60;	//only what is left 
		
		// Hours are neither capped nor padded, so 360,000,000 ms prints as 100:00:00.
		long hours = minutes/60; 			//no need to remainder
		
	    String sec = String.valueOf(outputSeconds);
	    String min = String.valueOf(outputMinutes);
	    String hou = String.valueOf(hours);
	    
	    // Minutes and seconds are padded to two digits when their text is one character long, e.g.
	    // 5 becomes 05.
	    return hou +":"+(min.length() == 1 ? "0" : "")+min+":"+(sec.length() == 1 ? "0" : "")+sec;
	    
	}

	/**
	 * Fills the answer scripts, both topology image URLs and the instructions, then renders the
	 * answer page; any failure makes the whole answer section empty.
	 */
	protected String generateAnswer(Map<String, Fillin> fillinMap, boolean useDummyTopologies, boolean useAssessmentImagePath) {
		try {
			TaskMetaData metaData = task.getMetaData();
			// The answer network is rendered with studentWork false, so each device name is
			// checked against the client exactly as it stands.
			this.addFillin(fillinMap, "${ANSWER_SCRIPTS}", this.generateNetworkConfiguration(fillinMap, metaData.getAnswerNetwork().getNetworkConfiguration(), false));
			this.addFillin(fillinMap, "${ANSWER_TOPOLOGY_URL}", this.generateTopologyUrl(fillinMap, useDummyTopologies, useAssessmentImagePath, false));
			this.addFillin(fillinMap, "${INITIAL_TOPOLOGY_URL}", this.generateTopologyUrl(fillinMap, useDummyTopologies, useAssessmentImagePath, true));
			this.addFillin(fillinMap, "${INSTRUCTIONS}", this.generateInstructionText(fillinMap, metaData));
			return this.iipContent.getPageContent("iip-answer", fillinMap);
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	protected String generateCommandEntries(Map<String, Fillin> fillinMap, List<IosLogEntry> logContents) {
		StringBuilder myBuilder;
		// Without a student result there is no log to show.
		if (this.scores == null)
			return "";
		try {
			myBuilder = new StringBuilder();
			// Only IosCommandEntry entries become rows; other entry types are skipped without
			// output.
			for (IosLogEntry logEntry : logContents) {
				// A failure on one entry loses only that row and the loop goes on.
				try {
					if (logEntry instanceof IosCommandEntry) {
						IosCommandEntry commandEntry = (IosCommandEntry) logEntry;
						// All four values are escaped and their keys overwritten before the row
						// renders, so a rendered row carries one entry's values. After the loop
						// the keys still hold the last entry's values.
						this.addFillin(fillinMap, "${TIMESTAMP}", XmlUtils.escape(commandEntry.getDeviceTime()));
						this.addFillin(fillinMap, "${DEVICE_NAME}", XmlUtils.escape(commandEntry.getDevice()));
						this.addFillin(fillinMap, "${PROMPT}", XmlUtils.escape(commandEntry.getPrompt()));
						this.addFillin(fillinMap, "${COMMAND}", XmlUtils.escape(commandEntry.getCommand()));
						myBuilder.append(this.iipContent.getPageContent("iip-command-log-row", fillinMap));
					}
				} catch (Throwable t) {
					Utilities.checkSwallow(t);
				}
			}
			return myBuilder.toString();
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	/**
	 * Generate a string containing the contents of the IOS log, from
	 * scores.workProduct.iosLog, if scores is not null.
	 * 
	 * @param fillinMap
	 *            Fillin HashMap containing keys and values to be used for
	 *            replacement of strings surrounded by ${ }. This fillinMap will be
	 *            modified by this procedure.
	 * @return If scores.workProduct.iosLog has entries, the rendered log; if it is
	 *         missing or empty, the empty-log page; if scores is null or an error
	 *         occurs, an empty String.
	 */
	protected String generateCommandLog(Map<String, Fillin> fillinMap) {
		IosLog iosLog;
		List<IosLogEntry> logContents;
		if (this.scores == null)
			return "";
		try {
			iosLog = this.scores.getWorkProduct().getIosLog();
			// A missing log, null entries or an empty list all fall through to the empty-log page.
			if (iosLog != null) {
			logContents = iosLog.getEntries();
				if (logContents != null && logContents.size() > 0) {
					// The rows are rendered first and stored under ${COMMAND_ROWS}, which the log
					// page then embeds.
					this.addFillin(fillinMap, "${COMMAND_ROWS}", this.generateCommandEntries(fillinMap, logContents));
					return this.iipContent.getPageContent("iip-command-log", fillinMap);
				}
			}
			return this.iipContent.getPageContent("iip-command-log-empty", fillinMap);
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	protected String generateFeedback(Map<String, Fillin> fillinMap) {
		if (scores == null) {
			return "";
		}
		try {
			// Both inner parts are rendered to strings and stored under their own keys before the
			// section page renders.
			this.addFillin(fillinMap, "${FEEDBACK_LIST}", this.generateFeedbackList(fillinMap));
			this.addFillin(fillinMap, "${PROFICIENCY_ESTIMATE_ROWS}", this.generateProficiencyEstimateRows(fillinMap));
			return this.iipContent.getPageContent("iip-feedback-section", fillinMap);
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	protected String generateFeedbackList(Map<String, Fillin> fillinMap) {
		// No feedback strings, including a null list when there are no scores, gives an empty
		// string instead of an empty list page.
		if (!this.hasFeedback()) {
			return "";
		}
		try {
			StringBuilder myBuilder = new StringBuilder();

			// Each string is escaped before it reaches the item page; an item that fails is
			// skipped and the others still render.
			for (String feedbackString : this.feedbackStrings) {
				try {
					this.addFillin(fillinMap, "${FEEDBACK}", XmlUtils.escape(feedbackString));
					myBuilder.append(this.iipContent.getPageContent("iip-feedback-list-item", fillinMap));
				} catch (Throwable t) {
					Utilities.checkSwallow(t);
				}
			}
			this.addFillin(fillinMap, "${FEEDBACK_MESSAGE_ITEMS}", myBuilder.toString());
			return this.iipContent.getPageContent("iip-feedback-list", fillinMap);
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	/**
	 * Generate initial instruction text
	 * 
	 * @param metaData
	 *            Task metadata whose initial network pages are used when there
	 *            are no scores
	 */
	protected String generateInstructionText(Map<String, Fillin> fillinMap, TaskMetaData metaData) {
		try {
			StringBuilder myBuilder = new StringBuilder();
			List<Integer> pageNumbers;
			// Initial network pages are only used when there are no scores.
			Map<Integer, String> pages = (metaData == null || metaData.getInitialNetwork() == null ? null : metaData.getInitialNetwork().getPages());
			// With scores, presentation pages are read from 1 to getNumberOfPages in order;
			// without scores, initial network pages are sorted by number, so keys 3, 1, 2 come out
			// as 1, 2, 3.
			if (scores != null) {
				Presentation presentation = scores.getPresentation();
				if (presentation != null) {
					for (int i = 1; i <= presentation.getNumberOfPages(); i++) {
						// Each page keeps only its body content, and pages are separated by a
						// newline.
						myBuilder.append(this.stripInstructionHtml(presentation.getPage(i)));
						myBuilder.append("\n");
					}
				}
			} else if (pages != null && pages.size() > 0) {
				pageNumbers = new ArrayList<Integer>(pages.keySet());
				Collections.sort(pageNumbers);
				for (Integer pageNumber : pageNumbers) {
					myBuilder.append(this.stripInstructionHtml(pages.get(pageNumber)));
					myBuilder.append("\n");
				}
			}
			return myBuilder.toString();
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	/**
	 * Renders one answer-script block per included device, each holding one device-script row per
	 * configuration command.
	 */
	protected String generateNetworkConfiguration(Map<String, Fillin> fillinMap, NetworkConfiguration networkConfiguration, boolean studentWork) {
		if (networkConfiguration == null)
			return "";
		List<String> deviceNames = networkConfiguration.getDeviceNames();
		// A null or empty device list gives an empty string.
		if (deviceNames == null || deviceNames.size() == 0)
			return "";
		try {
			StringBuilder myBuilder, innerBuilder;
			List<String> configurationCommands;
			String configContents;
			myBuilder = new StringBuilder();
			innerBuilder = new StringBuilder();

			for (String deviceName : deviceNames) {
				try {
					String answerDeviceName = deviceName;
					String userDeviceName = deviceName;
					// For student work, map a device name back to its activity variable name
					if (studentWork && !this.iipClient.includeDeviceConfiguration(deviceName, this.task)) {
						if (this.scores != null) {
							ActivityVariable var = this.scores.getActivityVariablePool();
							for (int i = 0; i < var.getVariableSize(); i++) {
								if (var.getValueAt(i).equals(deviceName)) {
									answerDeviceName = "[[" + var.getNameAt(i) + "]]";
									userDeviceName = deviceName;
									// The first matching variable is used.
									break;
								}
							}
						}
					}

					// The configuration is still read with the real device name; only the
					// inclusion check uses the bracketed variable form.
					if (this.iipClient.includeDeviceConfiguration(answerDeviceName, this.task)) {
						// The inner builder is shared across devices and cleared here so one
						// device's scripts do not carry into the next.
						innerBuilder.setLength(0);
						configurationCommands = networkConfiguration.getConfigurationCommands(userDeviceName);
						// Commands are sorted alphabetically so rows appear in a stable order.
						Collections.sort(configurationCommands);
						for (String command : configurationCommands) {
							try {
								// Escaping happens before spaces become &nbsp; and newlines become
								// <br>, so the added markup itself is not escaped.
								configContents = XmlUtils.escape(networkConfiguration.getConfiguration(userDeviceName, command));
								configContents = configContents.replaceAll(" ", "&nbsp;");
								configContents = configContents.replaceAll("\n", "<br>\n");
								this.addFillin(fillinMap, "${COMMAND}", XmlUtils.escape(command));
								this.addFillin(fillinMap, "${COMMAND_RESULT}", configContents);
								innerBuilder.append(this.iipContent.getPageContent("iip-device-script", fillinMap));
							} catch (Throwable t) {
								// A failing command drops only its row; the device block still
								// renders with the others.
								Utilities.checkSwallow(t);
							}
						}
						this.addFillin(fillinMap, "${DEVICE_NAME}", XmlUtils.escape(userDeviceName));
						this.addFillin(fillinMap, "${DEVICE_SCRIPTS}", innerBuilder.toString());
						myBuilder.append(this.iipContent.getPageContent("iip-answer-script", fillinMap));
					}
				} catch (Throwable t) {
					Utilities.checkSwallow(t);
				}
			}
			return myBuilder.toString();
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	/**
	 * Renders the row for this compound observable, then its children: primary rows at the last
	 * compound level, otherwise this method again with depth plus one.
	 */
	protected String generateObservableRows(Map<String, Fillin> fillinMap, AssessmentCompoundObservable compoundObservable, int depth, boolean instructor) {
		try {
			StringBuilder myBuilder;
			String pageName;
			AssessmentCompoundObservable subObservable;
			AssessmentPrimaryObservable primaryObservable;
			CompoundEvidenceIdentification compoundEvidenceIdentification;
			CompoundObservable studentCompoundObservable;
			boolean first;
			myBuilder = new StringBuilder();
			// Depth 0 and any depth above 4 use the top-level row page; depths 1 to 4 each have
			// their own page.
			pageName = "iip-top-level-observable-row";
			if (depth == 1) {
				pageName = "iip-top-level-minus-one-observable-row";
			} else if (depth == 2) {
				pageName = "iip-top-level-minus-two-observable-row";
			} else if (depth == 3) {
				pageName = "iip-top-level-minus-three-observable-row";
			} else if (depth == 4) {
				pageName = "iip-top-level-minus-four-observable-row";
			}
			// Without scores, compound evidence or a matching student observable, earned points
			// fall back to the maximum points.
			compoundEvidenceIdentification = (this.scores == null ? null : this.scores.getCompoundEvidenceIdentification());
			studentCompoundObservable = (compoundEvidenceIdentification == null ? null : compoundEvidenceIdentification.getCompoundObservableByPantherIdent(compoundObservable.getPantherIdent()));
			this.addFillin(fillinMap, "${NAME}", compoundObservable.getName());
			this.addFillin(fillinMap, "${EARNED_POINTS}", studentCompoundObservable == null ? compoundObservable.getMaximumPoints() : studentCompoundObservable.getEarnedPoints());
			this.addFillin(fillinMap, "${MAX_POINTS}", compoundObservable.getMaximumPoints());
			myBuilder.append(this.iipContent.getPageContent(pageName, fillinMap));
			// With a highest compound level of 3, depths 0 and 1 recurse into compound children
			// and depth 2 lists primary rows, each with 3 leaders.
			if (depth == this.task.getHighestCompoundLevel() - 1) {
				first = true;
				// Set once before the rows, so every primary row in this group can read the same
				// count.
				this.addFillin(fillinMap, "${NUMBER_OF_PRIMARY_OBSERVABLES}", compoundObservable.getObservableReferences().size());
				for (String reference : compoundObservable.getObservableReferences()) {
					try {
						primaryObservable = this.task.getPrimaryObservableByPantherIdent(reference);
						myBuilder.append(this.generatePrimaryObservableRow(fillinMap, primaryObservable, this.task
								.getHighestCompoundLevel(), first, instructor));
						// Only the first primary row in the group gets the connector.
						first = false;
					} catch (Throwable t) {
						Utilities.checkSwallow(t);
					}
				}
			} else {
				for (String reference : compoundObservable.getObservableReferences()) {
					try {
						subObservable = this.task.getCompoundObservableByPantherIdent(reference);
						myBuilder.append(this.generateObservableRows(fillinMap, subObservable, depth + 1, instructor));
					} catch (Throwable t) {
						Utilities.checkSwallow(t);
					}
				}
			}
			return myBuilder.toString();
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	protected String generatePerformanceComponent(Map<String, Fillin> fillinMap, int count, AssessmentCompoundObservable compoundObservable, boolean instructor) {
		try {
			// Observable rows are rendered first because they overwrite ${NAME}, ${EARNED_POINTS}
			// and other shared keys; the section keys are set afterwards so the section page sees
			// its own values.
			String observableRows = this.generateObservableRows(fillinMap, compoundObservable, 0, instructor);
			String earnedPoints = "";
			if (this.scores != null) {
				CompoundEvidenceIdentification compoundEvidenceIdentification = this.scores.getCompoundEvidenceIdentification();
				if (compoundEvidenceIdentification != null) {
					CompoundObservable studentCompoundObservable = compoundEvidenceIdentification
							.getCompoundObservableByPantherIdent(compoundObservable.getPantherIdent());
					// If the student's points cannot be read, earnedPoints stays empty and the
					// section still renders.
					try {
						this.addFillin(fillinMap, "${EARNED_POINTS}", studentCompoundObservable.getEarnedPoints());
						earnedPoints = this.iipContent.getPageContent("iip-performance-component-earned-points", fillinMap);
					} catch (Throwable t) {
						Utilities.checkSwallow(t);
					}
				}
			}
			// Anchors run PC1, PC2 and so on in top-level order, the same order
			// generateProficiencyEstimateRows uses for its #PC links.
			this.addFillin(fillinMap, "${ANCHOR}", "PC" + count);
			this.addFillin(fillinMap, "${NAME}", XmlUtils.escape(compoundObservable.getName()));
			this.addFillin(fillinMap, "${DESCRIPTION}", XmlUtils.escape(compoundObservable.getDescription()));
			this.addFillin(fillinMap, "${POINTS_POSSIBLE}", compoundObservable.getMaximumPoints());
			// ${EARNED_POINTS} now holds the rendered earned-points snippet, or empty text without
			// scores, not the raw number.
			this.addFillin(fillinMap, "${EARNED_POINTS}", earnedPoints);
			this.addFillin(fillinMap, "${OBSERVABLE_ROWS}", observableRows);
			return this.iipContent.getPageContent("iip-performance-component-section", fillinMap);
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	protected String generatePerformanceComponents(Map<String, Fillin> fillinMap, boolean instructor) {
		try {
			StringBuilder myBuilder = new StringBuilder();
			// Numbering starts at 1 and count advances before each call, so a failed component
			// still uses up its number.
			int count = 1;
			for (AssessmentCompoundObservable compoundObservable : this.topLevelObservables) {
				try {
					myBuilder.append(this.generatePerformanceComponent(fillinMap, count++, compoundObservable, instructor));
				} catch (Throwable t) {
					Utilities.checkSwallow(t);
				}
			}
			return myBuilder.toString();
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	protected String generatePrimaryObservableRow(Map<String, Fillin> fillinMap, AssessmentPrimaryObservable primaryObservable, int numberOfLeaders, boolean first, boolean instructor) {
		try {
			StringBuilder myBuilder = new StringBuilder();
			// The leader snippet is repeated numberOfLeaders times; with 3 it appears three times
			// before the row.
			for (int i = 1; i <= numberOfLeaders; i++) {
				myBuilder.append(this.iipContent.getPageContent("iip-primary-observable-leader", fillinMap));
			}
			this.addFillin(fillinMap, "${LEADERS}", myBuilder.toString());
			// The row is named after the work product feature of the observable's first reference,
			// and that name also finds the student's matching feature.
			AssessmentWorkProductFeature workProductFeature = this.task.getWorkProductFeatureByPantherIdent(primaryObservable.getFirstObservableReference());
			String ptName = XmlUtils.escape(workProductFeature.getPtName());
			PrimaryObservable studentPrimaryObservable = null;
			WorkProductFeature wpf = null;
			// Student data is looked up only with scores; otherwise both lookups stay null and the
			// row shows just the feature name in the correct style.
			if (this.scores != null) {
				studentPrimaryObservable = this.scores.getPrimaryEvidenceIdentification()
						.getPrimaryObservableByPantherIdent(primaryObservable.getPantherIdent());
			}
			if (this.scores != null) {
				wpf = this.scores.getWorkProductFeatureIdentification().getWorkProductFeatureByName(workProductFeature.getPtName());
			}

			// This code will check for user work and then only add it if teh instructor is ON
			if (instructor && wpf != null) {
				String temp = wpf.getUserValue();
				// A blank value or the literal __NULL__ is shown as "no response", so a value of "
				// " gives ptName:no response.
				if (temp.trim().equalsIgnoreCase("") || temp.trim().equalsIgnoreCase("__NULL__")) {
					temp = "no response";
				}
				this.addFillin(fillinMap, "${NAME}", ptName + ":" + XmlUtils.escape(temp));
			} else {
				this.addFillin(fillinMap, "${NAME}", ptName);
			}
			// The connector page is rendered only for the first row of a group.
			this.addFillin(fillinMap, "${CONNECTOR}", first ? this.iipContent.getPageContent("iip-primary-observable-connector", fillinMap) : "");
			String pageName = "iip-primary-observable-correct-row";
			// Rows use the correct style by default; the incorrect page is chosen only when a
			// student result exists and reports not correct.
			if (studentPrimaryObservable != null && !studentPrimaryObservable.getCorrect()) {
				pageName = "iip-primary-observable-incorrect-row";
			}
			return this.iipContent.getPageContent(pageName, fillinMap);
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	protected String generateProficiencyEstimateRows(Map<String, Fillin> fillinMap) {
		int count;
		AssessmentReportingObservable reportingObservable;
		try {
			StringBuilder myBuilder = new StringBuilder();
			CompoundEvidenceIdentification compoundEvidenceIdentification = (this.scores == null ? null : this.scores.getCompoundEvidenceIdentification());
			// The two icon snippets are rendered once and reused for every row.
			String proficiencyEstimateCheckmark = this.iipContent.getPageContent("iip-proficiency-estimate-checkmark", fillinMap);
			String proficiencyEstimateEmpty = this.iipContent.getPageContent("iip-proficiency-estimate-empty", fillinMap);
			count = 1;
			for (AssessmentCompoundObservable assessmentObservable : this.topLevelObservables) {
				try {
					reportingObservable = task.getReportingObservable(assessmentObservable);
					String noneIcon = proficiencyEstimateEmpty;
					String noviceIcon = proficiencyEstimateEmpty;
					String partialIcon = proficiencyEstimateEmpty;
					String proficientIcon = proficiencyEstimateEmpty;
					// Without compound evidence, a reporting observable or a proficiency, all four
					// columns show the empty icon.
					if (compoundEvidenceIdentification != null && reportingObservable != null && reportingObservable.hasProficiency(compoundEvidenceIdentification)) {
						String proficiency = reportingObservable.getProficiency(compoundEvidenceIdentification);
						// Proficiency text is compared ignoring case; any value other than the
						// three named levels puts the checkmark in the none column.
						if (proficiency.equalsIgnoreCase(Constants.PROFICIENCY_NOVICE_STRING)) {
							noviceIcon = proficiencyEstimateCheckmark;
						} else if (proficiency.equalsIgnoreCase(Constants.PROFICIENCY_PARTIAL_STRING)) {
							partialIcon = proficiencyEstimateCheckmark;
						} else if (proficiency.equalsIgnoreCase(Constants.PROFICIENCY_FULL_STRING)) {
							proficientIcon = proficiencyEstimateCheckmark;
						} else {
							noneIcon = proficiencyEstimateCheckmark;
						}
					}
					// count advances only when this line is reached, so a row that fails earlier
					// in its iteration does not use a number.
					fillinMap.put("${ANCHOR}", new Fillin("${ANCHOR}", "#PC" + count++));
					fillinMap.put("${NAME}", new Fillin("${NAME}", assessmentObservable.getName()));
					fillinMap.put("${NONE}", new Fillin("${NONE}", noneIcon));
					fillinMap.put("${NOVICE}", new Fillin("${NOVICE}", noviceIcon));
					fillinMap.put("${PARTIAL}", new Fillin("${PARTIAL}", partialIcon));
					fillinMap.put("${PROFICIENT}", new Fillin("${PROFICIENT}", proficientIcon));
					myBuilder.append(this.iipContent.getPageContent("iip-proficiency-estimate-row", fillinMap));
				} catch (Throwable t) {
					Utilities.checkSwallow(t);
				}
			}
			return myBuilder.toString();
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	/**
	 * Return the style section to the initial topology. This consists of all
	 * the style tags between the head tags of the initial presentation.
	 */
	protected String generateStyleText(Map<String, Fillin> fillinMap, TaskMetaData metaData) {
		List<Integer> pageNumbers;
		try {
			Map<Integer, String> pages = (metaData == null || metaData.getInitialNetwork() == null ? null
					: metaData.getInitialNetwork().getPages());
			// With scores only the first presentation page is searched; without scores, the
			// lowest-numbered initial network page.
			if (this.scores != null) {
				Presentation presentation = this.scores.getPresentation();
				if (presentation == null || presentation.getNumberOfPages() < 1) {
					return "";
				}
				return this.extractStyleHtml(presentation.getPage(1));
			} else if (pages != null && pages.size() > 0) {
				pageNumbers = new ArrayList<Integer>(pages.keySet());
				Collections.sort(pageNumbers);
				if (pageNumbers.size() < 1) {
					return "";
				}
				return this.extractStyleHtml(pages.get(pageNumbers.get(0)));
			} else {
				return "";
			}
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	protected String generateToc(Map<String, Fillin> fillinMap, boolean instructor) {
		// No table of contents is produced without a student result.
		if (this.scores == null) {
			return "";
		}
		try {
			String toc = "<!-- Table of Contents Section //-->\n";
			toc += "<ul>\n";
			if (this.displaygeneralInformationScoring){toc += "<li><a href=\"#general\">General Information</a></li>\n";}
			if (this.displayfeedbackSection){toc += "<li><a href=\"#feedback\">Feedback Section</a></li>\n";}
			// The variables link needs an instructor view and a displayvariableSection already
			// switched on by generateVariableRows.
			if (this.displayvariableSection && instructor) {toc += "<li><a href=\"#vars\">Variables Table</a></li>\n";}
			// Scoring is listed in both views.
			toc += "<li><a href=\"#scoring\">Scoring</a></li>\n";
			// The remaining links appear only in the instructor view.
			if (instructor) { toc += "<li><a href=\"#instructions\">Link to Initial Topology and Instructions</a></li>\n"; }
			if (this.displayanswer && instructor){toc += "<li><a href=\"#proposedsolution\">Proposed Solution</a></li>\n";}
			if (instructor) { toc += "<li><a href=\"#pka\">Link to Student's Activity File</a></li>\n";}
			if (instructor) { toc += "<li><a href=\"#timing\">Timing Statistics</a></li>\n";}
			if (instructor) { toc += "<li><a href=\"#finalrun\">Student's Final Running Configurations</a></li>\n"; }
			if (instructor) { toc += "<li><a href=\"#cmdlog\">Combined Student Log</a></li>\n";}
			toc += "</ul>\n";

			this.addFillin(fillinMap, "${TOC}", toc);
			return this.iipContent.getPageContent("iip-toc", fillinMap);
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	protected String generateTopologyUrl(Map<String, Fillin> fillinMap, boolean useDummyTopologies, boolean useAssessmentImagePath, boolean initial) {
		TopologyGraphic topologyGraphic;
		String graphicUrl;
		InitialNetwork initialNetwork;
		AnswerNetwork answerNetwork;

		try {
			// Dummy images skip the metadata and file checks; the URL keeps the ${HTTP_ROOT}
			// placeholder text, e.g. ${HTTP_ROOT}/dummy-topology-answer.jpg.
			if (useDummyTopologies)
				return "${HTTP_ROOT}/dummy-topology-" + (initial ? "initial" : "answer") + ".jpg";
			if (this.task.getMetaData() == null)
				return "";
			topologyGraphic = null;
			if (initial) {
				initialNetwork = this.task.getMetaData().getInitialNetwork();
				if (initialNetwork != null) {
					topologyGraphic = initialNetwork.getTopologyGraphic();
				}
			} else {
				answerNetwork = this.task.getMetaData().getAnswerNetwork();
				if (answerNetwork != null) {
					topologyGraphic = answerNetwork.getTopologyGraphic();
				}
			}
			// Empty when the network, its graphic or its file info is missing, or when the client
			// reports that the file does not exist.
			if (topologyGraphic == null || topologyGraphic.getFileInfo() == null
					|| !this.iipClient.fileExists(this.assessment, this.form, this.task, topologyGraphic.getFileInfo().getFileName())) {
				return "";
			}
			graphicUrl = "${HTTP_ROOT}/";
			// With the assessment path, directory d and file t.jpg give ${HTTP_ROOT}/info/d/t.jpg;
			// without it, ${HTTP_ROOT}/t.jpg.
			if (useAssessmentImagePath) {
				graphicUrl += "info/" + this.assessment.getRelativeDirectory() + "/";
			}
			graphicUrl += topologyGraphic.getFileInfo().getFileName();
			return graphicUrl;
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	protected String generateUserWork(Map<String, Fillin> fillinMap, String pkaHtml) {
		if (this.scores == null) {
			return "";
		}
		try {
			Session session = this.scores.getSession();
			// The command log and student configuration are rendered first, since their row loops
			// reuse keys like ${COMMAND} and ${DEVICE_NAME}.
			String commandLog = this.generateCommandLog(fillinMap);
			// studentWork true lets device names be mapped to activity variables for the inclusion
			// check.
			String userScripts = this.generateNetworkConfiguration(fillinMap, this.scores.getWorkProduct().getNetworkConfiguration(), true);

			// Allowed and used times are shown as h:mm:ss through formatTime.
			this.addFillin(fillinMap, "${ALLOWED_TIME}", this.formatTime(session.getTimeAllowed()));
			this.addFillin(fillinMap, "${APPLET}", pkaHtml);
			this.addFillin(fillinMap, "${COMMAND_LOG}", commandLog);
			this.addFillin(fillinMap, "${ELAPSED_TIME}", this.formatTime(session.getTimeUsed()));
			this.addFillin(fillinMap, "${TIME_ENDED}", session.getEndTimeString() );
			this.addFillin(fillinMap, "${TIME_STARTED}", session.getStartTimeString() );
			this.addFillin(fillinMap, "${USER_SCRIPTS}", userScripts);

			return this.iipContent.getEntirePageContent("iip-user-work", fillinMap);
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	protected String generateVariableRows(Map<String, Fillin> fillinMap) {
		try {
			StringBuilder myBuilder = new StringBuilder();
			String name;
			String value;
			// Reached through generateVariables, which returns first when scores is null.
			ActivityVariable vars = (this.scores == null ? null : this.scores.getActivityVariablePool());
			for (int i = 0; i < vars.getVariableSize(); i++) {
				try {
					name = vars.getNameAt(i);
					value = vars.getValueAt(i);
					// Names are shown as [[name]], the same form generateNetworkConfiguration uses
					// for mapped device names.
					fillinMap.put("${NAME}", new Fillin("${NAME}", "[[" + name + "]]"));
					fillinMap.put("${VALUE}", new Fillin("${VALUE}", value));
					myBuilder.append(this.iipContent.getPageContent("iip-variable-row", fillinMap));
					// The flag is set only after a row renders, so an empty pool leaves the
					// section hidden; nothing in this class sets it back to false, so it stays on
					// for later calls.
					this.displayvariableSection = true;
				} catch (Throwable t) {
					Utilities.checkSwallow(t);
				}
			}
			return myBuilder.toString();
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	protected String generateVariables(Map<String, Fillin> fillinMap) {
		if (this.scores == null) {
			return "";
		}
		try {
			this.addFillin(fillinMap, "${VARIABLE_ROWS}", this.generateVariableRows(fillinMap));
			return this.iipContent.getPageContent("iip-variables-section", fillinMap);
		} catch (Throwable t) {
			Utilities.checkSwallow(t);
			return "";
		}
	}

	/**
	 * Called from the constructor, after scores, task and topLevelObservables are assigned.
	 */
	protected List<String> getFeedbackStrings() {
		int assessmentReportingObservableCount = 0;
		int resultReportingObservableCount = 0;
		CompoundEvidenceIdentification compoundEvidenceIdentification;
		CompoundObservable resultObservable;
		String feedback;
		String output;

		if (this.scores == null)
			return null;

		List<String> answer = new ArrayList<String>();
		compoundEvidenceIdentification = this.scores.getCompoundEvidenceIdentification();

		// Walks top-level observables in order and takes feedback only from the student's result
		// for each one's reporting observable.
		for (AssessmentCompoundObservable assessmentObservable : this.topLevelObservables) {
			AssessmentReportingObservable reportingObservable = this.task.getReportingObservable(assessmentObservable);
			if (reportingObservable != null)
				assessmentReportingObservableCount++;

			resultObservable = reportingObservable == null || compoundEvidenceIdentification == null ? null : compoundEvidenceIdentification.getCompoundObservableByPantherIdent(reportingObservable.getPantherIdent());
			if (resultObservable != null)
				resultReportingObservableCount++;
			if (resultObservable != null && resultObservable.hasFeedback()) {
				feedback = resultObservable.getFeedback();
				// Feedback is trimmed and blank text is dropped, so hasFeedback counts only
				// visible messages.
				output = feedback == null ? "" : feedback.trim();
				if (output.length() > 0)
					answer.add(output);
			}
		}
		return answer;
	}

	protected boolean hasFeedback() {
		// A null list, as with no scores, counts as no feedback.
		return this.feedbackStrings != null && this.feedbackStrings.size() > 0;
	}

	@SuppressWarnings("unused")
	protected void printTopLevelObservables() {

		StringBuilder builder = new StringBuilder();
		for(AssessmentCompoundObservable obs : this.topLevelObservables) {

			builder.append(obs.getName());
			builder.append("\n");

		}
	}
	
	/**
	 * Strip everything outside body tags
	 * 
	 * @param startingHtml
	 *            The HTML to process
	 * @return The HTML as a String
	 */
	protected String stripInstructionHtml(String startingHtml) {
		int startIndex = 0;
		// With none of the markers present, the whole string is returned.
		int endIndex = startingHtml.length();
		String lowercaseHtml = startingHtml.toLowerCase();

		// End at </body> or </html>, whichever comes first
		int newIndex = lowercaseHtml.indexOf("</body>");
		if (newIndex >= 0) {
			endIndex = newIndex;
		}

		newIndex = lowercaseHtml.indexOf("</html>");
		// The end is the earlier of </body> and </html>.
		if (newIndex >= 0 && newIndex < endIndex) {
			endIndex = newIndex;
		}

		// Start after the last of <html>, </head> and the <body ...> tag
		newIndex = lowercaseHtml.indexOf("<html>");
		if (newIndex >= 0) {
			startIndex = newIndex + "<html>".length();
		}

		newIndex = lowercaseHtml.indexOf("</head>");
		// </head> moves the start only when found past the current start.
		if (newIndex >= 0 && newIndex > startIndex) {
			startIndex = newIndex + "</head>".length();
		}

		newIndex = lowercaseHtml.indexOf("<body");
		// A <body ...> tag counts only at or after the current start, and the start moves past its
		// closing ">". For <html><head>x</head><body class=a>Hi</body></html>, the start goes to
		// 6, then 20, then 34, the end is 36, and the result is Hi.
		if (newIndex >= 0 && newIndex >= startIndex) {
			newIndex = lowercaseHtml.indexOf(">", newIndex);
			startIndex = newIndex + 1;
		}

		// Logged at FINER level, so it appears only when that level is enabled for this logger.
		LOGGER.finer("Stripping instruction page HTML\n\tInitial length = " + startingHtml.length() + "\n\tKeeping only from " + startIndex + " to " + endIndex);

		return startingHtml.substring(startIndex, endIndex);
	}

	//
	// Data Elements
	//

	public static Logger LOGGER = Logger.getLogger(IipGenerator.class.getName());
	/**
	 * Default templates shared by all instances, filled on first use by getDefaultIipContent.
	 */
	protected static PageCollection DEFAULT_IIP_CONTENT;
	


	//
	// If a pageCollection is not passed, the PageCollection data is read from
	// the /iip-content.xml resource
	//
	protected static synchronized PageCollection getDefaultIipContent() throws Exception {
		// The method is synchronized, so concurrent first calls load the resource once and later
		// calls get the cached collection.
		if (DEFAULT_IIP_CONTENT != null) {
			return DEFAULT_IIP_CONTENT;
		}
		initializeIipContent();
		return DEFAULT_IIP_CONTENT;
	}
	
	protected static void initializeIipContent() throws Exception{
		// Kept only once read whole, so a failed read is tried again by the next caller.
		PageCollection content = new PageCollection();
		// The resource named by Constants.IIP_CONTENT_RESOURCE is opened through this class's
		// getResourceAsStream.
		InputStreamReader reader = new InputStreamReader(IipGenerator.class
				.getResourceAsStream(Constants.IIP_CONTENT_RESOURCE));
		content.read(Constants.IIP_CONTENT_RESOURCE, reader);
		reader.close();
		DEFAULT_IIP_CONTENT = content;

	}
}
