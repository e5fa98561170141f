/*
 * Stand-in of the network simulator's IPC API (see README, "Stand-ins"): the activity's script
 * engine, which works out the value of each observable. Every call asks the stand-in process.
 */
package xpass.ipc.generated.system;

import java.util.List;

import xpass.ipc.IpcConnection;

public class ScriptEngine {
    protected IpcConnection connection;

    public ScriptEngine(IpcConnection connection) {
        this.connection = connection;
    }

    /**
     * Runs the activity's scripts; false when they fail.
     */
    public boolean run() {
        return Boolean.parseBoolean(connection.call("runScripts").get(0));
    }

    /**
     * Applies the operation (only "GET" is known) to the named value.
     */
    public ScriptValue evaluate(String name, String operation) {
        List<String> reply = connection.call("evaluate", name, operation);
        return new ScriptValue(reply.get(0), reply.get(1));
    }
}
