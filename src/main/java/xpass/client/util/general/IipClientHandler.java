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
public class IipClientHandler implements IipClient {

	@Override
	public void customizeFillinMap(Map<String, Fillin> fillinMap,
			PantherAssessment assessment, PantherForm pantherForm, PantherTask task,
			Result scores, Object iipContext) {
		// Do nothing by default
	}

	@Override
	public boolean fileExists(PantherAssessment assessment, PantherForm form,
			PantherTask task, String fileName) {
		// The default treats every file as present, whatever the file name.
		return true;
	}

	@Override
	public boolean includeDeviceConfiguration(String deviceName, PantherTask task) {
		return true;
	}

	/**
	 * A shared stateless instance that leaves fillins unchanged and includes every device.
	 */
	public static final IipClientHandler DEFAULT = new IipClientHandler();

}
