/*
 * Stand-in of the network simulator's IPC API (see README, "Stand-ins"): the activity file the
 * simulator has open. Every call asks the stand-in process over the IPC connection.
 */
package xpass.ipc.generated.system;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import xpass.ipc.IpcConnection;
import xpass.ipc.generated.enums.DeviceType;
import xpass.ipc.generated.sim.CommandLogEntry;
import xpass.ipc.generated.sim.Device;

public class ActivityFile {
    protected IpcConnection connection;

    public ActivityFile(IpcConnection connection) {
        this.connection = connection;
    }

    public int getInstructionCount() {
        return Integer.parseInt(connection.call("instructionCount").get(0));
    }

    /**
     * The HTML of one instruction page, counted from 0.
     */
    public String getInstruction(int index) {
        return connection.call("instruction", index).get(0);
    }

    public VariableManager getVariableManager() {
        return new VariableManager(connection);
    }

    public List<Device> getDevices() {
        List<String> reply = connection.call("devices");
        List<Device> devices = new ArrayList<Device>();
        for (int i = 0; i < reply.size(); i += 2) {
            devices.add(new Device(connection, reply.get(i), DeviceType.valueOf(reply.get(i + 1))));
        }
        return devices;
    }

    /**
     * The commands typed on the devices' command lines, oldest first.
     */
    public List<CommandLogEntry> getCommandLog() {
        List<String> reply = connection.call("commandLog");
        List<CommandLogEntry> log = new ArrayList<CommandLogEntry>();
        for (int i = 0; i < reply.size(); i += 4) {
            log.add(new CommandLogEntry(reply.get(i), reply.get(i + 1), reply.get(i + 2), reply.get(i + 3)));
        }
        return log;
    }

    public String getProficiencyModelXml() {
        return connection.call("proficiencyModel").get(0);
    }

    public ScriptEngine getScriptEngine() {
        return new ScriptEngine(connection);
    }

    /**
     * The activity file as saved now.
     */
    public byte[] saveToBytes() {
        return Base64.getDecoder().decode(connection.call("bytes").get(0));
    }
}
