/*
 * Stand-in of the network simulator's IPC API (see README, "Stand-ins"): one activity variable as
 * the stand-in process reported it.
 */
package xpass.ipc.generated.system;

public class Variable {
    protected String name;
    protected String value;
    protected String type;
    protected Pool pool;

    public Variable(String name, String value, String type, Pool pool) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.pool = pool;
    }

    public String name() {
        return name;
    }

    public String valueToString() {
        return value;
    }

    public String getType() {
        return type;
    }

    /**
     * The pool the value was drawn from, or null for a variable without one.
     */
    public Pool getPool() {
        return pool;
    }
}
