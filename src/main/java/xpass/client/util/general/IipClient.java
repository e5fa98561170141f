package xpass.client.util.general;

import java.util.Map;

import xpass.client.assessment.PantherAssessment;
import xpass.client.assessment.PantherForm;
import xpass.client.assessment.PantherTask;
import xpass.client.configuration.Fillin;
import xpass.client.result.Result;

/**
 * An IipClient intervenes in the normal processing of assessment-specific IIP calls
 * or customizes the normal behavior as needed.
 */
public interface IipClient {

	/**
	 * Adds fillins or modifies existing ones in the specified map.  The scores
	 * and the iipContext (e.g., PortalManager) are available to help create the fillins as needed.
	 */
	public void customizeFillinMap(Map<String, Fillin> fillinMap, PantherAssessment assessment,
			PantherForm pantherForm, PantherTask task, Result scores, Object iipContext);

	/**
	 * Returns true if the given file name is found in the given task
	 */
	public boolean fileExists(PantherAssessment assessment, PantherForm form, PantherTask task, String fileName);

	/**
	 * Returns true if the configuration of the named device should be included
	 */
	public boolean includeDeviceConfiguration(String deviceName, PantherTask task);

}
