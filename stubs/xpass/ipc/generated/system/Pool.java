/*
 * Stand-in of the network simulator's IPC API (see README, "Stand-ins"): a pool of values for the
 * activity's variables.
 */
package xpass.ipc.generated.system;

public class Pool {
    protected String name;

    public Pool(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
