/*
 * Builds a fixed registry of named statuses and lets callers look them up and raise errors from
 * them. Each status can carry an error ID, a list of expected parameter names (fillins), an
 * oldStatus string and an emergency message. During class initialization, initializeStatuses
 * creates every public static Status and collects them into ALL_STATUSES. Two lookup maps are then
 * built from that list, one keyed by exact error ID and one keyed by a sabotage target that
 * setErrorId derives from the ID. At run time a caller can check supplied parameters with
 * checkInformationParameters, throw an XPassError unconditionally, or throw only when the status's
 * sabotaged flag is set.
 */
package xpass.bootstrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Instances are mutable, and the registry hands out the same shared objects, so a setter called on
 * a registered status is seen everywhere that status is used. There is no equals or hashCode
 * override, so contains checks against ALL_STATUSES compare identity.
 */
public class Status
{
    
    /** 
     * Returns the Status for this error ID, or null if the error ID 
     * is not recognized. 
     */
    public static Status getStatusByErrorId(String errorId)
    {
        // Exact, case-sensitive match against the IDs captured when the class was initialized:
        // "XP-ERR-001A" finds OVERALL_ERROR_001A_PLAYER_NESTED, but "xp-err-001a" returns null.
        // Statuses with an empty ID are never keys, so "" returns null, and so does null, since no
        // null key is stored. An ID set later through setErrorId is not seen here.
        return (Status) ERROR_ID_MAP.get(errorId);
    }
    
    /** 
     * Returns the Status for this sabotage target, or null if the sabotage 
     * target is not recognized. 
     */
    public static Status getStatusBySabotageTarget(String sabotageTarget)
    {
        // The argument is not normalized before the lookup, so the caller must pass the lowercase,
        // hyphen-free form. "xperr004a" finds OVERALL_ERROR_004A_USER_NO_IPC_PORT_BUFFER_SPACE,
        // while "XP-ERR-004A" returns null.
        return (Status) SABOTAGE_TARGET_MAP.get(sabotageTarget);
    }
    
    /**
     * Only fullName is set. errorId stays "", sabotageTarget stays null because
     * computeSabotageTarget is not run, fillins starts empty and sabotaged starts false. A new
     * status therefore needs setErrorId before it can have a sabotage target, and it would still
     * be missing from both maps, which are built only once.
     */
    public Status(String fullName)
    {
        this.fullName = fullName;
    }
    
    /**
     * Compares the keys of the supplied map with the names registered through setFillins, looking
     * only at keys and never at values. Differences are logged and recorded rather than thrown
     * from this method. For fillins [ER_MARKER, ITEM_ID, ERROR_MESSAGE] and keys {ITEM_ID,
     * ERROR_MESSAGE, SOURCE}, missing is [ER_MARKER] and extra is [SOURCE], so both warnings fire
     * and the stack trace is recorded once.
     */
    public void checkInformationParameters(Map informationParameters)
    {   
        // A null map makes keySet() throw a NullPointerException. That exception, like anything
        // else raised in this block, lands in the outer catch rather than escaping from here.
        try
        {
            // Fresh lists on every call, so results never carry over between checks.
            List missingInformationParameters = new ArrayList();
            List extraInformationParameters = new ArrayList();
            List expectedInformationParameters = getFillins();
            // The key set is copied into a list so both sides can use the same index loop and
            // contains() test. Only membership is tested, so key order has no effect on the
            // result.
            List actualInformationParameters = new ArrayList(informationParameters.keySet());
            // Each expected name is matched with equals. If setFillins registered a name twice and
            // the map lacks it, the name appears twice in the missing list.
            for (int i = 0; i < expectedInformationParameters.size(); i++)
            {
                Object parameter = expectedInformationParameters.get(i);
                if (!actualInformationParameters.contains(parameter))
                {
                    missingInformationParameters.add(parameter);
                }
            }
            // A status that never called setFillins expects nothing, so every supplied key is
            // reported as extra. An empty map for such a status produces no warning at all.
            for (int i = 0; i < actualInformationParameters.size(); i++)
            {
                Object parameter = actualInformationParameters.get(i);
                if (!expectedInformationParameters.contains(parameter))
                {
                    extraInformationParameters.add(parameter);
                }
            }
            // Missing and extra names go to separate warnings, so each log line names one kind of
            // mismatch only.
            if (!missingInformationParameters.isEmpty())
            {
                LOGGER.warning("Missing fillins = " + missingInformationParameters);
            }
            if (!extraInformationParameters.isEmpty())
            {
                LOGGER.warning("Extra fillins = " + extraInformationParameters);
            }
            // The Error is thrown and caught at once so that it carries a stack trace of the
            // current call, which Utilities.stackTrace receives; it is never rethrown from this
            // inner block. Its message embeds toString(), so the text spans several lines.
            if (!missingInformationParameters.isEmpty() || !extraInformationParameters.isEmpty())
            {
                try
                {
                    throw new Error("Problem with fillins for status " + this);
                }
                catch (Error panic)
                {
                    Utilities.stackTrace(panic);
                }
            }
        }
        catch (Throwable unexpected)
        {
            // Any Throwable from the block above, including the NullPointerException from a null
            // map or one raised by the logger, is passed to Utilities.checkSwallow instead of
            // propagating directly.
            Utilities.checkSwallow(unexpected);
        }
    }
    
    /**
     * Returns null unless setEmergencyMessage was called. In the registry only some OVERALL_ERROR
     * statuses set one, for example OVERALL_ERROR_005_USER_NO_PT and
     * OVERALL_ERROR_009_PLAYER_PLAYER_JAR.
     */
    public String getEmergencyMessage()
    {
        return emergencyMessage;
    }
    
    /**
     * Returns "" by default. It is null only if setErrorId(null) was called, and in that case
     * getErrorViewId would fail.
     */
    public String getErrorId()
    {
        return errorId;
    }

    /** Returns the part of the error ID after the "XP-ERR-" prefix, or "000" for any other error ID. */
    public String getErrorViewId()
    {
        // errorId must be non-null here, because startsWith is called on it. Worked cases:
        // "XP-ERR-011C" gives "011C" and "XP-ERR-003N" gives "003N". "XP-SCO-001" and "XP-INT-001"
        // give "000", and so does the default "".
        if (!errorId.startsWith("XP-ERR-"))
        {
            return "000";
        }
        // The prefix is seven characters long, so the substring starts at index 7. An ID of
        // exactly "XP-ERR-" would yield "" here, not "000".
        int index = "XP-ERR-".length();
        String viewId = errorId.substring(index);
        return viewId;
    }

    /**
     * Returns the live list, not a copy. Adding to or removing from the result changes what
     * checkInformationParameters expects for this status, for every caller that shares it.
     */
    public List getFillins()
    {
        return fillins;
    }
    
    /**
     * In the registry this equals the name of the static field the status is assigned to. It is
     * the name that toString prints and that the sabotage map trace logs.
     */
    public String getFullName()
    {
        return fullName;
    }
    
    /**
     * Returns "" unless setOldStatus was called. Several statuses share a value, for example both
     * OVERALL_ERROR_037 statuses use PLAYER_PT_SCORING_ERROR, so it does not identify a single
     * status.
     */
    public String getOldStatus()
    {
        return oldStatus;
    }
    
    /**
     * Returns the same value as isSabotaged. Both read the public field, which can also be written
     * directly without going through setSabotaged.
     */
    public boolean getSabotaged()
    {
        return sabotaged;
    }
    
    /**
     * Returns null until setErrorId has been given a non-blank ID. Otherwise it returns the
     * normalized key used in SABOTAGE_TARGET_MAP, such as "xperr036c" for "XP-ERR-036C".
     */
    public String getSabotageTarget()
    {
        return sabotageTarget;
    }
    
    /**
     * Reads the same field as getSabotaged, so the two accessors can never disagree.
     */
    public boolean isSabotaged()
    {
        return sabotaged;
    }

    public void setEmergencyMessage(String emergencyMessage)
    {
        this.emergencyMessage = emergencyMessage;
    }

    /**
     * Recomputes sabotageTarget on every call, which keeps it consistent with errorId; writing the
     * protected errorId field directly would leave sabotageTarget stale. Neither lookup map is
     * rebuilt, so changing the ID of a registered status afterwards leaves the maps filed under
     * its former ID.
     */
    public void setErrorId(String errorId)
    {
        this.errorId = errorId;
        computeSabotageTarget();
    }

    /**
     * Appends rather than replaces: setFillins("A") followed by setFillins("B", "C") leaves [A, B,
     * C]. Null and duplicate names are kept exactly as given.
     */
    public void setFillins(String name1)
    {
        fillins.add(name1);
    }

    public void setFillins(String name1, String name2)
    {
        // Names are appended in argument order. Order matters only to callers of getFillins, since
        // checkInformationParameters tests membership alone.
        fillins.add(name1);
        fillins.add(name2);
    }

    public void setFillins(String name1, String name2, String name3)
    {
        fillins.add(name1);
        fillins.add(name2);
        fillins.add(name3);
    }

    public void setOldStatus(String oldStatus)
    {
        this.oldStatus = oldStatus;
    }

    /**
     * Only the throwErrorIfSabotaged overloads read this flag; the throwError overloads throw
     * regardless of it.
     */
    public void setSabotaged(boolean sabotaged)
    {
        this.sabotaged = sabotaged;
    }
    
    /**
     * Always throws, whatever the sabotaged flag, so a call never returns normally. The four
     * overloads differ only in which XPassError constructor receives this status.
     */
    public void throwError()
    {
        throw new XPassError(this);
    }
    
    public void throwError(String message)
    {
        throw new XPassError(this, message);
    }
    
    /**
     * The message and cause are passed to XPassError as given, together with this status.
     */
    public void throwError(String message, Throwable t)
    {
        throw new XPassError(this, message, t);
    }

    public void throwError(Throwable t)
    {
        throw new XPassError(this, t);
    }
    
    /**
     * Rethrows the caller's own Error only when the flag is set; otherwise the call does nothing.
     * The caller builds the error before the call even when it is not thrown. A null argument with
     * the flag set makes the throw statement raise a NullPointerException instead.
     */
    public void throwErrorIfSabotaged(Error error)
    {
        if (sabotaged)
        {
            throw error;
        }
    }
    
    /**
     * Follows the same rule as the Error overload, for unchecked exceptions, so neither form needs
     * a throws clause at the call site.
     */
    public void throwErrorIfSabotaged(RuntimeException error)
    {
        if (sabotaged)
        {
            throw error;
        }
    }
    
    /**
     * When the flag is set, builds an XPassError for this status with the literal "SOURCE" and the
     * given text as its extra arguments. Nothing is built when the flag is clear.
     */
    public void throwErrorIfSabotaged(String sabotageSource)
    {
        if (sabotaged)
        {
            throw new XPassError(this, "SOURCE", sabotageSource);
        }
    }
    
    /**
     * Hands the supplied map to XPassError unchanged when the flag is set. It does not run
     * checkInformationParameters on the map first.
     */
    public void throwErrorIfSabotaged(Map informationParameters)
    {
        if (sabotaged)
        {
            throw new XPassError(this, informationParameters);
        }
    }
    
