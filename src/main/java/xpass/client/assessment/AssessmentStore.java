package xpass.client.assessment;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import xpass.client.util.general.ErrorUtils;

/**
 * This class is used to cache and coordinate access to assessments, forms,
 * tasks, and media objects.
 */
public class AssessmentStore {
    public static Logger LOGGER = Logger.getLogger(AssessmentStore.class.getName());

    /**
     * These caches are static and shared by the whole process. They are keyed by VDS ident, and
     * every access goes through the cache update gate.
     */
    protected static Map<String, PantherAssessment> assessments = new HashMap<String, PantherAssessment>();
    protected static Map<String, PantherForm> forms = new HashMap<String, PantherForm>();
    protected static Map<String, PantherTask> tasks = new HashMap<String, PantherTask>();
    protected static Map<String, PantherMediaObject> mediaObjects = new HashMap<String, PantherMediaObject>();

    /**
     * This flag is guarded by the monitor of cacheUpdateGate. The gate stays held between take and
     * release, outside any synchronized block, so the map work runs without holding the monitor.
     */
    protected static boolean cacheUpdateGateTaken = false;
    protected static final Object cacheUpdateGate = "Panther Assessments Cache Update Gate";


    /**
     * Initializes the AssessmentStore
     *
     * @throws Exception if there is a problem initializing the store
     */
    public static void initialize() throws Exception {
        LOGGER.warning("Assessment Store initialized");
    }


    /**
     * Adds newly loaded assessments, forms, and tasks to the cache.
     *
     * @param assessmentsToAdd the assessments to be added
     * @param formsToAdd       the forms to be added
     * @param tasksToAdd       the tasks to be added
     */
    public static void add(Collection<PantherAssessment> assessmentsToAdd, Collection<PantherForm> formsToAdd,
                           Collection<PantherTask> tasksToAdd) {
        // Every take must be paired with a release in finally. If an exception skipped the
        // release, the flag would stay set and every later caller would wait forever.
        try {
            takeCacheUpdateGate();
            for (PantherAssessment oneAssessment : assessmentsToAdd) {
                // A later object with the same VDS ident replaces the earlier one.
                assessments.put(oneAssessment.getVdsIdent(), oneAssessment);
            }
            for (PantherForm oneForm : formsToAdd) {
                forms.put(oneForm.getVdsIdent(), oneForm);
            }
            for (PantherTask oneTask : tasksToAdd) {
                tasks.put(oneTask.getVdsIdent(), oneTask);
            }
        } finally {
            releaseCacheUpdateGate();
        }
    }


    /**
     * Adds newly loaded media objects to the cache.
     *
     * @param mediaObjectsToAdd the media objects to be added
     */
    public static void addMediaObjects(Collection<PantherMediaObject> mediaObjectsToAdd) {
        try {
            takeCacheUpdateGate();
            for (PantherMediaObject oneMediaObject : mediaObjectsToAdd) {
                mediaObjects.put(oneMediaObject.getVdsIdent(), oneMediaObject);
            }
        } finally {
            releaseCacheUpdateGate();
        }
    }


    /**
     * Adds newly loaded tasks to the cache.
     *
     * @param tasksToAdd the tasks to be added
     */
    public static void addTasks(Collection<PantherTask> tasksToAdd) {
        try {
            takeCacheUpdateGate();
            for (PantherTask oneTask : tasksToAdd) {
                tasks.put(oneTask.getVdsIdent(), oneTask);
            }
        } finally {
            releaseCacheUpdateGate();
        }
    }


    /**
     * Returns an assessment from the cache
     *
     * @param assessmentVdsGuid the assessment VDS GUID to find in the cache
     * @return the matching assessment from the cache or <code>null</code> if the assessment can't be found
     */
    public static PantherAssessment getAssessment(String assessmentVdsGuid) {
        PantherAssessment answer = null;
        try {
            takeCacheUpdateGate();
            answer = assessments.get(assessmentVdsGuid);
        } finally {
            releaseCacheUpdateGate();
        }
        // The return happens after the gate is released. Only the lookup itself runs under the
        // gate.
        return answer;
    }


    /**
     * Returns a copy of the map of VDS Idents to assessments.
     *
     * @return the map of VDS Idents to assessments
     */
    public static Map<String, PantherAssessment> getAssessmentMap() {
        try {
            takeCacheUpdateGate();
            // The copy is made while the gate is held. The returned map is independent of the
            // cache, but its values are the same objects.
            return new HashMap<String, PantherAssessment>(assessments);
        } finally {
            releaseCacheUpdateGate();
        }
    }


