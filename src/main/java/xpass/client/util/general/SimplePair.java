package xpass.client.util.general;

/**
 * An immutable pair of two values, such as a task ident and an observable ident.
 */
public class SimplePair<A, B> {
	private final A first;

	private final B second;

	public SimplePair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}
}
