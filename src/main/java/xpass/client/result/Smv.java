/*
 * Subclass of AbstractObservable written as an smv element, with no added state.
 */
package xpass.client.result;

public class Smv extends AbstractObservable {
    public Smv() {
    }

    @Override
	public String getElementName() {
        return "smv";
    }
}
