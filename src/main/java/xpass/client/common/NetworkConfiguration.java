/*
 * Maps device names to a type and to command-to-configuration text, and writes them as a
 * "network-configuration" element. deviceNames fixes the order of devices, types holds one type
 * per device, and configurations holds one map of command to text per device. Writing goes through
 * deviceNames, so a device that has configurations but was never added with addDevice is not
 * written. Reading calls addDevice and then addConfiguration for each device node.
 */
package xpass.client.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

public class NetworkConfiguration extends CommonObject {
	
	/**
	 * Can hold the same name twice if addDevice is called twice, and each copy is written out as a
	 * separate element.
	 */
	protected List<String> deviceNames = new ArrayList<String> ();
	protected Map<String, Map<String, String>> configurations = new HashMap<String, Map<String, String>> ();
	protected Map<String, String> types = new HashMap<String, String> ();
	
	@Override
	public String getElementName () {
		return "network-configuration";
	}
	
	@Override
	public boolean hasChildren () {
		// Types alone make this true, but addChildren writes only devices that also have
		// configurations.
		return  super.hasChildren () || ! configurations.isEmpty () || ! types.isEmpty ();
	}

	public boolean includesDeviceName (String deviceName) {
		return deviceNames.contains (deviceName);
	}

	/**
	 * Returns the list itself, so changes made by the caller change this object.
	 */
	public List<String> getDeviceNames () {
		return deviceNames;
	}
	
	/**
	 * Returns a new list of commands in map order, which is unordered; an unknown device gives an
	 * empty list.
	 */
	public List<String> getConfigurationCommands (String device) {
		Map<String, String> deviceInfo = configurations.get (device);
		List<String> answer = new ArrayList<String> ();
		if (deviceInfo != null) {
			answer.addAll (deviceInfo.keySet ());
		}
		return answer;	
	}
	
	public String getConfiguration (String device, String command) {
		Map<String, String> deviceConfigs = configurations.get (device);
		// An unknown device gives "", but a known device with an unknown command gives null from
		// the map.
		return deviceConfigs == null ? "" : deviceConfigs.get (command);
	}
	
	public String getType (String device) {
		return types.get (device);
	}
	
	public void addDevice (String device, String type) {
		deviceNames.add (device);
		// A repeated device name overwrites its earlier type.
		types.put (device, type);
	}
	
	public void addConfiguration (String device, String command, String config) {
		Map<String, String> deviceConfigs = configurations.get (device);
		if (deviceConfigs == null) {
			deviceConfigs = new HashMap<String, String> ();
			configurations.put (device, deviceConfigs);
		}
		// A repeated command for the same device replaces the earlier configuration text.
		deviceConfigs.put (command, config);
	}
	
	@Override
	protected void addChildren (XmlWriter writer) {
		super.addChildren (writer);
		// One list reused for each device; it is cleared and sorted so commands come out in
		// alphabetical order, for example "show ip" before "show run".
		List<String> commands = new ArrayList<String>();
		for (String device : deviceNames) {
			Map<String, String> deviceConfigs = configurations.get (device);
			// Devices with no configurations are skipped, so their type attribute is not written.
			if (deviceConfigs != null) {
				writer.openElement ("device-configuration", "name", device, "type", getType (device));
				commands.clear ();
				commands.addAll (deviceConfigs.keySet ());
				Collections.sort (commands);
				for (String command : commands) {
					String config = deviceConfigs.get (command);
					writer.openElement ("device-info", "command", command);
					writer.addCData (config);
					writer.closeElement ();
				}
				writer.closeElement ();
			}
		}
	}
	
	@Override
	protected void readChildrenFromMyNode (Node myNode) {
		super.readChildrenFromMyNode (myNode);
		List<Node> deviceNodes = XmlUtils.getNodeChildren (myNode, "device-configuration");
		for (Node deviceNode : deviceNodes) {
			String device = XmlUtils.getAttribute (deviceNode, "name");
			String type = XmlUtils.getAttribute (deviceNode, "type");
			addDevice (device, type);
			List<Node> commandNodes = XmlUtils.getNodeChildren (deviceNode, "device-info");
			for (Node commandNode : commandNodes) {
				String command = XmlUtils.getAttribute (commandNode, "command");
				String config = XmlUtils.getTransitiveText (commandNode);
				addConfiguration (device, command, config);
			}
		}
	}

}