    /**
     * Returns a form from the cache
     *
     * @param formVdsGuid the form VDS GUID to find in the cache
     * @return the matching form from the cache or <code>null</code> if the form can't be found
     */
    public static PantherForm getForm(String formVdsGuid) {
        PantherForm answer = null;
        try {
            takeCacheUpdateGate();
            answer = forms.get(formVdsGuid);
        } finally {
            releaseCacheUpdateGate();
        }
        return answer;
    }


    /**
     * Returns a copy of the map of VDS Idents to forms.
     *
     * @return the map of VDS Idents to forms
     */
    public static Map<String, PantherForm> getFormMap() {
        try {
            takeCacheUpdateGate();
            return new HashMap<String, PantherForm>(forms);
        } finally {
            releaseCacheUpdateGate();
        }
    }


    /**
     * Returns a media object from the cache
     *
     * @param mediaObjectVdsGuid the media object VDS GUID to find in the cache
     * @return the matching media object from the cache or <code>null</code> if the media object can't be found
     */
    public static PantherMediaObject getMediaObject(String mediaObjectVdsGuid) {
        PantherMediaObject answer = null;
        try {
            takeCacheUpdateGate();
            answer = mediaObjects.get(mediaObjectVdsGuid);
        } finally {
            releaseCacheUpdateGate();
        }
        return answer;
    }


    /**
     * Returns a copy of the map of VDS Idents to media objects.
     *
     * @return the map of VDS Idents to media objects
     */
    public static Map<String, PantherMediaObject> getMediaObjectMap() {
        try {
            takeCacheUpdateGate();
            return new HashMap<String, PantherMediaObject>(mediaObjects);
        } finally {
            releaseCacheUpdateGate();
        }
    }


    /**
     * Returns a task from the cache
     *
     * @param taskVdsGuid the task VDS GUID to find in the cache
     * @return the matching task from the cache or <code>null</code> if the task can't be found
     */
    public static PantherTask getTask(String taskVdsGuid) {
        PantherTask answer = null;
        try {
            takeCacheUpdateGate();
            answer = tasks.get(taskVdsGuid);
        } finally {
            releaseCacheUpdateGate();
        }
        return answer;
    }


    /**
     * Returns a copy of the map of VDS Idents to tasks.
     *
     * @return the map of VDS Idents to tasks
     */
    public static Map<String, PantherTask> getTaskMap() {
        try {
            takeCacheUpdateGate();
            return new HashMap<String, PantherTask>(tasks);
        } finally {
            releaseCacheUpdateGate();
        }
    }


    /**
     * Releases the lock on the cache updates and notifies any threads waiting on the change.
     */
    protected static void releaseCacheUpdateGate() {
        synchronized (cacheUpdateGate) {
            // notify wakes one waiting thread. That thread goes back through takeCacheUpdateGate
            // and checks the flag again before taking the gate.
            cacheUpdateGateTaken = false;
            try {
                cacheUpdateGate.notify();
            } catch (Throwable t) {
                ErrorUtils.checkSwallow(t);
            }
        }
    }


    /**
     * Takes the lock on the cache updates. If the lock can't be taken, it waits until the lock is available to be taken.
     */
    protected static void takeCacheUpdateGate() {
        // The gate is not reentrant. A thread that already holds it and calls another store method
        // waits on itself.
        synchronized (cacheUpdateGate) {
            if (cacheUpdateGateTaken) {
                waitAndTakeCacheUpdateGate();
            } else {
                cacheUpdateGateTaken = true;
            }
        }
    }


    /**
     * Waits for access to the gate and then takes it.
     */
    protected static void waitAndTakeCacheUpdateGate() {
        try {
            // Must only be called while holding the cacheUpdateGate monitor, as
            // takeCacheUpdateGate does, or wait throws IllegalMonitorStateException.
            cacheUpdateGate.wait();
        } catch (InterruptedException ignored) {
        } // Proceed when interrupted
        catch (Throwable t) {
            ErrorUtils.checkSwallow(t);
        }
        // Retries instead of assuming the gate is free. If another thread took it first, this
        // thread waits again. An interrupt also leads to a retry, not a failure.
        takeCacheUpdateGate();
    }

} // AssessmentStore
