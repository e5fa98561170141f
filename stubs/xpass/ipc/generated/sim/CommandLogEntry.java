/*
 * Stand-in of the network simulator's IPC API (see README, "Stand-ins"): one command typed on a
 * device's command line.
 */
package xpass.ipc.generated.sim;

public class CommandLogEntry {
    protected String deviceName;
    protected String time;
    protected String prompt;
    protected String command;

    public CommandLogEntry(String deviceName, String time, String prompt, String command) {
        this.deviceName = deviceName;
        this.time = time;
        this.prompt = prompt;
        this.command = command;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * The device's clock when the command was typed.
     */
    public String getTime() {
        return time;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getCommand() {
        return command;
    }
}
