/*
 * Stand-in of the network simulator's IPC API (see README, "Stand-ins"): the activity's variables
 * and the pools their values are drawn from. Every call asks the stand-in process.
 */
package xpass.ipc.generated.system;

import java.util.List;

import xpass.ipc.IpcConnection;

public class VariableManager {
    protected IpcConnection connection;

    public VariableManager(IpcConnection connection) {
        this.connection = connection;
    }

    public int getVariableSize() {
        return Integer.parseInt(connection.call("variableCount").get(0));
    }

    public Variable getVariable(int index) {
        List<String> reply = connection.call("variable", index);
        Pool pool = reply.get(3).isEmpty() ? null : new Pool(reply.get(3));
        return new Variable(reply.get(0), reply.get(1), reply.get(2), pool);
    }

    public int getNumberPoolSize() {
        return pools("number").size();
    }

    public Pool getNumberPoolAt(int index) {
        return new Pool(pools("number").get(index));
    }

    public int getStringPoolSize() {
        return pools("string").size();
    }

    public Pool getStringPoolAt(int index) {
        return new Pool(pools("string").get(index));
    }

    public int getIpPoolSize() {
        return pools("ip").size();
    }

    public Pool getIpPoolAt(int index) {
        return new Pool(pools("ip").get(index));
    }

    /**
     * The names of the pools of one kind: number, string or ip.
     */
    protected List<String> pools(String kind) {
        return connection.call("pools", kind);
    }
}
