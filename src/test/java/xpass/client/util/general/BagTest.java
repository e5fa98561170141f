/*
 * Checks Bag's counting: null is a valid key, add with a count adds that many occurrences, and
 * removing more times than an element is present leaves its count at zero and drops the key.
 * subtract keeps only positive differences, and equality compares counts.
 */
package xpass.client.util.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class BagTest {

	@Test
	void counts() {
		Bag bag = new Bag();
		bag.addAll(List.of("a", "b", "a"));
		bag.add(null);
		bag.add(7, 3);
		assertEquals(2, bag.occurrencesOf("a"));
		assertEquals(1, bag.occurrencesOf(null));
		assertEquals(3, bag.occurrencesOf(7));
		assertEquals(0, bag.occurrencesOf("missing"));
		// Size counts occurrences, 2 + 1 + 1 + 3 = 7, across the four keys a, b, null and 7.
		assertEquals(7, bag.size());
		assertEquals(4, bag.getNumberOfKeys());
		assertEquals(3, bag.getMaximumOccurrences());

		bag.remove("b");
		bag.remove("b");
		assertEquals(0, bag.occurrencesOf("b"));
		assertEquals(3, bag.getNumberOfKeys());

		// The constructor takes elements, so other holds 7 twice and 9 once, then a once more.
		Bag other = new Bag(7, 7, 9);
		other.add("a");
		Bag difference = bag.subtract(other);
		// Only positive counts remain: a 2-1, null 1, 7 3-2; 9 is not in bag.
		assertEquals(1, difference.occurrencesOf("a"));
		assertEquals(1, difference.occurrencesOf(7));
		assertEquals(0, difference.occurrencesOf(9));
		assertEquals(3, difference.size());

		// Adding back what was subtracted rebuilds bag, except for the 9 that bag never held,
		// which is removed again.
		Bag sum = new Bag();
		sum.addAll(difference);
		sum.addAll(other);
		sum.remove(9);
		assertEquals(bag, sum);
		// One 7 fewer breaks equality, so counts and not just keys are compared.
		sum.remove(7);
		assertNotEquals(bag, sum);
	}
}