    /**
     * Prints four fields, one per line and in brackets, and leaves out fillins, emergencyMessage
     * and sabotaged. For OVERALL_ERROR_001_PLAYER_EMERGENCY the last two lines are "oldStatus =
     * [BELIEVE_THERES_NONE]" and "sabotageTarget = [xperr001]". A null field prints as "null"
     * because StringBuilder.append writes it that way.
     */
    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder();
        text.append("fullName = [").append(fullName).append("]\n");
        text.append("errorId = [").append(errorId).append("]\n");
        text.append("oldStatus = [").append(oldStatus).append("]\n");
        text.append("sabotageTarget = [").append(sabotageTarget).append("]\n");
        return text.toString();
    }
    
    /**
     * Derives the sabotage key from errorId: a null or blank ID gives null, and anything else is
     * trimmed, lowercased and stripped of every hyphen. For example " XP-ERR-036B " becomes
     * "xperr036b" and "XP-STATE-001" becomes "xpstate001". Two IDs that differ only in case,
     * hyphens or surrounding spaces produce the same key.
     */
    protected void computeSabotageTarget()
    {
        // The blank test trims first, so an ID of only spaces counts as blank and also yields
        // null.
        if (errorId == null || errorId.trim().length() == 0)
        {
            sabotageTarget = null;
        }
        else
        {
            // Trimming happens before lowercasing and hyphen removal, so outer spaces never reach
            // the stored key.
            sabotageTarget = errorId.trim().toLowerCase();
            // String.replace swaps every occurrence, not just the first, so "xp-err-011a" becomes
            // "xperr011a".
            sabotageTarget = sabotageTarget.replace("-", "");
        }
    }

    /**
     * Must be initialized before ALL_STATUSES and the maps below, because static initializers run
     * in textual order and initializeSabotageTargetMap logs through this logger. Declared beneath
     * them, it would still be null during that call.
     */
    public static Logger LOGGER = Logger.getLogger(Status.class.getName());

    /**
     * These static fields have no initializers and stay null until initializeStatuses assigns them
     * during class initialization. They are not final, so reassigning one later changes neither
     * ALL_STATUSES nor the lookup maps. The four IGNORED statuses get only an oldStatus of
     * "Ignored" and no ID, so neither lookup can find them.
     */
    public static Status IGNORED_EXAM_VIEWER_DESCRIPTION;
    public static Status IGNORED_EXAM_VIEWER_INSTRUCTIONS;
    public static Status IGNORED_EXAM_VIEWER_PREVIEW;
    public static Status IGNORED_EXAM_VIEWER_SCORING;

    /**
     * INTERMEDIATE statuses get only a full name, with no error ID, fillins or oldStatus. They are
     * reachable only through these fields or ALL_STATUSES, and getErrorViewId returns "000" for
     * each.
     */
    public static Status INTERMEDIATE_EXAMWARNING_START;
    public static Status INTERMEDIATE_EXAMWARNING_SUPPLY_HTML;
    public static Status INTERMEDIATE_EXAM_FALL_THROUGH_TO_RESUME;
    public static Status INTERMEDIATE_EXAM_FALL_THROUGH_TO_SUBMIT;
    public static Status INTERMEDIATE_EXAM_REDIRECT_TO_SUBMIT;
    public static Status INTERMEDIATE_EXAM_START;
    public static Status INTERMEDIATE_EXAM_SUPPLY_HTML;
    public static Status INTERMEDIATE_HIDE_PT_COMPLETED;
    public static Status INTERMEDIATE_HIDE_PT_INITIATED;
    public static Status INTERMEDIATE_INTERRUPT_ASSESSMENT_ACTIVATED;
    public static Status INTERMEDIATE_INTERRUPT_ASSESSMENT_COMPLETED;
    public static Status INTERMEDIATE_INTERRUPT_ASSESSMENT_INITIATED;
    public static Status INTERMEDIATE_JAR_UPDATE_COMPLETED;
    public static Status INTERMEDIATE_JAR_UPDATE_INITIATED;
    public static Status INTERMEDIATE_PAGE_TRANSITION_EXAM;
    public static Status INTERMEDIATE_PAGE_TRANSITION_RESULTS;
    public static Status INTERMEDIATE_PATCHES_UPDATE_COMPLETED;
    public static Status INTERMEDIATE_PATCHES_UPDATE_INITIATED;
    public static Status INTERMEDIATE_PTSI_COMPLETION_COMPLETED;
    public static Status INTERMEDIATE_PTSI_COMPLETION_INITIATED;
    public static Status INTERMEDIATE_PTSI_INITIATION_COMPLETED;
    public static Status INTERMEDIATE_PTSI_INITIATION_START;
    public static Status INTERMEDIATE_PTSI_ITEM_COMPLETION_COMPLETED;
    public static Status INTERMEDIATE_PTSI_ITEM_COMPLETION_INITIATED;
    public static Status INTERMEDIATE_PTSI_ITEM_SAVE_COMPLETED;
    public static Status INTERMEDIATE_PTSI_ITEM_SAVE_INITIATED;
    public static Status INTERMEDIATE_PTSI_ITEM_SCORING_COMPLETED;
    public static Status INTERMEDIATE_PTSI_ITEM_SCORING_INITIATED;
    public static Status INTERMEDIATE_PT_SCORING_COMPLETED;
    public static Status INTERMEDIATE_PT_SCORING_INITIATED;
    public static Status INTERMEDIATE_SAVE_COMPLETED;
    public static Status INTERMEDIATE_SAVE_INITIATED;
    public static Status INTERMEDIATE_SCORE_SAVE_COMPLETED;
    public static Status INTERMEDIATE_SCORE_SAVE_INITIATED;
    public static Status INTERMEDIATE_SCORING_COMPLETED;
    public static Status INTERMEDIATE_SCORING_INITIATED;
    public static Status INTERMEDIATE_SESSION_XML_DOWNLOAD;
    public static Status INTERMEDIATE_SHOW_PT_COMPLETED;
    public static Status INTERMEDIATE_SHOW_PT_INITIATED;
    public static Status INTERMEDIATE_START_ASSESSMENT_ACTIVATED;
    public static Status INTERMEDIATE_START_ASSESSMENT_ENABLED;
    public static Status INTERMEDIATE_SUBMIT_ASSESSMENT_ACTIVATED;
    public static Status INTERMEDIATE_WORKER_INSTANTIATION;
    /**
     * Every OVERALL_ERROR status receives an error ID in initializeStatuses. Declaration order
     * here sometimes differs from creation order: 004A comes before 004 here but after it there.
     * Only creation order decides the order of ALL_STATUSES.
     */
    public static Status OVERALL_ERROR_000_PLAYER_UNKNOWN;
    public static Status OVERALL_ERROR_001_PLAYER_EMERGENCY;
    public static Status OVERALL_ERROR_001A_PLAYER_NESTED;
    public static Status OVERALL_ERROR_002_PLAYER_IPC;
    public static Status OVERALL_ERROR_003_USER_JRE_VERSION;
    public static Status OVERALL_ERROR_004A_USER_NO_IPC_PORT_BUFFER_SPACE;
    public static Status OVERALL_ERROR_004_USER_NO_IPC_PORT_OTHER;
    public static Status OVERALL_ERROR_004B_USER_NO_IPC_PORT_SIMPLE;
    public static Status OVERALL_ERROR_005_USER_NO_PT;
    public static Status OVERALL_ERROR_006_USER_NO_SECURITY_ACCESS;
    public static Status OVERALL_ERROR_007_PLAYER_PARAMETER_PROCESSING;
    public static Status OVERALL_ERROR_008_USER_PTA_MISSING;
    public static Status OVERALL_ERROR_008A_USER_PTA_MISSING_NO_PTA;
    public static Status OVERALL_ERROR_009_PLAYER_PLAYER_JAR;
    public static Status OVERALL_ERROR_010_USER_PT_CONNECT_TIMEOUT;
    public static Status OVERALL_ERROR_011A_USER_PT_LAUNCH_0002;
    public static Status OVERALL_ERROR_011B_USER_PT_LAUNCH_0005;
    public static Status OVERALL_ERROR_011C_USER_PT_LAUNCH_0032;
    public static Status OVERALL_ERROR_011D_USER_PT_LAUNCH_0740;
    public static Status OVERALL_ERROR_011E_USER_PT_LAUNCH_1223;
    public static Status OVERALL_ERROR_011_USER_PT_LAUNCH_OTHER;
    public static Status OVERALL_ERROR_012_USER_PT_VERSION;
    public static Status OVERALL_ERROR_013_PLAYER_SAVE_XML_CREATION;
    public static Status OVERALL_ERROR_014_PLAYER_SAVE_XML_POSTING;
    public static Status OVERALL_ERROR_015_SERVER_SUBMISSION;
    public static Status OVERALL_ERROR_016_PLAYER_UNKNOWN_JAVA_ERROR;
    public static Status OVERALL_ERROR_017_PLAYER_NO_PKA;
    public static Status OVERALL_ERROR_018_SERVER_TEMPLATING;
    public static Status OVERALL_ERROR_019_PLAYER_PTA_PLAYER_PATCH_FILES;
    public static Status OVERALL_ERROR_020_PLAYER_PTAPLAYER_INITIALIZATION;
    public static Status OVERALL_ERROR_021_PLAYER_PTAPLAYER_JAR_LOADING;
    public static Status OVERALL_ERROR_022_PLAYER_PKA_VERSION;
    public static Status OVERALL_ERROR_023A_SERVER_ERROR_HANDLING;
    public static Status OVERALL_ERROR_023B_SERVER_ERROR_HANDLING_LEVEL_2;
    public static Status OVERALL_ERROR_023_SERVER_SERVER_SIDE_JAVA;
    public static Status OVERALL_ERROR_024_PLAYER_GET_SESSION_XML;
    public static Status OVERALL_ERROR_025_USER_APPLET_OVERTAKEN;
    public static Status OVERALL_ERROR_026_SERVER_ASSESSMENT_COMPLETE;
    public static Status OVERALL_ERROR_027_USER_HIGHER_MINIMUM_PT;
    public static Status OVERALL_ERROR_028_USER_PT_VERSION_REDUCED;
    public static Status OVERALL_ERROR_029_USER_UNSUPPORTED_BROWSER;
    public static Status OVERALL_ERROR_030_SERVER_UNRECOGNIZED_ASSESSMENT;
    public static Status OVERALL_ERROR_031_USER_INTERNAL_ASSESSMENTS_UNSUPPORTED;
    public static Status OVERALL_ERROR_032_SERVER_NO_SESSION_ID;
    public static Status OVERALL_ERROR_033_SERVER_AUTHENTICATION_FAILURE_REDIRECT;
    public static Status OVERALL_ERROR_034_USER_PT_CLOSED;
    public static Status OVERALL_ERROR_035_PLAYER_PUT_SESSION_XML;
    public static Status OVERALL_ERROR_036A_USER_XPASS_UNAVAILABLE_CONNECTION_REFUSED;
    public static Status OVERALL_ERROR_036B_USER_XPASS_UNAVAILABLE_CONNECTION_RESET;
    public static Status OVERALL_ERROR_036C_USER_XPASS_UNAVAILABLE_CONNECTION_TIMED_OUT;
    public static Status OVERALL_ERROR_036_USER_XPASS_UNAVAILABLE_OTHER;
    public static Status OVERALL_ERROR_036D_USER_XPASS_UNAVAILABLE_READ_TIMED_OUT;
    /**
     * In each _NEW/_OLD pair the NEW status has an XP-ERR- ID and the OLD one a different ID.
     * getErrorViewId therefore gives a number for NEW and "000" for most OLD statuses;
     * OVERALL_ERROR_050_USER_NO_JRE_OLD is the exception, since its ID still starts with XP-ERR-.
     */
    public static Status OVERALL_ERROR_037_PLAYER_PT_SCORING_NEW;
    public static Status OVERALL_ERROR_037_PLAYER_PT_SCORING_OLD;
    public static Status OVERALL_ERROR_038_PLAYER_PKA_ACCESS_NEW;
    public static Status OVERALL_ERROR_038_PLAYER_PKA_ACCESS_OLD;
    public static Status OVERALL_ERROR_039_SERVER_XPASS_SCORING;
    public static Status OVERALL_ERROR_040_SERVER_ALREADY_VDS_CONFIRMED_NEW;
    public static Status OVERALL_ERROR_040_SERVER_ALREADY_VDS_CONFIRMED_OLD;
    public static Status OVERALL_ERROR_041_PLAYER_GET_SESSION_INFO_NEW;
    public static Status OVERALL_ERROR_041_PLAYER_GET_SESSION_INFO_OLD;
    public static Status OVERALL_ERROR_042_SERVER_AUTHENTICATION_REDIRECT_NEW;
    public static Status OVERALL_ERROR_042_SERVER_AUTHENTICATION_REDIRECT_OLD;
    public static Status OVERALL_ERROR_043_SERVER_ASSESSMENT_END_REDIRECT_NEW;
    public static Status OVERALL_ERROR_043_SERVER_ASSESSMENT_END_REDIRECT_OLD;
    public static Status OVERALL_ERROR_044_SERVER_COMPLETION_NEW;
    public static Status OVERALL_ERROR_044_SERVER_COMPLETION_OLD;
    public static Status OVERALL_ERROR_045_USER_ADMIN_ACTIONS_UNSUPPORTED;
    public static Status OVERALL_ERROR_046_SERVER_DELIVERY_VALIDATION_NEW;
    public static Status OVERALL_ERROR_046_SERVER_DELIVERY_VALIDATION_OLD;
    public static Status OVERALL_ERROR_047_SERVER_SCORING_OTHER_NEW;
    public static Status OVERALL_ERROR_047_SERVER_SCORING_OTHER_OLD;
    public static Status OVERALL_ERROR_048_SERVER_VALIDATION;
    public static Status OVERALL_ERROR_049_SERVER_VDS_SUBMISSION;
    public static Status OVERALL_ERROR_050_USER_NO_JRE_NEW;
    public static Status OVERALL_ERROR_050_USER_NO_JRE_OLD;
    public static Status OVERALL_ERROR_051_USER_BOOTSTRAP_UPDATE_CANCELLED;
    public static Status OVERALL_ERROR_052_USER_EXAMWARNING_ABANDONED;
    public static Status OVERALL_ERROR_053_USER_JAR_UPDATE_CANCELLED;
    public static Status OVERALL_ERROR_054_USER_PATCHES_UPDATE_CANCELLED;
    public static Status OVERALL_ERROR_055_USER_PTSI_INITIATION_SKIPPED;
    public static Status OVERALL_ERROR_056_PLAYER_EXAM_STARTUP;
    public static Status OVERALL_ERROR_057_PLAYER_EXAMWARNING_STARTUP;
    public static Status OVERALL_ERROR_058_PLAYER_EXAMWARNING_TRANSITION;
    public static Status OVERALL_ERROR_059_PLAYER_OTHER;
    public static Status OVERALL_ERROR_060_PLAYER_PTSI_INITIALIZATION;
    public static Status OVERALL_ERROR_061_PLAYER_SCORING_OTHER;
    public static Status OVERALL_ERROR_062_PLAYER_UPLOAD;
    public static Status OVERALL_ERROR_063_PLAYER_READ_TIMED_OUT_PT;
    public static Status OVERALL_ERROR_064_PLAYER_INITIALIZATION;
    public static Status OVERALL_ERROR_065_SERVER_REDIRECTED_AUTHENTICATION_ERROR;
    public static Status OVERALL_ERROR_066_USER_OUT_OF_MEMORY;

    /**
     * Of these, only OVERALL_NORMAL_INTERRUPTED gets an error ID, so it is the only one present in
     * the lookup maps.
     */
    public static Status OVERALL_NORMAL_ABANDONED;
    public static Status OVERALL_NORMAL_DISPLAYED;
    public static Status OVERALL_NORMAL_INTERRUPTED;
    public static Status OVERALL_NORMAL_PTSI_INITIALIZED;
    public static Status OVERALL_NORMAL_SAVED;
    public static Status OVERALL_NORMAL_SUCCESSFUL_SUBMIT;
    public static Status OVERALL_NORMAL_UNCATEGORIZED;
    public static Status OVERALL_NORMAL_UNSTARTED_1_EXAM_WARNING;
    public static Status OVERALL_NORMAL_UNSTARTED_2_EXAM_WARNING;
    public static Status OVERALL_NORMAL_UNSTARTED_3_EXAM_WARNING;
    public static Status OVERALL_NORMAL_UNSTARTED_MORE_EXAM_WARNING;
    public static Status OVERALL_NORMAL_UNSTARTED_OTHER;

    /**
     * Holds every status in creation order. final fixes only the reference; the ArrayList itself
     * stays modifiable, and statuses added later are absent from both maps. It must be assigned
     * before ERROR_ID_MAP and SABOTAGE_TARGET_MAP, which read it while initializing. Declared
     * after them, it would still be null and size() would throw.
     */
    public static final List ALL_STATUSES = initializeStatuses();
    
    /**
     * Built once from ALL_STATUSES and never updated by the code shown. It is a plain HashMap with
     * no synchronization; after class initialization the shown methods only read it.
     */
    protected static final Map ERROR_ID_MAP = initializeErrorIdMap();
    /**
     * Keyed by the lowercase, hyphen-free form, so the status with ID "XP-ERR-001A" is stored
     * under "xperr001a".
     */
    protected static final Map SABOTAGE_TARGET_MAP = initializeSabotageTargetMap();
    
    protected static Map initializeErrorIdMap()
    { 
        // Skips statuses with a null or empty ID, which covers every status never given one, since
        // errorId defaults to "". If two statuses shared an ID, HashMap.put would keep whichever
        // comes later in ALL_STATUSES.
        Map answer = new HashMap();
        for (int i = 0; i < ALL_STATUSES.size(); i++)
        {
            // Raw list, so each element is cast back to Status; ALL_STATUSES holds only Status
            // objects as built by initializeStatuses.
            Status status = (Status) ALL_STATUSES.get(i);
            String errorId = status.getErrorId();
            if (errorId != null && errorId.length() > 0)
            {
                answer.put(errorId, status);
            }
        }
        return answer;
    }
    
    protected static Map initializeSabotageTargetMap()
    { 
        // Same walk as initializeErrorIdMap but keyed by getSabotageTarget; a status with a blank
        // ID has a null target and is skipped. IDs such as "XP-ERR-001" and "xp-err-001" would
        // normalize to the same key, and the later status would replace the earlier one.
        Map answer = new HashMap();
        for (int i = 0; i < ALL_STATUSES.size(); i++)
        {
            Status status = (Status) ALL_STATUSES.get(i);
            String sabotageTarget = status.getSabotageTarget();
            // The length test is a second guard against a target of "", although
            // computeSabotageTarget returns null rather than "" for a blank ID.
            if (sabotageTarget != null && sabotageTarget.length() > 0)
            {
                answer.put(sabotageTarget, status);
                // Logged at FINEST, so this key-to-name trace appears only when the logger's level
                // is set that low.
                LOGGER.finest(sabotageTarget + " ==> " + status.getFullName());
            }
        }
        return answer;
    }

    /**
     * Creates each status, assigns it to its static field, configures it, then appends it to the
     * list, so the list follows the order of these blocks exactly. setErrorId must be used rather
     * than a direct field write so that sabotageTarget is filled in before the maps are built. The
     * order of setters within a block does not matter, since each writes its own field.
     */
    protected static List initializeStatuses()
    {
        List answer = new ArrayList();
        
        // Only an oldStatus is set here, so errorId stays "" and sabotageTarget stays null for all
        // four IGNORED statuses.
        IGNORED_EXAM_VIEWER_DESCRIPTION = new Status("IGNORED_EXAM_VIEWER_DESCRIPTION");
        IGNORED_EXAM_VIEWER_DESCRIPTION.setOldStatus("Ignored");
        answer.add(IGNORED_EXAM_VIEWER_DESCRIPTION);
        IGNORED_EXAM_VIEWER_INSTRUCTIONS = new Status("IGNORED_EXAM_VIEWER_INSTRUCTIONS");
        IGNORED_EXAM_VIEWER_INSTRUCTIONS.setOldStatus("Ignored");
        answer.add(IGNORED_EXAM_VIEWER_INSTRUCTIONS);
        IGNORED_EXAM_VIEWER_PREVIEW = new Status("IGNORED_EXAM_VIEWER_PREVIEW");
        IGNORED_EXAM_VIEWER_PREVIEW.setOldStatus("Ignored");
        answer.add(IGNORED_EXAM_VIEWER_PREVIEW);
        IGNORED_EXAM_VIEWER_SCORING = new Status("IGNORED_EXAM_VIEWER_SCORING");
        IGNORED_EXAM_VIEWER_SCORING.setOldStatus("Ignored");
        answer.add(IGNORED_EXAM_VIEWER_SCORING);
        
        // Bare construction: these statuses keep every default, including an empty fillins list,
        // so any parameter map checked against them reports all of its keys as extra.
        INTERMEDIATE_EXAMWARNING_START = new Status("INTERMEDIATE_EXAMWARNING_START");
        answer.add(INTERMEDIATE_EXAMWARNING_START);
        INTERMEDIATE_EXAMWARNING_SUPPLY_HTML = new Status("INTERMEDIATE_EXAMWARNING_SUPPLY_HTML");
        answer.add(INTERMEDIATE_EXAMWARNING_SUPPLY_HTML);
        INTERMEDIATE_EXAM_FALL_THROUGH_TO_RESUME = new Status("INTERMEDIATE_EXAM_FALL_THROUGH_TO_RESUME");
        answer.add(INTERMEDIATE_EXAM_FALL_THROUGH_TO_RESUME);
        INTERMEDIATE_EXAM_FALL_THROUGH_TO_SUBMIT = new Status("INTERMEDIATE_EXAM_FALL_THROUGH_TO_SUBMIT");
        answer.add(INTERMEDIATE_EXAM_FALL_THROUGH_TO_SUBMIT);
        INTERMEDIATE_EXAM_REDIRECT_TO_SUBMIT = new Status("INTERMEDIATE_EXAM_REDIRECT_TO_SUBMIT");
        answer.add(INTERMEDIATE_EXAM_REDIRECT_TO_SUBMIT);
        INTERMEDIATE_EXAM_START = new Status("INTERMEDIATE_EXAM_START");
        answer.add(INTERMEDIATE_EXAM_START);
        INTERMEDIATE_EXAM_SUPPLY_HTML = new Status("INTERMEDIATE_EXAM_SUPPLY_HTML");
        answer.add(INTERMEDIATE_EXAM_SUPPLY_HTML);
        INTERMEDIATE_HIDE_PT_COMPLETED = new Status("INTERMEDIATE_HIDE_PT_COMPLETED");
        answer.add(INTERMEDIATE_HIDE_PT_COMPLETED);
        INTERMEDIATE_HIDE_PT_INITIATED = new Status("INTERMEDIATE_HIDE_PT_INITIATED");
        answer.add(INTERMEDIATE_HIDE_PT_INITIATED);
        INTERMEDIATE_INTERRUPT_ASSESSMENT_ACTIVATED = new Status("INTERMEDIATE_INTERRUPT_ASSESSMENT_ACTIVATED");
        answer.add(INTERMEDIATE_INTERRUPT_ASSESSMENT_ACTIVATED);
        INTERMEDIATE_INTERRUPT_ASSESSMENT_COMPLETED = new Status("INTERMEDIATE_INTERRUPT_ASSESSMENT_COMPLETED");
        answer.add(INTERMEDIATE_INTERRUPT_ASSESSMENT_COMPLETED);
        INTERMEDIATE_INTERRUPT_ASSESSMENT_INITIATED = new Status("INTERMEDIATE_INTERRUPT_ASSESSMENT_INITIATED");
        answer.add(INTERMEDIATE_INTERRUPT_ASSESSMENT_INITIATED);
        INTERMEDIATE_JAR_UPDATE_COMPLETED = new Status("INTERMEDIATE_JAR_UPDATE_COMPLETED");
        answer.add(INTERMEDIATE_JAR_UPDATE_COMPLETED);
        INTERMEDIATE_JAR_UPDATE_INITIATED = new Status("INTERMEDIATE_JAR_UPDATE_INITIATED");
        answer.add(INTERMEDIATE_JAR_UPDATE_INITIATED);
        INTERMEDIATE_PAGE_TRANSITION_EXAM = new Status("INTERMEDIATE_PAGE_TRANSITION_EXAM");
        answer.add(INTERMEDIATE_PAGE_TRANSITION_EXAM);
        INTERMEDIATE_PAGE_TRANSITION_RESULTS = new Status("INTERMEDIATE_PAGE_TRANSITION_RESULTS");
        answer.add(INTERMEDIATE_PAGE_TRANSITION_RESULTS);
        INTERMEDIATE_PATCHES_UPDATE_COMPLETED = new Status("INTERMEDIATE_PATCHES_UPDATE_COMPLETED");
        answer.add(INTERMEDIATE_PATCHES_UPDATE_COMPLETED);
        INTERMEDIATE_PATCHES_UPDATE_INITIATED = new Status("INTERMEDIATE_PATCHES_UPDATE_INITIATED");
        answer.add(INTERMEDIATE_PATCHES_UPDATE_INITIATED);
        INTERMEDIATE_PTSI_COMPLETION_COMPLETED = new Status("INTERMEDIATE_PTSI_COMPLETION_COMPLETED");
        answer.add(INTERMEDIATE_PTSI_COMPLETION_COMPLETED);
        INTERMEDIATE_PTSI_COMPLETION_INITIATED = new Status("INTERMEDIATE_PTSI_COMPLETION_INITIATED");
        answer.add(INTERMEDIATE_PTSI_COMPLETION_INITIATED);
        INTERMEDIATE_PTSI_INITIATION_COMPLETED = new Status("INTERMEDIATE_PTSI_INITIATION_COMPLETED");
        answer.add(INTERMEDIATE_PTSI_INITIATION_COMPLETED);
        INTERMEDIATE_PTSI_INITIATION_START = new Status("INTERMEDIATE_PTSI_INITIATION_START");
        answer.add(INTERMEDIATE_PTSI_INITIATION_START);
        INTERMEDIATE_PTSI_ITEM_COMPLETION_COMPLETED = new Status("INTERMEDIATE_PTSI_ITEM_COMPLETION_COMPLETED");
        answer.add(INTERMEDIATE_PTSI_ITEM_COMPLETION_COMPLETED);
        INTERMEDIATE_PTSI_ITEM_COMPLETION_INITIATED = new Status("INTERMEDIATE_PTSI_ITEM_COMPLETION_INITIATED");
        answer.add(INTERMEDIATE_PTSI_ITEM_COMPLETION_INITIATED);
        INTERMEDIATE_PTSI_ITEM_SAVE_COMPLETED = new Status("INTERMEDIATE_PTSI_ITEM_SAVE_COMPLETED");
        answer.add(INTERMEDIATE_PTSI_ITEM_SAVE_COMPLETED);
        INTERMEDIATE_PTSI_ITEM_SAVE_INITIATED = new Status("INTERMEDIATE_PTSI_ITEM_SAVE_INITIATED");
        answer.add(INTERMEDIATE_PTSI_ITEM_SAVE_INITIATED);
        INTERMEDIATE_PTSI_ITEM_SCORING_COMPLETED = new Status("INTERMEDIATE_PTSI_ITEM_SCORING_COMPLETED");
        answer.add(INTERMEDIATE_PTSI_ITEM_SCORING_COMPLETED);
        INTERMEDIATE_PTSI_ITEM_SCORING_INITIATED = new Status("INTERMEDIATE_PTSI_ITEM_SCORING_INITIATED");
        answer.add(INTERMEDIATE_PTSI_ITEM_SCORING_INITIATED);
        INTERMEDIATE_PT_SCORING_COMPLETED = new Status("INTERMEDIATE_PT_SCORING_COMPLETED");
        answer.add(INTERMEDIATE_PT_SCORING_COMPLETED);
        INTERMEDIATE_PT_SCORING_INITIATED = new Status("INTERMEDIATE_PT_SCORING_INITIATED");
        answer.add(INTERMEDIATE_PT_SCORING_INITIATED);
        INTERMEDIATE_SAVE_COMPLETED = new Status("INTERMEDIATE_SAVE_COMPLETED");
        answer.add(INTERMEDIATE_SAVE_COMPLETED);
        INTERMEDIATE_SAVE_INITIATED = new Status("INTERMEDIATE_SAVE_INITIATED");
        answer.add(INTERMEDIATE_SAVE_INITIATED);
        INTERMEDIATE_SCORE_SAVE_COMPLETED = new Status("INTERMEDIATE_SCORE_SAVE_COMPLETED");
        answer.add(INTERMEDIATE_SCORE_SAVE_COMPLETED);
        INTERMEDIATE_SCORE_SAVE_INITIATED = new Status("INTERMEDIATE_SCORE_SAVE_INITIATED");
        answer.add(INTERMEDIATE_SCORE_SAVE_INITIATED);
        INTERMEDIATE_SCORING_COMPLETED = new Status("INTERMEDIATE_SCORING_COMPLETED");
        answer.add(INTERMEDIATE_SCORING_COMPLETED);
        INTERMEDIATE_SCORING_INITIATED = new Status("INTERMEDIATE_SCORING_INITIATED");
        answer.add(INTERMEDIATE_SCORING_INITIATED);
        INTERMEDIATE_SESSION_XML_DOWNLOAD = new Status("INTERMEDIATE_SESSION_XML_DOWNLOAD");
        answer.add(INTERMEDIATE_SESSION_XML_DOWNLOAD);
        INTERMEDIATE_SHOW_PT_COMPLETED = new Status("INTERMEDIATE_SHOW_PT_COMPLETED");
        answer.add(INTERMEDIATE_SHOW_PT_COMPLETED);
        INTERMEDIATE_SHOW_PT_INITIATED = new Status("INTERMEDIATE_SHOW_PT_INITIATED");
        answer.add(INTERMEDIATE_SHOW_PT_INITIATED);
        INTERMEDIATE_START_ASSESSMENT_ACTIVATED = new Status("INTERMEDIATE_START_ASSESSMENT_ACTIVATED");
        answer.add(INTERMEDIATE_START_ASSESSMENT_ACTIVATED);
        INTERMEDIATE_START_ASSESSMENT_ENABLED = new Status("INTERMEDIATE_START_ASSESSMENT_ENABLED");
        answer.add(INTERMEDIATE_START_ASSESSMENT_ENABLED);
        INTERMEDIATE_SUBMIT_ASSESSMENT_ACTIVATED = new Status("INTERMEDIATE_SUBMIT_ASSESSMENT_ACTIVATED");
        answer.add(INTERMEDIATE_SUBMIT_ASSESSMENT_ACTIVATED);
        INTERMEDIATE_WORKER_INSTANTIATION = new Status("INTERMEDIATE_WORKER_INSTANTIATION");
        answer.add(INTERMEDIATE_WORKER_INSTANTIATION);
        OVERALL_ERROR_000_PLAYER_UNKNOWN = new Status("OVERALL_ERROR_000_PLAYER_UNKNOWN");
        // Mapped both ways, as "XP-ERR-000" in ERROR_ID_MAP and as "xperr000" in
        // SABOTAGE_TARGET_MAP. Its view ID "000" is the same string getErrorViewId returns as the
        // fallback for other prefixes.
        OVERALL_ERROR_000_PLAYER_UNKNOWN.setErrorId("XP-ERR-000");
        // Three-name overload: a parameter map checked against this status must hold exactly these
        // three keys to avoid both warnings.
        OVERALL_ERROR_000_PLAYER_UNKNOWN.setFillins("ER_MARKER", "ITEM_ID", "ERROR_MESSAGE");
        OVERALL_ERROR_000_PLAYER_UNKNOWN.setOldStatus("BELIEVE_THERES_NONE");
        answer.add(OVERALL_ERROR_000_PLAYER_UNKNOWN);
        OVERALL_ERROR_001_PLAYER_EMERGENCY = new Status("OVERALL_ERROR_001_PLAYER_EMERGENCY");
        OVERALL_ERROR_001_PLAYER_EMERGENCY.setErrorId("XP-ERR-001");
        OVERALL_ERROR_001_PLAYER_EMERGENCY.setFillins("ER_MARKER", "ITEM_ID", "ERROR_MESSAGE");
        OVERALL_ERROR_001_PLAYER_EMERGENCY.setOldStatus("BELIEVE_THERES_NONE");
        answer.add(OVERALL_ERROR_001_PLAYER_EMERGENCY);
        OVERALL_ERROR_001A_PLAYER_NESTED = new Status("OVERALL_ERROR_001A_PLAYER_NESTED");
        OVERALL_ERROR_001A_PLAYER_NESTED.setErrorId("XP-ERR-001A");
        OVERALL_ERROR_001A_PLAYER_NESTED.setFillins("ER_MARKER", "ITEM_ID", "ERROR_MESSAGE");
        OVERALL_ERROR_001A_PLAYER_NESTED.setOldStatus("BELIEVE_THERES_NONE");
        answer.add(OVERALL_ERROR_001A_PLAYER_NESTED);
        OVERALL_ERROR_002_PLAYER_IPC = new Status("OVERALL_ERROR_002_PLAYER_IPC");
        OVERALL_ERROR_002_PLAYER_IPC.setErrorId("XP-ERR-002");
        OVERALL_ERROR_002_PLAYER_IPC.setFillins("ER_MARKER", "ITEM_ID", "ERROR_MESSAGE");
        OVERALL_ERROR_002_PLAYER_IPC.setOldStatus("PLAYER_MISC_CLIENT_ERROR_IPC");
        answer.add(OVERALL_ERROR_002_PLAYER_IPC);
        OVERALL_ERROR_003_USER_JRE_VERSION = new Status("OVERALL_ERROR_003_USER_JRE_VERSION");
        OVERALL_ERROR_003_USER_JRE_VERSION.setErrorId("XP-ERR-003");
        OVERALL_ERROR_003_USER_JRE_VERSION.setFillins("JAVA_SPECIFIC_VERSION", "MINIMUM_JAVA_VERSION");
        OVERALL_ERROR_003_USER_JRE_VERSION.setEmergencyMessage("The Java Runtime Engine (JRE) is misconfigured.  Review the setup procedure for Packet Tracer Skills Assessments.");
        answer.add(OVERALL_ERROR_003_USER_JRE_VERSION);
        // Created before 004A and 004B although declared after them, so the unlettered 004 comes
        // first in ALL_STATUSES. The same holds for 011 and 036 below.
        OVERALL_ERROR_004_USER_NO_IPC_PORT_OTHER = new Status("OVERALL_ERROR_004_USER_NO_IPC_PORT_OTHER");
        OVERALL_ERROR_004_USER_NO_IPC_PORT_OTHER.setErrorId("XP-ERR-004");
        OVERALL_ERROR_004_USER_NO_IPC_PORT_OTHER.setOldStatus("USER_IPC_PORT_ERROR_OTHER");
        answer.add(OVERALL_ERROR_004_USER_NO_IPC_PORT_OTHER);
        OVERALL_ERROR_004A_USER_NO_IPC_PORT_BUFFER_SPACE = new Status("OVERALL_ERROR_004A_USER_NO_IPC_PORT_BUFFER_SPACE");
        // The letter suffix survives both derivations: view ID "004A" and sabotage target
        // "xperr004a".
        OVERALL_ERROR_004A_USER_NO_IPC_PORT_BUFFER_SPACE.setErrorId("XP-ERR-004A");
        OVERALL_ERROR_004A_USER_NO_IPC_PORT_BUFFER_SPACE.setOldStatus("USER_IPC_PORT_ERROR_BUFFER_SPACE");
        answer.add(OVERALL_ERROR_004A_USER_NO_IPC_PORT_BUFFER_SPACE);
        OVERALL_ERROR_004B_USER_NO_IPC_PORT_SIMPLE = new Status("OVERALL_ERROR_004B_USER_NO_IPC_PORT_SIMPLE");
        OVERALL_ERROR_004B_USER_NO_IPC_PORT_SIMPLE.setErrorId("XP-ERR-004B");
        OVERALL_ERROR_004B_USER_NO_IPC_PORT_SIMPLE.setOldStatus("USER_IPC_PORT_ERROR_SIMPLE");
        answer.add(OVERALL_ERROR_004B_USER_NO_IPC_PORT_SIMPLE);
        OVERALL_ERROR_005_USER_NO_PT = new Status("OVERALL_ERROR_005_USER_NO_PT");
        // Setting the emergency message before the error ID has the same effect as the reverse
        // order, because the two setters touch separate fields.
        OVERALL_ERROR_005_USER_NO_PT.setEmergencyMessage("Packet Tracer installation directory wasn't specified correctly");
        OVERALL_ERROR_005_USER_NO_PT.setErrorId("XP-ERR-005");
        OVERALL_ERROR_005_USER_NO_PT.setOldStatus("USER_NO_PT_ERROR");
        answer.add(OVERALL_ERROR_005_USER_NO_PT);
        OVERALL_ERROR_006_USER_NO_SECURITY_ACCESS = new Status("OVERALL_ERROR_006_USER_NO_SECURITY_ACCESS");
        OVERALL_ERROR_006_USER_NO_SECURITY_ACCESS.setErrorId("XP-ERR-006");
        OVERALL_ERROR_006_USER_NO_SECURITY_ACCESS.setEmergencyMessage("Packet Tracer Skills Assessment Player applet doesn't have sufficient security access to continue");
        answer.add(OVERALL_ERROR_006_USER_NO_SECURITY_ACCESS);
        OVERALL_ERROR_007_PLAYER_PARAMETER_PROCESSING = new Status("OVERALL_ERROR_007_PLAYER_PARAMETER_PROCESSING");
        OVERALL_ERROR_007_PLAYER_PARAMETER_PROCESSING.setErrorId("XP-ERR-007");
        // This status has fillins but never calls setOldStatus, so getOldStatus returns "".
        OVERALL_ERROR_007_PLAYER_PARAMETER_PROCESSING.setFillins("ER_MARKER", "ITEM_ID", "ERROR_MESSAGE");
        answer.add(OVERALL_ERROR_007_PLAYER_PARAMETER_PROCESSING);
        OVERALL_ERROR_008_USER_PTA_MISSING = new Status("OVERALL_ERROR_008_USER_PTA_MISSING");
        OVERALL_ERROR_008_USER_PTA_MISSING.setErrorId("XP-ERR-008");
        OVERALL_ERROR_008_USER_PTA_MISSING.setFillins("PTA_NAME", "PTA_LOCATION");
        OVERALL_ERROR_008_USER_PTA_MISSING.setOldStatus("USER_MISC_CLIENT_ERROR_PTA_MISSING");
        answer.add(OVERALL_ERROR_008_USER_PTA_MISSING);
        OVERALL_ERROR_008A_USER_PTA_MISSING_NO_PTA = new Status("OVERALL_ERROR_008A_USER_PTA_MISSING_NO_PTA");
        OVERALL_ERROR_008A_USER_PTA_MISSING_NO_PTA.setErrorId("XP-ERR-008A");
        OVERALL_ERROR_008A_USER_PTA_MISSING_NO_PTA.setOldStatus("USER_MISC_CLIENT_ERROR_PTA_MISSING");
        answer.add(OVERALL_ERROR_008A_USER_PTA_MISSING_NO_PTA);
        OVERALL_ERROR_009_PLAYER_PLAYER_JAR = new Status("OVERALL_ERROR_009_PLAYER_PLAYER_JAR");
        OVERALL_ERROR_009_PLAYER_PLAYER_JAR.setErrorId("XP-ERR-009");
        // Single-name overload: checkInformationParameters expects exactly the key VDS_SERVER for
        // this status.
        OVERALL_ERROR_009_PLAYER_PLAYER_JAR.setFillins("VDS_SERVER");
        OVERALL_ERROR_009_PLAYER_PLAYER_JAR.setEmergencyMessage("The PT Player's JAR file doesn't exist and can't be downloaded from the server.");
        answer.add(OVERALL_ERROR_009_PLAYER_PLAYER_JAR);
        OVERALL_ERROR_010_USER_PT_CONNECT_TIMEOUT = new Status("OVERALL_ERROR_010_USER_PT_CONNECT_TIMEOUT");
        OVERALL_ERROR_010_USER_PT_CONNECT_TIMEOUT.setErrorId("XP-ERR-010");
        OVERALL_ERROR_010_USER_PT_CONNECT_TIMEOUT.setOldStatus("USER_PT_CONNECT_TIMEOUT");
        answer.add(OVERALL_ERROR_010_USER_PT_CONNECT_TIMEOUT);
        OVERALL_ERROR_011_USER_PT_LAUNCH_OTHER = new Status("OVERALL_ERROR_011_USER_PT_LAUNCH_OTHER");
        OVERALL_ERROR_011_USER_PT_LAUNCH_OTHER.setErrorId("XP-ERR-011");
        OVERALL_ERROR_011_USER_PT_LAUNCH_OTHER.setOldStatus("USER_PT_LAUNCH_ERROR_OTHER");
        answer.add(OVERALL_ERROR_011_USER_PT_LAUNCH_OTHER);
        OVERALL_ERROR_011A_USER_PT_LAUNCH_0002 = new Status("OVERALL_ERROR_011A_USER_PT_LAUNCH_0002");
        OVERALL_ERROR_011A_USER_PT_LAUNCH_0002.setErrorId("XP-ERR-011A");
        OVERALL_ERROR_011A_USER_PT_LAUNCH_0002.setOldStatus("USER_PT_LAUNCH_ERROR_0002");
        answer.add(OVERALL_ERROR_011A_USER_PT_LAUNCH_0002);
        OVERALL_ERROR_011B_USER_PT_LAUNCH_0005 = new Status("OVERALL_ERROR_011B_USER_PT_LAUNCH_0005");
        OVERALL_ERROR_011B_USER_PT_LAUNCH_0005.setErrorId("XP-ERR-011B");
        OVERALL_ERROR_011B_USER_PT_LAUNCH_0005.setOldStatus("USER_PT_LAUNCH_ERROR_0005");
        answer.add(OVERALL_ERROR_011B_USER_PT_LAUNCH_0005);
        OVERALL_ERROR_011C_USER_PT_LAUNCH_0032 = new Status("OVERALL_ERROR_011C_USER_PT_LAUNCH_0032");
        OVERALL_ERROR_011C_USER_PT_LAUNCH_0032.setErrorId("XP-ERR-011C");
        OVERALL_ERROR_011C_USER_PT_LAUNCH_0032.setOldStatus("USER_PT_LAUNCH_ERROR_0032");
        answer.add(OVERALL_ERROR_011C_USER_PT_LAUNCH_0032);
        OVERALL_ERROR_011D_USER_PT_LAUNCH_0740 = new Status("OVERALL_ERROR_011D_USER_PT_LAUNCH_0740");
        OVERALL_ERROR_011D_USER_PT_LAUNCH_0740.setErrorId("XP-ERR-011D");
        OVERALL_ERROR_011D_USER_PT_LAUNCH_0740.setOldStatus("USER_PT_LAUNCH_ERROR_0740");
        answer.add(OVERALL_ERROR_011D_USER_PT_LAUNCH_0740);
        OVERALL_ERROR_011E_USER_PT_LAUNCH_1223 = new Status("OVERALL_ERROR_011E_USER_PT_LAUNCH_1223");
        OVERALL_ERROR_011E_USER_PT_LAUNCH_1223.setErrorId("XP-ERR-011E");
        OVERALL_ERROR_011E_USER_PT_LAUNCH_1223.setOldStatus("USER_PT_LAUNCH_ERROR_1223");
        answer.add(OVERALL_ERROR_011E_USER_PT_LAUNCH_1223);
        OVERALL_ERROR_012_USER_PT_VERSION = new Status("OVERALL_ERROR_012_USER_PT_VERSION");
        OVERALL_ERROR_012_USER_PT_VERSION.setErrorId("XP-ERR-012");
        OVERALL_ERROR_012_USER_PT_VERSION.setOldStatus("USER_PT_VERSION_ERROR_BASIC");
        answer.add(OVERALL_ERROR_012_USER_PT_VERSION);
        OVERALL_ERROR_013_PLAYER_SAVE_XML_CREATION = new Status("OVERALL_ERROR_013_PLAYER_SAVE_XML_CREATION");
        OVERALL_ERROR_013_PLAYER_SAVE_XML_CREATION.setErrorId("XP-ERR-013");
        OVERALL_ERROR_013_PLAYER_SAVE_XML_CREATION.setFillins("ER_MARKER", "ITEM_ID", "ERROR_MESSAGE");
        answer.add(OVERALL_ERROR_013_PLAYER_SAVE_XML_CREATION);
        OVERALL_ERROR_014_PLAYER_SAVE_XML_POSTING = new Status("OVERALL_ERROR_014_PLAYER_SAVE_XML_POSTING");
        OVERALL_ERROR_014_PLAYER_SAVE_XML_POSTING.setErrorId("XP-ERR-014");
        OVERALL_ERROR_014_PLAYER_SAVE_XML_POSTING.setFillins("ER_MARKER", "ITEM_ID", "ERROR_MESSAGE");
        answer.add(OVERALL_ERROR_014_PLAYER_SAVE_XML_POSTING);
        OVERALL_ERROR_015_SERVER_SUBMISSION = new Status("OVERALL_ERROR_015_SERVER_SUBMISSION");
        OVERALL_ERROR_015_SERVER_SUBMISSION.setErrorId("XP-ERR-015");
        OVERALL_ERROR_015_SERVER_SUBMISSION.setFillins("ER_MARKER", "ITEM_ID", "ERROR_MESSAGE");
        answer.add(OVERALL_ERROR_015_SERVER_SUBMISSION);
        OVERALL_ERROR_016_PLAYER_UNKNOWN_JAVA_ERROR = new Status("OVERALL_ERROR_016_PLAYER_UNKNOWN_JAVA_ERROR");
        OVERALL_ERROR_016_PLAYER_UNKNOWN_JAVA_ERROR.setErrorId("XP-ERR-016");
        OVERALL_ERROR_016_PLAYER_UNKNOWN_JAVA_ERROR.setFillins("ER_MARKER", "ITEM_ID", "ERROR_MESSAGE");
        answer.add(OVERALL_ERROR_016_PLAYER_UNKNOWN_JAVA_ERROR);
        OVERALL_ERROR_017_PLAYER_NO_PKA = new Status("OVERALL_ERROR_017_PLAYER_NO_PKA");
        OVERALL_ERROR_017_PLAYER_NO_PKA.setErrorId("XP-ERR-017");
        OVERALL_ERROR_017_PLAYER_NO_PKA.setFillins("ER_MARKER", "ITEM_ID", "ERROR_MESSAGE");
        answer.add(OVERALL_ERROR_017_PLAYER_NO_PKA);
        OVERALL_ERROR_018_SERVER_TEMPLATING = new Status("OVERALL_ERROR_018_SERVER_TEMPLATING");
        OVERALL_ERROR_018_SERVER_TEMPLATING.setErrorId("XP-ERR-018");
        answer.add(OVERALL_ERROR_018_SERVER_TEMPLATING);
        OVERALL_ERROR_019_PLAYER_PTA_PLAYER_PATCH_FILES = new Status("OVERALL_ERROR_019_PLAYER_PTA_PLAYER_PATCH_FILES");
        OVERALL_ERROR_019_PLAYER_PTA_PLAYER_PATCH_FILES.setErrorId("XP-ERR-019");
        // The third fillin is MISSING_FILES rather than ERROR_MESSAGE. A map built for the common
        // three-name set would have ERROR_MESSAGE reported as extra and MISSING_FILES as missing.
        OVERALL_ERROR_019_PLAYER_PTA_PLAYER_PATCH_FILES.setFillins("ER_MARKER", "ITEM_ID", "MISSING_FILES");
        OVERALL_ERROR_019_PLAYER_PTA_PLAYER_PATCH_FILES.setEmergencyMessage("Required patch JAR files are missing.");
        answer.add(OVERALL_ERROR_019_PLAYER_PTA_PLAYER_PATCH_FILES);
        OVERALL_ERROR_020_PLAYER_PTAPLAYER_INITIALIZATION = new Status("OVERALL_ERROR_020_PLAYER_PTAPLAYER_INITIALIZATION");
        OVERALL_ERROR_020_PLAYER_PTAPLAYER_INITIALIZATION.setErrorId("XP-ERR-020");
        OVERALL_ERROR_020_PLAYER_PTAPLAYER_INITIALIZATION.setFillins("ER_MARKER", "ITEM_ID", "ERROR_MESSAGE");
        OVERALL_ERROR_020_PLAYER_PTAPLAYER_INITIALIZATION.setEmergencyMessage("An unknown problem prevented the PT Player from initializing.");
        answer.add(OVERALL_ERROR_020_PLAYER_PTAPLAYER_INITIALIZATION);
        OVERALL_ERROR_021_PLAYER_PTAPLAYER_JAR_LOADING = new Status("OVERALL_ERROR_021_PLAYER_PTAPLAYER_JAR_LOADING");
        OVERALL_ERROR_021_PLAYER_PTAPLAYER_JAR_LOADING.setErrorId("XP-ERR-021");
        OVERALL_ERROR_021_PLAYER_PTAPLAYER_JAR_LOADING.setFillins("ER_MARKER", "ITEM_ID", "ERROR_MESSAGE");
        OVERALL_ERROR_021_PLAYER_PTAPLAYER_JAR_LOADING.setEmergencyMessage("JAR file loading error");
        answer.add(OVERALL_ERROR_021_PLAYER_PTAPLAYER_JAR_LOADING);
        OVERALL_ERROR_022_PLAYER_PKA_VERSION = new Status("OVERALL_ERROR_022_PLAYER_PKA_VERSION");
        OVERALL_ERROR_022_PLAYER_PKA_VERSION.setErrorId("XP-ERR-022");
        // Only two fillins, so a map that also carries ERROR_MESSAGE would have that key reported
        // as extra.
        OVERALL_ERROR_022_PLAYER_PKA_VERSION.setFillins("ER_MARKER", "ITEM_ID");
        OVERALL_ERROR_022_PLAYER_PKA_VERSION.setOldStatus("PLAYER_PKA_VERSION_ERROR");
        answer.add(OVERALL_ERROR_022_PLAYER_PKA_VERSION);
        OVERALL_ERROR_023_SERVER_SERVER_SIDE_JAVA = new Status("OVERALL_ERROR_023_SERVER_SERVER_SIDE_JAVA");
        OVERALL_ERROR_023_SERVER_SERVER_SIDE_JAVA.setErrorId("XP-ERR-023");
        // The 023 statuses expect ERROR_MESSAGE and EXCEPTION_MESSAGE, without ER_MARKER or
        // ITEM_ID.
        OVERALL_ERROR_023_SERVER_SERVER_SIDE_JAVA.setFillins("ERROR_MESSAGE", "EXCEPTION_MESSAGE");
        answer.add(OVERALL_ERROR_023_SERVER_SERVER_SIDE_JAVA);
        OVERALL_ERROR_023A_SERVER_ERROR_HANDLING = new Status("OVERALL_ERROR_023A_SERVER_ERROR_HANDLING");
        OVERALL_ERROR_023A_SERVER_ERROR_HANDLING.setErrorId("XP-ERR-023A");
        OVERALL_ERROR_023A_SERVER_ERROR_HANDLING.setFillins("ERROR_MESSAGE", "EXCEPTION_MESSAGE");
        OVERALL_ERROR_023A_SERVER_ERROR_HANDLING.setOldStatus("BELIEVE_THERES_NONE");
        answer.add(OVERALL_ERROR_023A_SERVER_ERROR_HANDLING);
        OVERALL_ERROR_023B_SERVER_ERROR_HANDLING_LEVEL_2 = new Status("OVERALL_ERROR_023B_SERVER_ERROR_HANDLING_LEVEL_2");
        OVERALL_ERROR_023B_SERVER_ERROR_HANDLING_LEVEL_2.setErrorId("XP-ERR-023B");
        OVERALL_ERROR_023B_SERVER_ERROR_HANDLING_LEVEL_2.setFillins("ERROR_MESSAGE", "EXCEPTION_MESSAGE");
        OVERALL_ERROR_023B_SERVER_ERROR_HANDLING_LEVEL_2.setOldStatus("BELIEVE_THERES_NONE");
        answer.add(OVERALL_ERROR_023B_SERVER_ERROR_HANDLING_LEVEL_2);
        OVERALL_ERROR_024_PLAYER_GET_SESSION_XML = new Status("OVERALL_ERROR_024_PLAYER_GET_SESSION_XML");
        OVERALL_ERROR_024_PLAYER_GET_SESSION_XML.setErrorId("XP-ERR-024");
        OVERALL_ERROR_024_PLAYER_GET_SESSION_XML.setFillins("ER_MARKER", "ITEM_ID", "ERROR_MESSAGE");
        OVERALL_ERROR_024_PLAYER_GET_SESSION_XML.setOldStatus("PLAYER_MISC_CLIENT_ERROR_SESSION_XML_PARSING");
        answer.add(OVERALL_ERROR_024_PLAYER_GET_SESSION_XML);
        OVERALL_ERROR_025_USER_APPLET_OVERTAKEN = new Status("OVERALL_ERROR_025_USER_APPLET_OVERTAKEN");
        OVERALL_ERROR_025_USER_APPLET_OVERTAKEN.setErrorId("XP-ERR-025");
        OVERALL_ERROR_025_USER_APPLET_OVERTAKEN.setOldStatus("USER_MISC_CLIENT_ERROR_APPLET_OVERTAKEN");
        answer.add(OVERALL_ERROR_025_USER_APPLET_OVERTAKEN);
        OVERALL_ERROR_026_SERVER_ASSESSMENT_COMPLETE = new Status("OVERALL_ERROR_026_SERVER_ASSESSMENT_COMPLETE");
        OVERALL_ERROR_026_SERVER_ASSESSMENT_COMPLETE.setErrorId("XP-ERR-026");
        OVERALL_ERROR_026_SERVER_ASSESSMENT_COMPLETE.setOldStatus("BELIEVE_THERES_NONE");
        answer.add(OVERALL_ERROR_026_SERVER_ASSESSMENT_COMPLETE);
        OVERALL_ERROR_027_USER_HIGHER_MINIMUM_PT = new Status("OVERALL_ERROR_027_USER_HIGHER_MINIMUM_PT");
        OVERALL_ERROR_027_USER_HIGHER_MINIMUM_PT.setErrorId("XP-ERR-027");
        // Both version statuses share CURRENT_PT_VERSION but pair it with a different second name,
        // so a map that passes one check fails the other.
        OVERALL_ERROR_027_USER_HIGHER_MINIMUM_PT.setFillins("CURRENT_PT_VERSION", "REQUIRED_PT_VERSION");
        OVERALL_ERROR_027_USER_HIGHER_MINIMUM_PT.setOldStatus("USER_PT_VERSION_ERROR_HIGHER");
        answer.add(OVERALL_ERROR_027_USER_HIGHER_MINIMUM_PT);
        OVERALL_ERROR_028_USER_PT_VERSION_REDUCED = new Status("OVERALL_ERROR_028_USER_PT_VERSION_REDUCED");
        OVERALL_ERROR_028_USER_PT_VERSION_REDUCED.setErrorId("XP-ERR-028");
        OVERALL_ERROR_028_USER_PT_VERSION_REDUCED.setFillins("PREVIOUS_PT_VERSION", "CURRENT_PT_VERSION");
        OVERALL_ERROR_028_USER_PT_VERSION_REDUCED.setOldStatus("USER_PT_VERSION_ERROR_REDUCED");
        answer.add(OVERALL_ERROR_028_USER_PT_VERSION_REDUCED);
        OVERALL_ERROR_029_USER_UNSUPPORTED_BROWSER = new Status("OVERALL_ERROR_029_USER_UNSUPPORTED_BROWSER");
        OVERALL_ERROR_029_USER_UNSUPPORTED_BROWSER.setErrorId("XP-ERR-029");
        OVERALL_ERROR_029_USER_UNSUPPORTED_BROWSER.setOldStatus("USER_OPERA");
        OVERALL_ERROR_029_USER_UNSUPPORTED_BROWSER.setEmergencyMessage("Your browser is not supported for Cisco Packet Tracer Skills Assessments.  Review the setup procedure for Packet Tracer Skills Assessments to find supported browsers.");
        answer.add(OVERALL_ERROR_029_USER_UNSUPPORTED_BROWSER);
        OVERALL_ERROR_030_SERVER_UNRECOGNIZED_ASSESSMENT = new Status("OVERALL_ERROR_030_SERVER_UNRECOGNIZED_ASSESSMENT");
        OVERALL_ERROR_030_SERVER_UNRECOGNIZED_ASSESSMENT.setErrorId("XP-ERR-030");
        OVERALL_ERROR_030_SERVER_UNRECOGNIZED_ASSESSMENT.setFillins("FORM_GUID");
        answer.add(OVERALL_ERROR_030_SERVER_UNRECOGNIZED_ASSESSMENT);
        OVERALL_ERROR_031_USER_INTERNAL_ASSESSMENTS_UNSUPPORTED = new Status("OVERALL_ERROR_031_USER_INTERNAL_ASSESSMENTS_UNSUPPORTED");
        OVERALL_ERROR_031_USER_INTERNAL_ASSESSMENTS_UNSUPPORTED.setErrorId("XP-ERR-031");
        answer.add(OVERALL_ERROR_031_USER_INTERNAL_ASSESSMENTS_UNSUPPORTED);
        OVERALL_ERROR_032_SERVER_NO_SESSION_ID = new Status("OVERALL_ERROR_032_SERVER_NO_SESSION_ID");
        OVERALL_ERROR_032_SERVER_NO_SESSION_ID.setErrorId("XP-ERR-032");
        answer.add(OVERALL_ERROR_032_SERVER_NO_SESSION_ID);
        OVERALL_ERROR_033_SERVER_AUTHENTICATION_FAILURE_REDIRECT = new Status("OVERALL_ERROR_033_SERVER_AUTHENTICATION_FAILURE_REDIRECT");
        OVERALL_ERROR_033_SERVER_AUTHENTICATION_FAILURE_REDIRECT.setErrorId("XP-ERR-033");
        // The oldStatus text is stored verbatim, space and parentheses included, and the 042 and
        // 044 NEW statuses use the same string.
        OVERALL_ERROR_033_SERVER_AUTHENTICATION_FAILURE_REDIRECT.setOldStatus("SERVER_SCORING_ERROR_OTHER (NOT SURE)");
        answer.add(OVERALL_ERROR_033_SERVER_AUTHENTICATION_FAILURE_REDIRECT);
        OVERALL_ERROR_034_USER_PT_CLOSED = new Status("OVERALL_ERROR_034_USER_PT_CLOSED");
        OVERALL_ERROR_034_USER_PT_CLOSED.setErrorId("XP-ERR-034");
        answer.add(OVERALL_ERROR_034_USER_PT_CLOSED);
        OVERALL_ERROR_035_PLAYER_PUT_SESSION_XML = new Status("OVERALL_ERROR_035_PLAYER_PUT_SESSION_XML");
        OVERALL_ERROR_035_PLAYER_PUT_SESSION_XML.setErrorId("XP-ERR-035");
        answer.add(OVERALL_ERROR_035_PLAYER_PUT_SESSION_XML);
        OVERALL_ERROR_036_USER_XPASS_UNAVAILABLE_OTHER = new Status("OVERALL_ERROR_036_USER_XPASS_UNAVAILABLE_OTHER");
        OVERALL_ERROR_036_USER_XPASS_UNAVAILABLE_OTHER.setErrorId("XP-ERR-036");
        answer.add(OVERALL_ERROR_036_USER_XPASS_UNAVAILABLE_OTHER);
        OVERALL_ERROR_036A_USER_XPASS_UNAVAILABLE_CONNECTION_REFUSED = new Status("OVERALL_ERROR_036A_USER_XPASS_UNAVAILABLE_CONNECTION_REFUSED");
        OVERALL_ERROR_036A_USER_XPASS_UNAVAILABLE_CONNECTION_REFUSED.setErrorId("XP-ERR-036A");
        OVERALL_ERROR_036A_USER_XPASS_UNAVAILABLE_CONNECTION_REFUSED.setOldStatus("USER_MISC_CLIENT_ERROR_CONNECTION_REFUSED_XPASS");
        answer.add(OVERALL_ERROR_036A_USER_XPASS_UNAVAILABLE_CONNECTION_REFUSED);
        OVERALL_ERROR_036B_USER_XPASS_UNAVAILABLE_CONNECTION_RESET = new Status("OVERALL_ERROR_036B_USER_XPASS_UNAVAILABLE_CONNECTION_RESET");
        OVERALL_ERROR_036B_USER_XPASS_UNAVAILABLE_CONNECTION_RESET.setErrorId("XP-ERR-036B");
        OVERALL_ERROR_036B_USER_XPASS_UNAVAILABLE_CONNECTION_RESET.setOldStatus("USER_MISC_CLIENT_ERROR_CONNECTION_RESET_XPASS");
        answer.add(OVERALL_ERROR_036B_USER_XPASS_UNAVAILABLE_CONNECTION_RESET);
        OVERALL_ERROR_036C_USER_XPASS_UNAVAILABLE_CONNECTION_TIMED_OUT = new Status("OVERALL_ERROR_036C_USER_XPASS_UNAVAILABLE_CONNECTION_TIMED_OUT");
        OVERALL_ERROR_036C_USER_XPASS_UNAVAILABLE_CONNECTION_TIMED_OUT.setErrorId("XP-ERR-036C");
        OVERALL_ERROR_036C_USER_XPASS_UNAVAILABLE_CONNECTION_TIMED_OUT.setOldStatus("USER_MISC_CLIENT_ERROR_CONNECTION_TIMED_OUT_XPASS");
        answer.add(OVERALL_ERROR_036C_USER_XPASS_UNAVAILABLE_CONNECTION_TIMED_OUT);
        OVERALL_ERROR_036D_USER_XPASS_UNAVAILABLE_READ_TIMED_OUT = new Status("OVERALL_ERROR_036D_USER_XPASS_UNAVAILABLE_READ_TIMED_OUT");
        OVERALL_ERROR_036D_USER_XPASS_UNAVAILABLE_READ_TIMED_OUT.setErrorId("XP-ERR-036D");
        OVERALL_ERROR_036D_USER_XPASS_UNAVAILABLE_READ_TIMED_OUT.setOldStatus("USER_MISC_CLIENT_ERROR_READ_TIMED_OUT_XPASS");
        answer.add(OVERALL_ERROR_036D_USER_XPASS_UNAVAILABLE_READ_TIMED_OUT);
        OVERALL_ERROR_037_PLAYER_PT_SCORING_NEW = new Status("OVERALL_ERROR_037_PLAYER_PT_SCORING_NEW");
        OVERALL_ERROR_037_PLAYER_PT_SCORING_NEW.setErrorId("XP-ERR-037");
        OVERALL_ERROR_037_PLAYER_PT_SCORING_NEW.setOldStatus("PLAYER_PT_SCORING_ERROR");
        answer.add(OVERALL_ERROR_037_PLAYER_PT_SCORING_NEW);
        OVERALL_ERROR_037_PLAYER_PT_SCORING_OLD = new Status("OVERALL_ERROR_037_PLAYER_PT_SCORING_OLD");
        // An ID outside the XP-ERR- prefix: it is still mapped under "XP-SCO-001" and "xpsco001",
        // but getErrorViewId returns "000" for it.
        OVERALL_ERROR_037_PLAYER_PT_SCORING_OLD.setErrorId("XP-SCO-001");
        OVERALL_ERROR_037_PLAYER_PT_SCORING_OLD.setOldStatus("PLAYER_PT_SCORING_ERROR");
        answer.add(OVERALL_ERROR_037_PLAYER_PT_SCORING_OLD);
        OVERALL_ERROR_038_PLAYER_PKA_ACCESS_NEW = new Status("OVERALL_ERROR_038_PLAYER_PKA_ACCESS_NEW");
        OVERALL_ERROR_038_PLAYER_PKA_ACCESS_NEW.setErrorId("XP-ERR-038");
        answer.add(OVERALL_ERROR_038_PLAYER_PKA_ACCESS_NEW);
        OVERALL_ERROR_038_PLAYER_PKA_ACCESS_OLD = new Status("OVERALL_ERROR_038_PLAYER_PKA_ACCESS_OLD");
        // "XP-START-001" normalizes to "xpstart001". Neither 038 status sets an oldStatus, so both
        // keep "".
        OVERALL_ERROR_038_PLAYER_PKA_ACCESS_OLD.setErrorId("XP-START-001");
        answer.add(OVERALL_ERROR_038_PLAYER_PKA_ACCESS_OLD);
        OVERALL_ERROR_039_SERVER_XPASS_SCORING = new Status("OVERALL_ERROR_039_SERVER_XPASS_SCORING");
        OVERALL_ERROR_039_SERVER_XPASS_SCORING.setErrorId("XP-ERR-039");
        OVERALL_ERROR_039_SERVER_XPASS_SCORING.setOldStatus("SERVER_SCORING_ERROR_SCORE_GENERATION");
        answer.add(OVERALL_ERROR_039_SERVER_XPASS_SCORING);
        OVERALL_ERROR_040_SERVER_ALREADY_VDS_CONFIRMED_NEW = new Status("OVERALL_ERROR_040_SERVER_ALREADY_VDS_CONFIRMED_NEW");
        OVERALL_ERROR_040_SERVER_ALREADY_VDS_CONFIRMED_NEW.setErrorId("XP-ERR-040");
        OVERALL_ERROR_040_SERVER_ALREADY_VDS_CONFIRMED_NEW.setOldStatus("BELIEVE_THERES_NONE");
        answer.add(OVERALL_ERROR_040_SERVER_ALREADY_VDS_CONFIRMED_NEW);
        OVERALL_ERROR_040_SERVER_ALREADY_VDS_CONFIRMED_OLD = new Status("OVERALL_ERROR_040_SERVER_ALREADY_VDS_CONFIRMED_OLD");
        // The XP-STATE- IDs normalize to "xpstate001", "xpstate002" and "xpstate003" for the OLD
        // statuses of 040, 041 and 042.
        OVERALL_ERROR_040_SERVER_ALREADY_VDS_CONFIRMED_OLD.setErrorId("XP-STATE-001");
        answer.add(OVERALL_ERROR_040_SERVER_ALREADY_VDS_CONFIRMED_OLD);
        OVERALL_ERROR_041_PLAYER_GET_SESSION_INFO_NEW = new Status("OVERALL_ERROR_041_PLAYER_GET_SESSION_INFO_NEW");
        OVERALL_ERROR_041_PLAYER_GET_SESSION_INFO_NEW.setErrorId("XP-ERR-041");
        OVERALL_ERROR_041_PLAYER_GET_SESSION_INFO_NEW.setOldStatus("BELIEVE_THERES_NONE");
        answer.add(OVERALL_ERROR_041_PLAYER_GET_SESSION_INFO_NEW);
        OVERALL_ERROR_041_PLAYER_GET_SESSION_INFO_OLD = new Status("OVERALL_ERROR_041_PLAYER_GET_SESSION_INFO_OLD");
        OVERALL_ERROR_041_PLAYER_GET_SESSION_INFO_OLD.setErrorId("XP-STATE-002");
        answer.add(OVERALL_ERROR_041_PLAYER_GET_SESSION_INFO_OLD);
        OVERALL_ERROR_042_SERVER_AUTHENTICATION_REDIRECT_NEW = new Status("OVERALL_ERROR_042_SERVER_AUTHENTICATION_REDIRECT_NEW");
        OVERALL_ERROR_042_SERVER_AUTHENTICATION_REDIRECT_NEW.setErrorId("XP-ERR-042");
        OVERALL_ERROR_042_SERVER_AUTHENTICATION_REDIRECT_NEW.setOldStatus("SERVER_SCORING_ERROR_OTHER (NOT SURE)");
        answer.add(OVERALL_ERROR_042_SERVER_AUTHENTICATION_REDIRECT_NEW);
        OVERALL_ERROR_042_SERVER_AUTHENTICATION_REDIRECT_OLD = new Status("OVERALL_ERROR_042_SERVER_AUTHENTICATION_REDIRECT_OLD");
        OVERALL_ERROR_042_SERVER_AUTHENTICATION_REDIRECT_OLD.setErrorId("XP-STATE-003");
        answer.add(OVERALL_ERROR_042_SERVER_AUTHENTICATION_REDIRECT_OLD);
        OVERALL_ERROR_043_SERVER_ASSESSMENT_END_REDIRECT_NEW = new Status("OVERALL_ERROR_043_SERVER_ASSESSMENT_END_REDIRECT_NEW");
        OVERALL_ERROR_043_SERVER_ASSESSMENT_END_REDIRECT_NEW.setErrorId("XP-ERR-043");
        OVERALL_ERROR_043_SERVER_ASSESSMENT_END_REDIRECT_NEW.setOldStatus("BELIEVE_THERES_NONE");
        answer.add(OVERALL_ERROR_043_SERVER_ASSESSMENT_END_REDIRECT_NEW);
        OVERALL_ERROR_043_SERVER_ASSESSMENT_END_REDIRECT_OLD = new Status("OVERALL_ERROR_043_SERVER_ASSESSMENT_END_REDIRECT_OLD");
        // "XP-SUB-001" and "XP-SUB-002" normalize to "xpsub001" and "xpsub002", and both view IDs
        // are "000".
        OVERALL_ERROR_043_SERVER_ASSESSMENT_END_REDIRECT_OLD.setErrorId("XP-SUB-001");
        answer.add(OVERALL_ERROR_043_SERVER_ASSESSMENT_END_REDIRECT_OLD);
        OVERALL_ERROR_044_SERVER_COMPLETION_NEW = new Status("OVERALL_ERROR_044_SERVER_COMPLETION_NEW");
        OVERALL_ERROR_044_SERVER_COMPLETION_NEW.setErrorId("XP-ERR-044");
        OVERALL_ERROR_044_SERVER_COMPLETION_NEW.setOldStatus("SERVER_SCORING_ERROR_OTHER (NOT SURE)");
        answer.add(OVERALL_ERROR_044_SERVER_COMPLETION_NEW);
        OVERALL_ERROR_044_SERVER_COMPLETION_OLD = new Status("OVERALL_ERROR_044_SERVER_COMPLETION_OLD");
        OVERALL_ERROR_044_SERVER_COMPLETION_OLD.setErrorId("XP-SUB-002");
        answer.add(OVERALL_ERROR_044_SERVER_COMPLETION_OLD);
        OVERALL_ERROR_045_USER_ADMIN_ACTIONS_UNSUPPORTED = new Status("OVERALL_ERROR_045_USER_ADMIN_ACTIONS_UNSUPPORTED");
        OVERALL_ERROR_045_USER_ADMIN_ACTIONS_UNSUPPORTED.setErrorId("XP-ERR-045");
        OVERALL_ERROR_045_USER_ADMIN_ACTIONS_UNSUPPORTED.setOldStatus("Ignored");
        answer.add(OVERALL_ERROR_045_USER_ADMIN_ACTIONS_UNSUPPORTED);
        OVERALL_ERROR_046_SERVER_DELIVERY_VALIDATION_NEW = new Status("OVERALL_ERROR_046_SERVER_DELIVERY_VALIDATION_NEW");
        OVERALL_ERROR_046_SERVER_DELIVERY_VALIDATION_NEW.setErrorId("XP-ERR-046");
        OVERALL_ERROR_046_SERVER_DELIVERY_VALIDATION_NEW.setOldStatus("BELIEVE_THERES_NONE");
        answer.add(OVERALL_ERROR_046_SERVER_DELIVERY_VALIDATION_NEW);
        OVERALL_ERROR_046_SERVER_DELIVERY_VALIDATION_OLD = new Status("OVERALL_ERROR_046_SERVER_DELIVERY_VALIDATION_OLD");
        // "XP-EWS-001" normalizes to "xpews001". Both 046 statuses share the same oldStatus.
        OVERALL_ERROR_046_SERVER_DELIVERY_VALIDATION_OLD.setErrorId("XP-EWS-001");
        OVERALL_ERROR_046_SERVER_DELIVERY_VALIDATION_OLD.setOldStatus("BELIEVE_THERES_NONE");
        answer.add(OVERALL_ERROR_046_SERVER_DELIVERY_VALIDATION_OLD);
        OVERALL_ERROR_047_SERVER_SCORING_OTHER_NEW = new Status("OVERALL_ERROR_047_SERVER_SCORING_OTHER_NEW");
        OVERALL_ERROR_047_SERVER_SCORING_OTHER_NEW.setErrorId("XP-ERR-047");
        OVERALL_ERROR_047_SERVER_SCORING_OTHER_NEW.setOldStatus("SERVER_SCORING_ERROR_OTHER");
        answer.add(OVERALL_ERROR_047_SERVER_SCORING_OTHER_NEW);
        OVERALL_ERROR_047_SERVER_SCORING_OTHER_OLD = new Status("OVERALL_ERROR_047_SERVER_SCORING_OTHER_OLD");
        OVERALL_ERROR_047_SERVER_SCORING_OTHER_OLD.setErrorId("XP-SCO-002");
        OVERALL_ERROR_047_SERVER_SCORING_OTHER_OLD.setOldStatus("SERVER_SCORING_ERROR_OTHER");
        answer.add(OVERALL_ERROR_047_SERVER_SCORING_OTHER_OLD);
        OVERALL_ERROR_048_SERVER_VALIDATION = new Status("OVERALL_ERROR_048_SERVER_VALIDATION");
        OVERALL_ERROR_048_SERVER_VALIDATION.setErrorId("XP-ERR-048");
        OVERALL_ERROR_048_SERVER_VALIDATION.setOldStatus("SERVER_SCORING_ERROR_VALIDATION");
        answer.add(OVERALL_ERROR_048_SERVER_VALIDATION);
        OVERALL_ERROR_049_SERVER_VDS_SUBMISSION = new Status("OVERALL_ERROR_049_SERVER_VDS_SUBMISSION");
        OVERALL_ERROR_049_SERVER_VDS_SUBMISSION.setErrorId("XP-ERR-049");
        OVERALL_ERROR_049_SERVER_VDS_SUBMISSION.setOldStatus("SERVER_SCORING_ERROR_VDS_SUBMISSION");
        answer.add(OVERALL_ERROR_049_SERVER_VDS_SUBMISSION);
        OVERALL_ERROR_050_USER_NO_JRE_NEW = new Status("OVERALL_ERROR_050_USER_NO_JRE_NEW");
        OVERALL_ERROR_050_USER_NO_JRE_NEW.setErrorId("XP-ERR-050");
        answer.add(OVERALL_ERROR_050_USER_NO_JRE_NEW);
        OVERALL_ERROR_050_USER_NO_JRE_OLD = new Status("OVERALL_ERROR_050_USER_NO_JRE_OLD");
        // Although this is an OLD status, its ID keeps the XP-ERR- prefix, so getErrorViewId gives
        // "003N" and the sabotage target is "xperr003n". That does not collide with "XP-ERR-003",
        // whose target is "xperr003".
        OVERALL_ERROR_050_USER_NO_JRE_OLD.setErrorId("XP-ERR-003N");
        answer.add(OVERALL_ERROR_050_USER_NO_JRE_OLD);
        OVERALL_ERROR_051_USER_BOOTSTRAP_UPDATE_CANCELLED = new Status("OVERALL_ERROR_051_USER_BOOTSTRAP_UPDATE_CANCELLED");
        OVERALL_ERROR_051_USER_BOOTSTRAP_UPDATE_CANCELLED.setErrorId("XP-ERR-051");
        answer.add(OVERALL_ERROR_051_USER_BOOTSTRAP_UPDATE_CANCELLED);
        OVERALL_ERROR_052_USER_EXAMWARNING_ABANDONED = new Status("OVERALL_ERROR_052_USER_EXAMWARNING_ABANDONED");
        OVERALL_ERROR_052_USER_EXAMWARNING_ABANDONED.setErrorId("XP-ERR-052");
        answer.add(OVERALL_ERROR_052_USER_EXAMWARNING_ABANDONED);
        OVERALL_ERROR_053_USER_JAR_UPDATE_CANCELLED = new Status("OVERALL_ERROR_053_USER_JAR_UPDATE_CANCELLED");
        OVERALL_ERROR_053_USER_JAR_UPDATE_CANCELLED.setErrorId("XP-ERR-053");
        answer.add(OVERALL_ERROR_053_USER_JAR_UPDATE_CANCELLED);
        OVERALL_ERROR_054_USER_PATCHES_UPDATE_CANCELLED = new Status("OVERALL_ERROR_054_USER_PATCHES_UPDATE_CANCELLED");
        OVERALL_ERROR_054_USER_PATCHES_UPDATE_CANCELLED.setErrorId("XP-ERR-054");
        answer.add(OVERALL_ERROR_054_USER_PATCHES_UPDATE_CANCELLED);
        OVERALL_ERROR_055_USER_PTSI_INITIATION_SKIPPED = new Status("OVERALL_ERROR_055_USER_PTSI_INITIATION_SKIPPED");
        OVERALL_ERROR_055_USER_PTSI_INITIATION_SKIPPED.setErrorId("XP-ERR-055");
        answer.add(OVERALL_ERROR_055_USER_PTSI_INITIATION_SKIPPED);
        OVERALL_ERROR_056_PLAYER_EXAM_STARTUP = new Status("OVERALL_ERROR_056_PLAYER_EXAM_STARTUP");
        OVERALL_ERROR_056_PLAYER_EXAM_STARTUP.setErrorId("XP-ERR-056");
        answer.add(OVERALL_ERROR_056_PLAYER_EXAM_STARTUP);
        OVERALL_ERROR_057_PLAYER_EXAMWARNING_STARTUP = new Status("OVERALL_ERROR_057_PLAYER_EXAMWARNING_STARTUP");
        OVERALL_ERROR_057_PLAYER_EXAMWARNING_STARTUP.setErrorId("XP-ERR-057");
        answer.add(OVERALL_ERROR_057_PLAYER_EXAMWARNING_STARTUP);
        OVERALL_ERROR_058_PLAYER_EXAMWARNING_TRANSITION = new Status("OVERALL_ERROR_058_PLAYER_EXAMWARNING_TRANSITION");
        OVERALL_ERROR_058_PLAYER_EXAMWARNING_TRANSITION.setErrorId("XP-ERR-058");
        answer.add(OVERALL_ERROR_058_PLAYER_EXAMWARNING_TRANSITION);
        OVERALL_ERROR_059_PLAYER_OTHER = new Status("OVERALL_ERROR_059_PLAYER_OTHER");
        OVERALL_ERROR_059_PLAYER_OTHER.setErrorId("XP-ERR-059");
        OVERALL_ERROR_059_PLAYER_OTHER.setOldStatus("PLAYER_MISC_CLIENT_ERROR_OTHER");
        answer.add(OVERALL_ERROR_059_PLAYER_OTHER);
        OVERALL_ERROR_060_PLAYER_PTSI_INITIALIZATION = new Status("OVERALL_ERROR_060_PLAYER_PTSI_INITIALIZATION");
        OVERALL_ERROR_060_PLAYER_PTSI_INITIALIZATION.setErrorId("XP-ERR-060");
        answer.add(OVERALL_ERROR_060_PLAYER_PTSI_INITIALIZATION);
        OVERALL_ERROR_061_PLAYER_SCORING_OTHER = new Status("OVERALL_ERROR_061_PLAYER_SCORING_OTHER");
        OVERALL_ERROR_061_PLAYER_SCORING_OTHER.setErrorId("XP-ERR-061");
        answer.add(OVERALL_ERROR_061_PLAYER_SCORING_OTHER);
        OVERALL_ERROR_062_PLAYER_UPLOAD = new Status("OVERALL_ERROR_062_PLAYER_UPLOAD");
        OVERALL_ERROR_062_PLAYER_UPLOAD.setErrorId("XP-ERR-062");
        OVERALL_ERROR_062_PLAYER_UPLOAD.setOldStatus("USER_UPLOAD_ERROR");
        answer.add(OVERALL_ERROR_062_PLAYER_UPLOAD);
        OVERALL_ERROR_063_PLAYER_READ_TIMED_OUT_PT = new Status("OVERALL_ERROR_063_PLAYER_READ_TIMED_OUT_PT");
        OVERALL_ERROR_063_PLAYER_READ_TIMED_OUT_PT.setErrorId("XP-ERR-063");
        OVERALL_ERROR_063_PLAYER_READ_TIMED_OUT_PT.setOldStatus("PLAYER_MISC_CLIENT_ERROR_READ_TIMED_OUT_PT");
        answer.add(OVERALL_ERROR_063_PLAYER_READ_TIMED_OUT_PT);
        OVERALL_ERROR_064_PLAYER_INITIALIZATION = new Status("OVERALL_ERROR_064_PLAYER_INITIALIZATION");
        OVERALL_ERROR_064_PLAYER_INITIALIZATION.setErrorId("XP-ERR-064");
        answer.add(OVERALL_ERROR_064_PLAYER_INITIALIZATION);
        OVERALL_ERROR_065_SERVER_REDIRECTED_AUTHENTICATION_ERROR = new Status("OVERALL_ERROR_065_SERVER_REDIRECTED_AUTHENTICATION_ERROR");
        OVERALL_ERROR_065_SERVER_REDIRECTED_AUTHENTICATION_ERROR.setErrorId("XP-ERR-065");
        answer.add(OVERALL_ERROR_065_SERVER_REDIRECTED_AUTHENTICATION_ERROR);
        OVERALL_ERROR_066_USER_OUT_OF_MEMORY = new Status("OVERALL_ERROR_066_USER_OUT_OF_MEMORY");
        OVERALL_ERROR_066_USER_OUT_OF_MEMORY.setErrorId("XP-ERR-066");
        // Expects only ER_MARKER and ITEM_ID, like OVERALL_ERROR_022_PLAYER_PKA_VERSION.
        OVERALL_ERROR_066_USER_OUT_OF_MEMORY.setFillins("ER_MARKER", "ITEM_ID");
        answer.add(OVERALL_ERROR_066_USER_OUT_OF_MEMORY);
        
        // No error ID is set, so this status appears in neither lookup map.
        OVERALL_NORMAL_ABANDONED = new Status("OVERALL_NORMAL_ABANDONED");
        OVERALL_NORMAL_ABANDONED.setOldStatus("NORMAL_ABANDONED");
        answer.add(OVERALL_NORMAL_ABANDONED);
        OVERALL_NORMAL_DISPLAYED = new Status("OVERALL_NORMAL_DISPLAYED");
        answer.add(OVERALL_NORMAL_DISPLAYED);
        OVERALL_NORMAL_INTERRUPTED = new Status("OVERALL_NORMAL_INTERRUPTED");
        // The only OVERALL_NORMAL status with an ID, mapped as "XP-INT-001" and "xpint001"; its
        // view ID is "000" because the prefix is not XP-ERR-.
        OVERALL_NORMAL_INTERRUPTED.setErrorId("XP-INT-001");
        OVERALL_NORMAL_INTERRUPTED.setOldStatus("NORMAL_INTERRUPTED");
        answer.add(OVERALL_NORMAL_INTERRUPTED);
        OVERALL_NORMAL_PTSI_INITIALIZED = new Status("OVERALL_NORMAL_PTSI_INITIALIZED");
        answer.add(OVERALL_NORMAL_PTSI_INITIALIZED);
        OVERALL_NORMAL_SAVED = new Status("OVERALL_NORMAL_SAVED");
        answer.add(OVERALL_NORMAL_SAVED);
        OVERALL_NORMAL_SUCCESSFUL_SUBMIT = new Status("OVERALL_NORMAL_SUCCESSFUL_SUBMIT");
        OVERALL_NORMAL_SUCCESSFUL_SUBMIT.setOldStatus("NORMAL_SUCCESSFUL_SUBMIT");
        answer.add(OVERALL_NORMAL_SUCCESSFUL_SUBMIT);
        OVERALL_NORMAL_UNCATEGORIZED = new Status("OVERALL_NORMAL_UNCATEGORIZED");
        OVERALL_NORMAL_UNCATEGORIZED.setOldStatus("NORMAL_UNCATEGORIZED");
        answer.add(OVERALL_NORMAL_UNCATEGORIZED);
        OVERALL_NORMAL_UNSTARTED_1_EXAM_WARNING = new Status("OVERALL_NORMAL_UNSTARTED_1_EXAM_WARNING");
        OVERALL_NORMAL_UNSTARTED_1_EXAM_WARNING.setOldStatus("NORMAL_UNSTARTED_1_EXAM_WARNING");
        answer.add(OVERALL_NORMAL_UNSTARTED_1_EXAM_WARNING);
        OVERALL_NORMAL_UNSTARTED_2_EXAM_WARNING = new Status("OVERALL_NORMAL_UNSTARTED_2_EXAM_WARNING");
        OVERALL_NORMAL_UNSTARTED_2_EXAM_WARNING.setOldStatus("NORMAL_UNSTARTED_2_EXAM_WARNING");
        answer.add(OVERALL_NORMAL_UNSTARTED_2_EXAM_WARNING);
        OVERALL_NORMAL_UNSTARTED_3_EXAM_WARNING = new Status("OVERALL_NORMAL_UNSTARTED_3_EXAM_WARNING");
        OVERALL_NORMAL_UNSTARTED_3_EXAM_WARNING.setOldStatus("NORMAL_UNSTARTED_3_EXAM_WARNING");
        answer.add(OVERALL_NORMAL_UNSTARTED_3_EXAM_WARNING);
        OVERALL_NORMAL_UNSTARTED_MORE_EXAM_WARNING = new Status("OVERALL_NORMAL_UNSTARTED_MORE_EXAM_WARNING");
        OVERALL_NORMAL_UNSTARTED_MORE_EXAM_WARNING.setOldStatus("NORMAL_UNSTARTED_MORE_EXAM_WARNING");
        answer.add(OVERALL_NORMAL_UNSTARTED_MORE_EXAM_WARNING);
        OVERALL_NORMAL_UNSTARTED_OTHER = new Status("OVERALL_NORMAL_UNSTARTED_OTHER");
        OVERALL_NORMAL_UNSTARTED_OTHER.setOldStatus("NORMAL_UNSTARTED_OTHER");
        answer.add(OVERALL_NORMAL_UNSTARTED_OTHER);
        
        // The returned list becomes ALL_STATUSES, and the static fields were filled as a side
        // effect of this call.
        return answer;
    }
    
    /**
     * Raw list of expected parameter names, created fresh for each instance. It grows only through
     * the setFillins overloads or through the live list that getFillins returns.
     */
    protected List fillins = new ArrayList();
    
    /**
     * Stays null for statuses that never call setEmergencyMessage.
     */
    protected String emergencyMessage = null;
    
    /**
     * Defaults to "" rather than null, so getErrorViewId returns "000" and both map builders skip
     * statuses that never get an ID.
     */
    protected String errorId = "";
    
    protected String fullName = "";
    
    /**
     * Defaults to "", and most statuses without setOldStatus keep it.
     */
    protected String oldStatus = "";
    
    /**
     * Derived state, written only by computeSabotageTarget and null while errorId is blank.
     */
    protected String sabotageTarget = null;
    
    /**
     * Public and mutable: setting it true makes every throwErrorIfSabotaged overload throw for
     * this status. Registry statuses are shared static instances, so the flag affects every caller
     * that reaches the same one.
     */
    public boolean sabotaged = false;

}
