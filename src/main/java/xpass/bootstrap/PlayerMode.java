package xpass.bootstrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class represents a bootstrapper mode. 
 */
public class PlayerMode 
{
    // Modes for PTMO and PTSA.
    /**
     * PTSA context, checking the environment.
     */
    protected static final String CHECK_ENVIRONMENT_MODE = "checkenvironment";

    /**
     * PTSA context, combined exam mode.
     */
    protected static final String COMBINED_EXAM_MODE = "combinedexam";
    
    /**
     * PTMO and PTSA context but running a final exam.
     */
    protected static final String EXAM_MODE = "exam";

    /**
     * PTMO and PTSA context but running enabled with an exam viewer.  
     */
    protected static final String EXAM_VIEWER_MODE = "examviewer";

    /**
     * PTSA context, exam warning mode.
     */
    protected static final String EXAM_WARNING_MODE = "examwarning";

    // Modes for PTMO specific.
    /**
     * PTMO context but running an ILF. 
     */
    protected static final String ILF_MODE = "ilf";
    
    /**
     * PTMO and PTSA context but running an IIP.
     */
    protected static final String IIP_MODE = "iip";

    /**
     * PTMO context, initialization.
     */
    protected static final String INITIALIZATION_MODE = "initialization";

    // General modes.
    /**
     * PTMO context designator.
     */
    protected static final String PTMO_CONTEXT = "ptmo";

    /**
     * PTSA context designator.
     */
    protected static final String PTSA_CONTEXT = "ptsa";
    
    /**
     * PTMO and PTSA context but going into "Ravenna" mode.
     */
    protected static final String RAVENNA_MODE = "ravenna";

    // Fields.
    /**
     * The context (PTMO or PTSA).
     */
    protected String context = "";
    
    /**
     * The full mode name (<context><simple mode>).
     */
    protected String fullMode = "";
    
    /**
     * The simple mode.
     */
    protected String simpleMode = "";
    
    /**
     * Primary constructor.
     * 
     * @param context The context (PTMO or PTSA).
     * @param simpleMode The simple mode.
     */
    public PlayerMode(String context, String simpleMode)
    {
        super();

        this.context = context;
        this.simpleMode = simpleMode;

        // Plain concatenation, e.g. "ptsa" + "exam" gives "ptsaexam"; this string is the key in
        // FULL_MODE_MAP. A null part appears as "null".
        fullMode = context + simpleMode;
    }

    /**
     * Returns the context (PTMO or PTSA).
     * 
     * @return The context (PTMO or PTSA).
     */
    public String getContext()
    {
        return context;
    }
    
    /**
     * Returns the full mode name.
     * 
     * @return The full mode name.
     */
    public String getFullMode()
    {
        return fullMode;
    }
    
    /**
     * Returns the simple mode name.
     *  
     * @return The simple mode name.
     */
    public String getSimpleMode()
    {
        return simpleMode;
    }

    /**
     * Reports whether this is the check environment mode.
     * 
     * @return Whether this the check environment mode.
     */
    public boolean isCheckEnvironment()
    {
        // Compares by reference, not equals. The mode constants are compile-time constants and so
        // interned, so equal literals elsewhere match, but a string read or built at runtime does
        // not unless interned.
        return simpleMode == CHECK_ENVIRONMENT_MODE;
    }

    /**
     * Reports whether this is the combined exam mode.
     * 
     * @return Whether this is the combined exam mode.
     */
    public boolean isCombinedExam()
    {
        return simpleMode == COMBINED_EXAM_MODE;
    }

    /**
     * Reports whether this is the exam mode.
     * 
     * @return Whether this is the exam mode.
     */
    public boolean isExam()
    {
        return simpleMode == EXAM_MODE;
    }

    /**
     * Reports whether this is the exam viewer mode.
     * 
     * @return Whether this is the exam viewer mode.
     */
    public boolean isExamViewer()
    {
        return simpleMode == EXAM_VIEWER_MODE;
    }

    /**
     * Reports whether this is the exam warning mode.
     * 
     * @return Whether this is the exam warning mode.
     */
    public boolean isExamWarning()
    {
        return simpleMode == EXAM_WARNING_MODE;
    }

    /**
     * Reports whether this is the IIP mode.
     * 
     * @return Whether this is the IIP mode.
     */
    public boolean isIip()
    {
        return simpleMode == IIP_MODE;
    }

    /**
     * Reports whether this is the ILF mode.
     * 
     * @return Whether this is the ILF mode.
     */
    public boolean isIlf()
    {
        return simpleMode == ILF_MODE;
    }

