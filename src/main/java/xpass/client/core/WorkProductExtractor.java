/*
 * Gathers the work product from the Packet Tracer side: router and switch running configs, the IOS
 * log from the starting log onward, and the extracted bytes stored as the PKA contents. Progress
 * advances once after the configs and once after the bytes. A fresh NetworkConfiguration replaces
 * any existing one on the work product before devices are added.
 */
package xpass.client.core;

import java.util.List;

import xpass.client.common.NetworkConfiguration;
import xpass.client.result.CalculatedObject;
import xpass.client.result.IosLog;
import xpass.client.result.WorkProduct;
import xpass.client.util.general.Constants;
import xpass.ipc.generated.enums.DeviceType;
import xpass.ipc.generated.sim.Device;

public class WorkProductExtractor extends ResultEngineProcessor {
	public WorkProductExtractor(PantherResultEngine engine) {
		super(engine);
	}

	@Override
	protected CalculatedObject performProcess() throws Exception {
		WorkProduct workProduct = getResult().getOrCreateWorkProduct();
		NetworkConfiguration networkConfiguration = new NetworkConfiguration();
		workProduct.setNetworkConfiguration(networkConfiguration);

		List<Device> devices = getPacketTracer().getAllDevices();
		// A null or empty device list leaves the configuration empty, but extraction still goes on
		// to the log and bytes.
		if (devices != null && !devices.isEmpty()) {
			for (Device device : devices) {
				addDeviceConfiguration(networkConfiguration, device);
			}
		}

		advanceProgress(Constants.SUBMIT_PROGRESS_WORK_PRODUCT_EXTRACTION_CONFIGS);

		IosLog completeLog = getPacketTracer().getIosLog(getTracker(), getStartingLog());
		workProduct.setIosLog(completeLog);

		byte[] pkaBytes = getPacketTracer().extractBytes();
		workProduct.setPkaContents(pkaBytes);

		advanceProgress(Constants.SUBMIT_PROGRESS_WORK_PRODUCT_EXTRACTION_BYTES);

		return workProduct;
	}

	protected void addDeviceConfiguration(
			NetworkConfiguration networkConfiguration, Device device) {
		if (device != null) {
			String deviceName = device.getName();
			DeviceType deviceType = device.getType();
			// Other device types are skipped; for routers and switches the name and type are
			// registered and the running config is stored under the show-run command key.
			if (deviceType == DeviceType.ROUTER
					|| deviceType == DeviceType.SWITCH) {
				networkConfiguration.addDevice(deviceName, deviceType
						.toString());
				networkConfiguration.addConfiguration(deviceName, Constants.SHOW_RUN_COMMAND,
						getPacketTracer().getRunningConfig(deviceName));
			}
		}
	}
}
