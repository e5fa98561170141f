package xpass.client.util.general;

import java.util.Collection;

public class MathUtils {

	/** Returns the maximum integer value in a collection of Integers. */
	public static int maximumInt(Collection c, int emptyValue) {
		if (c == null || c.isEmpty()) {
			return emptyValue;
		}
		// Starting at MIN_VALUE means any element replaces it. A non-Integer element throws
		// ClassCastException, and a null element throws NullPointerException.
		int answer = Integer.MIN_VALUE;
		for (Object o : c) {
			Integer integer = (Integer) o;
			answer = Math.max(answer, integer);
		}
		return answer;
	}

	/**
	 * Returns the number of digits in the specified primitive integer.
	 * Negative values return the number of digits in their absolute value
	 * plus one for the negative sign.
	 */
	public static int getNumberOfDigits(int i) {
		if (i == 0) {
			return 1;
		}
		int absoluteI = Math.abs(i);
		// Adding 1 makes exact powers of ten count correctly. For 999, log10(1000) = 3, giving 3.
		// For 1000, log10(1001) ≈ 3.0004, giving 4.
		double logValue = Math.log10(absoluteI + 1);
		double ceiling = Math.ceil(logValue);
		int intCeiling = (int) ceiling;
		// For -42: log10(43) ≈ 1.63, the ceiling is 2, and adding 1 for the sign gives 3.
		return i < 0 ? intCeiling + 1 : intCeiling;
	}

}