    /**
     * Reports whether this is the initialization mode.
     * 
     * @return Whether this is the initialization mode.
     */
    public boolean isInitialization()
    {
        return simpleMode == INITIALIZATION_MODE;
    }

    /**
     * Reports whether this is the PTMO context.
     * 
     * @return Whether this is the PTMO context.
     */
    public boolean isPtmo()
    {
        // Reference comparison, as in the simple-mode checks: a context read or built at runtime
        // doesn't match PTMO_CONTEXT even when equal.
        return context == PTMO_CONTEXT;
    }

    /**
     * Reports whether this is the PTMO context running an exam.
     * 
     * @return Whether this is the PTMO context running an exam.
     */
    public boolean isPtmoExam()
    {
        // Each combined check needs both the context and the simple mode to match by reference.
        return isPtmo() && isExam();
    }

    /**
     * Reports whether this is the PTMO context running an exam viewer.
     * 
     * @return Whether this is the PTMO context running an exam viewer.
     */
    public boolean isPtmoExamViewer()
    {
        return isPtmo() && isExamViewer();
    }

    /**
     * Reports whether this is the PTMO context running an IIP.
     *  
     * @return Whether this is the PTMO context running an IIP.
     */
    public boolean isPtmoIip()
    {
        return isPtmo() && isIip();
    }

    /**
     * Reports whether this is the PTMO context running an ILF.
     *  
     * @return Whether this is the PTMO context running an ILF.
     */
    public boolean isPtmoIlf()
    {
        return isPtmo() && isIlf();
    }

    /**
     * Reports whether this is the PTMO context running initialization.
     *  
     * @return Whether this is the PTMO context running initialization.
     */
    public boolean isPtmoInitialization()
    {
        return isPtmo() && isInitialization();
    }

    /**
     * Reports whether this is the PTMO context running "Ravenna".
     *  
     * @return Whether this is the PTMO context running "Ravenna".
     */
    public boolean isPtmoRavenna()
    {
        return isPtmo() && isRavenna();
    }

    /**
     * Reports whether this is the PTSA context.
     * 
     * @return Whether this is the PTSA context.
     */
    public boolean isPtsa()
    {
        return context == PTSA_CONTEXT;
    }

    /**
     * Reports whether this is the PTSA context checking the environment.
     * 
     * @return Whether this is the PTSA context checking the environment.
     */
    public boolean isPtsaCheckEnvironment()
    {
        return isPtsa() && isCheckEnvironment();
    }

    /**
     * Reports whether this is the PTSA context running a combined exam.
     * 
     * @return Whether this is the PTSA context running a combined exam.
     */
    public boolean isPtsaCombinedExam()
    {
        return isPtsa() && isCombinedExam();
    }

    /**
     * Reports whether this is the PTSA context running an exam.
     * 
     * @return Whether this is the PTSA context running an exam.
     */
    public boolean isPtsaExam()
    {
        return isPtsa() && isExam();
    }

    /**
     * Reports whether this is the PTSA context running an exam viewer.
     * 
     * @return Whether this is the PTSA context running an exam viewer.
     */
    public boolean isPtsaExamViewer()
    {
        return isPtsa() && isExamViewer();
    }

    /**
     * Reports whether this is the PTSA context running an exam warning.
     * 
     * @return Whether this is the PTSA context running an exam warning.
     */
    public boolean isPtsaExamWarning()
    {
        return isPtsa() && isExamWarning();
    }

    /**
     * Reports whether this is the PTSA context running an IIP.
     * 
     * @return Whether this is the PTSA context running an IIP.
     */
    public boolean isPtsaIip()
    {
        return isPtsa() && isIip();
    }

    /**
     * Reports whether this is the PTSA context running "Ravenna".
     *  
     * @return Whether this is the PTSA context running "Ravenna".
     */
    public boolean isPtsaRavenna()
    {
        return isPtsa() && isRavenna();
    }

    /**
     * Reports whether this is the "Ravenna" mode.
     * 
     * @return Whether this is the "Ravenna" mode.
     */
    public boolean isRavenna()
    {
        // Reference comparison, like the other simple-mode checks.
        return simpleMode == RAVENNA_MODE;
    }

    /**
     * Returns a String representation of the PlayerMode instance.
     * 
     * @return A String representation of the PlayerMode instance.
     */
    @Override
    public String toString()
    {
        // Three lines, each ending in a newline, e.g. "context = [ptsa]".
        return "context = [" + context + "]\n" + 
            "fullMode = [" + fullMode + "]\n" +
            "simpleMode = [" + simpleMode + "]\n";
    }

