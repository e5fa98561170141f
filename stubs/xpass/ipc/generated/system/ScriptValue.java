/*
 * Stand-in of the network simulator's IPC API (see README, "Stand-ins"): a value of the activity's
 * script engine, of type number, boolean, string or undefined.
 */
package xpass.ipc.generated.system;

public class ScriptValue {
    protected String type;
    protected String text;

    public ScriptValue(String type, String text) {
        this.type = type;
        this.text = text;
    }

    public boolean isNumber() {
        return type.equals("number");
    }

    public boolean isBoolean() {
        return type.equals("boolean");
    }

    /**
     * Only for a number; its fraction is cut off.
     */
    public int toInt32() {
        return (int) Double.parseDouble(text);
    }

    /**
     * A number is true unless 0, a string unless empty; undefined is false.
     */
    public boolean toBoolean() {
        if (isNumber()) {
            return Double.parseDouble(text) != 0;
        }
        if (isBoolean()) {
            return Boolean.parseBoolean(text);
        }
        return type.equals("string") && !text.isEmpty();
    }

    public String toString() {
        return text;
    }
}
