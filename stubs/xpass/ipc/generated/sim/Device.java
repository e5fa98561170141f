/*
 * Stand-in of the network simulator's IPC API (see README, "Stand-ins"): a device of the simulated
 * network.
 */
package xpass.ipc.generated.sim;

import xpass.ipc.IpcConnection;
import xpass.ipc.generated.enums.DeviceType;

public class Device {
    protected IpcConnection connection;
    protected String name;
    protected DeviceType type;

    public Device(IpcConnection connection, String name, DeviceType type) {
        this.connection = connection;
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public DeviceType getType() {
        return type;
    }

    /**
     * Asks the stand-in process for the device's running configuration.
     */
    public String getRunningConfig() {
        return connection.call("runningConfig", name).get(0);
    }
}