    // All modes.
    /**
     * List of all PlayerMode instances representing each of the PTMO/PTSA modes.
     */
    public static final List ALL_PLAYER_MODES = new ArrayList();

    // PTSA modes.
    public static PlayerMode PTSA_CHECK_ENVIRONMENT = createPlayerMode(PTSA_CONTEXT, CHECK_ENVIRONMENT_MODE);
    /**
     * Static fields initialize in textual order. ALL_PLAYER_MODES must be declared above these, or
     * createPlayerMode fails with a NullPointerException during class initialization.
     */
    public static PlayerMode PTSA_COMBINED_EXAM = createPlayerMode(PTSA_CONTEXT, COMBINED_EXAM_MODE);
    public static PlayerMode PTSA_EXAM = createPlayerMode(PTSA_CONTEXT, EXAM_MODE);
    public static PlayerMode PTSA_EXAM_VIEWER = createPlayerMode(PTSA_CONTEXT, EXAM_VIEWER_MODE);
    public static PlayerMode PTSA_EXAM_WARNING = createPlayerMode(PTSA_CONTEXT, EXAM_WARNING_MODE);
    public static PlayerMode PTSA_IIP = createPlayerMode(PTSA_CONTEXT, IIP_MODE);
    public static PlayerMode PTSA_RAVENNA = createPlayerMode(PTSA_CONTEXT, RAVENNA_MODE);
    
    // PTMO modes.
    public static PlayerMode PTMO_EXAM = createPlayerMode(PTMO_CONTEXT, EXAM_MODE);
    public static PlayerMode PTMO_EXAM_VIEWER = createPlayerMode(PTMO_CONTEXT, EXAM_VIEWER_MODE);
    public static PlayerMode PTMO_IIP = createPlayerMode(PTMO_CONTEXT, IIP_MODE);
    public static PlayerMode PTMO_ILF = createPlayerMode(PTMO_CONTEXT, ILF_MODE);
    public static PlayerMode PTMO_INITIALIZATION = createPlayerMode(PTMO_CONTEXT, INITIALIZATION_MODE);
    /**
     * FULL_MODE_MAP is declared after every mode so initializeFullModeMap sees the whole list; a
     * mode declared after it would be in ALL_PLAYER_MODES but missing from the map.
     */
    public static PlayerMode PTMO_RAVENNA = createPlayerMode(PTMO_CONTEXT, RAVENNA_MODE);
    
    /**
     * Map of all PlayerMode instances representing the PTSA/PTMO contexts/modes by full mode name.  Use 
     * {@link #getPlayerModeByFullMode(String)} to access this Map.
     */
    protected static final Map FULL_MODE_MAP = initializeFullModeMap();
    
    /**
     * Retrieves the PlayerMode with the given full mode name.
     * 
     * @param fullMode The full mode name (e.g., ptsacheckenvironment) of the desired PlayerMode instance.
     * @return The PlayerMode with the given full mode name.
     */
    public static PlayerMode getPlayerModeByFullMode(String fullMode)
    {
        // Looks up by equals, so a full mode read at runtime works here even though the is* checks
        // compare by reference. Returns null for an unknown name, e.g. "ptmocheckenvironment",
        // which is not among the modes created here.
        return (PlayerMode) FULL_MODE_MAP.get(fullMode);
    }

    /**
     * Creates a new PlayerMode instance from the given context and simple mode name
     * and then adds it to the ALL_PLAYER_MODES list.  The new PlayerMode instance
     * is also returned.
     * 
     * @param context The context (e.g., ptmo).
     * @param simpleMode The simple mode name.
     * @return The newly created PlayerMode (and this has already been added to the ALL_PLAYER_MODES list).
     */
    protected static PlayerMode createPlayerMode(String context, String simpleMode)
    {
        // Only instances made here are registered; the public constructor adds nothing to
        // ALL_PLAYER_MODES or FULL_MODE_MAP.
        PlayerMode answer = new PlayerMode(context, simpleMode);

        ALL_PLAYER_MODES.add(answer);
        
        return answer;
    }

    /**
     * Initializes FULL_MODE_MAP.
     * 
     * @return The initialized FULL_MODE_MAP.
     */
    protected static Map initializeFullModeMap()
    {
        Map answer = new HashMap();

        for (int i = 0; i < ALL_PLAYER_MODES.size(); i++)
        {
            PlayerMode playerMode = (PlayerMode) ALL_PLAYER_MODES.get(i);
            String fullMode = playerMode.getFullMode();
            
            // Full modes are distinct among the created modes; a duplicate would replace the
            // earlier entry.
            answer.put(fullMode, playerMode);
        }
        
        return answer;
    }
}
