/*
 * Static text helpers: whitespace and separator tokenizing, prefix and containment tests,
 * line-by-line filtering, literal replacement and splitting, padding, and time and bag formatting.
 * The methods keep no shared state, but many call one another: replaceAll backs copyWithout and
 * regularizeWhiteSpace, numberOfOccurrences sizes the char trueSplit, and the three line-scanning
 * methods walk the text with the same lineStart/lineEnd loop over newline positions. Null handling
 * differs per method: some map null to an empty string or return it unchanged, while others need a
 * non-null argument.
 */
package xpass.client.util.general;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtils {

	/**
	 * Drops the first whitespace-separated token. Input with no tokens gives a fresh empty list;
	 * otherwise the result is a subList view over the list from asTokens, so 'a b c' yields [b,
	 * c].
	 */
	public static List afterFirstWord(String s) {
		List tokens = asTokens(s);
		return tokens.isEmpty() ? new ArrayList() : tokens.subList(1, tokens.size());
	}

	/**
	 * Tests each line from its first column, so leading whitespace before target prevents a match.
	 */
	public static boolean anyLinesStart(String s, String target) {
		return anyLinesStart(s, target, false);
	}

	/**
	 * Walks the text one line at a time using newline positions and stops at the first line that
	 * begins with target. With allowLeadingWhiteSpace set, '  foo' matches 'foo'; otherwise it
	 * does not. Empty input returns false before any test, even for an empty target.
	 */
	public static boolean anyLinesStart(String s, String target, boolean allowLeadingWhiteSpace) {
		int lineStart = 0;
		int lineEnd = s.indexOf("\n");

		while (lineStart < s.length()) {
			// The last line has no newline after it, so indexOf gave -1 and the line runs to the
			// end of the string.
			if (lineEnd < 0) {
				lineEnd = s.length();
			}

			int testStart = lineStart;

			if (allowLeadingWhiteSpace) {
				// Bounded by lineEnd, so a whitespace-only line becomes an empty testLine instead
				// of running into the next line.
				while (testStart < lineEnd && Character.isWhitespace(s.charAt(testStart))) {
					testStart++;
				}
			}

			String testLine = s.substring(testStart, lineEnd);

			if (testLine.startsWith(target)) {
				return true;
			}

			// Step past the newline; a trailing newline makes lineStart equal the length and ends
			// the loop, so no empty final line is tested.
			lineStart = lineEnd + 1;
			lineEnd = s.indexOf("\n", lineStart);
		}

		return false;
	}

	/**
	 * Gets the White Space Separated tokens from a String as a List
	 **/

	public static List asTokens(String s) {
		return CollectionUtils.asList(new StringTokenizer(s));
	}

	/** Gets the tokens of a composite string that have been separated by the given separator **/

	public static List asTokens(String s, String separator) {
		return CollectionUtils.asList(new StringTokenizer(s, separator));
	}

	/**
	 * Tokenizes by hand with Character.isWhitespace: a run of whitespace acts as one break and
	 * empty tokens are never added, so ' a  b ' gives [a, b].
	 */
	public static List asTokens2(String s) {
		List tokens = new ArrayList();
		String currentToken = "";

		for (int i = 0; i < s.length(); i++) {
			if (Character.isWhitespace(s.charAt(i))) {
				if (currentToken.length() > 0) {
					tokens.add(currentToken);
					currentToken = "";
				}
			} else {
				currentToken += s.charAt(i);
			}
		}

		// Flush the last token, which has no whitespace after it.
		if (currentToken.length() > 0) {
			tokens.add(currentToken);
		}

		return tokens;
	}

	/**
	 * True when candidate extends shortVersion and is itself a prefix of longVersion, e.g. 'ex'
	 * lies between 'e' and 'exit', but 'exx' does not.
	 */
	public static boolean between(String shortVersion, String candidate, String longVersion) {
		return candidate.startsWith(shortVersion) && longVersion.startsWith(candidate);
	}

	/**
	 * Same test as between, with both prefix checks lowercasing each side first.
	 */
	public static boolean betweenIgnoreCase(String shortVersion, String candidate, String longVersion) {
		return startsWithIgnoreCase(candidate, shortVersion) && startsWithIgnoreCase(longVersion, candidate);
	}

	/** Returns a String where the first character of the String has been capitalized **/

	public static String capitalize(String str) {
		// result starts as str, so null or empty input is returned unchanged.
		String result = str;

		if ((str != null) && (str.length() > 0)) {
			char up = Character.toUpperCase(str.charAt(0));
			StringBuffer b = new StringBuffer();

			b.append(up);

			if (str.length() > 1) {
				b.append(str.substring(1));
			}

			result = b.toString();
		}

		return result;
	}

	/**
	 * Check if the input value is null, if yes - return the given default value instead.
	 */

	public static String checkIsNull(String value, String defaultValue) {
		String result = null;

		if (value == null) {
			result = defaultValue;
		} else {
			result = value;
		}

		return result;
	}

	public static String concatenate(List l) {
		return concatenate(l, " ");
	}

	/**
	 * The separator goes only between elements: [a, b, c] with ', ' gives 'a, b, c', and an empty
	 * list gives ''. StringBuffer.append(Object) writes 'null' for a null element.
	 */
	public static String concatenate(List l, String separator) {
		StringBuffer b = new StringBuffer();

		for (int i = 0; i < l.size(); i++) {
			if (i > 0) {
				b.append(separator);
			}

			b.append(l.get(i));
		}

		return b.toString();
	}

	public static String concatenate(Object[] objects) {
		return concatenate(objects, " ");
	}

	public static String concatenate(Object[] objects, String separator) {
		StringBuffer b = new StringBuffer();

		for (int i = 0; i < objects.length; i++) {
			if (i > 0) {
				b.append(separator);
			}

			b.append(objects[i]);
		}

		return b.toString();
	}

	/**
	 * Every target must occur as a substring; an empty targets list yields true. Elements are cast
	 * to String, so a non-String element throws ClassCastException.
	 */
	public static boolean containsAll(String s, List targets) {
		for (int i = 0; i < targets.size(); i++) {
			if (s.indexOf((String) targets.get(i)) < 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * An empty targets list yields false.
	 */
	public static boolean containsAny(String s, List targets) {
		for (int i = 0; i < targets.size(); i++) {
			if (s.indexOf((String) targets.get(i)) >= 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Here targets is a set of single characters, not a substring: ',;' is true for any s
	 * containing a comma or a semicolon.
	 */
	public static boolean containsAny(String s, String targets) {
		for (int i = 0; i < targets.length(); i++) {
			if (s.indexOf(targets.charAt(i)) >= 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Does the original string contain any of the targets (ignoring case)?
	 * 
	 * @param targets array of Strings; null entries are skipped
	 */

	public static boolean containsAnyIgnoreCase(String s, String[] targets) {
		if (s == null || s.length() == 0) {
			return false;
		}

		if (targets == null || targets.length == 0) {
			return false;
		}

		// s is lowercased once outside the loop; each non-null target is lowercased as it is
		// reached.
		String lowerCaseS = s.toLowerCase();

		for (int i = 0; i < targets.length; i++) {
			if (targets[i] == null) {
				continue;
			}

			String lowerCaseTarget = targets[i].toLowerCase();

			if (lowerCaseS.indexOf(lowerCaseTarget) >= 0) {
				return true;
			}
		}

		return false;

	}

	public static String copyNoWhiteSpace(String s) {
		// Removes only space, newline, carriage return and tab, literally and without regular
		// expressions; other whitespace such as form feed is kept. A null s throws.
		return s.replace(" ", "").replace("\n", "").replace("\r", "").replace("\t", "");
	}

	public static String copyWithout(String str, String target) {
		return replaceAll(str, target, "");
	}

	/**
	 * Counts the number of times ch occurs at the start of a String
	 */

	public static int countAtStart(String str, char ch) {
		if ((str == null) || (str.length() == 0)) {
			return 0;
		}

		// The index of the first character that differs is the count: 'xxab' with 'x' gives 2.
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != ch) {
				return i;
			}
		}

		// Every character matched ch.
		return str.length();
	}

	public static boolean endsWithIgnoreCase(String s, String target) {
		return s.toLowerCase().endsWith(target.toLowerCase());
	}

	/**
	 * target must be non-null; null entries in values simply compare false.
	 */
	public static boolean equalsAny(String target, String[] values) {
		for (String value : values) {
			if (target.equals(value)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Whitespace here means only the four characters copyNoWhiteSpace strips.
	 */
	public static boolean equalsIgnoreWhiteSpace(String s, String t) {
		return copyNoWhiteSpace(s).equals(copyNoWhiteSpace(t));
	}

	/** Returns the String filled with the given character repeated length times **/

	public static String filledString(char c, int length) {
		// Zero gives an empty string; a negative length throws NegativeArraySizeException.
		char[] rawCharacters = new char[length];

		Arrays.fill(rawCharacters, c);

		return new String(rawCharacters);
	}

	/** Returns the largest string S such that all the strings provided have S as their prefix **/

	public static String findCommonPrefix(List strings) {
		// A null or empty list gives "", and a single element is returned as it is.
		if ((strings == null) || (strings.isEmpty())) {
			return "";
		}

		String first = (String) strings.get(0);

		if (strings.size() == 1) {
			return first;
		}

		// Grows a prefix of the first string one character at a time and returns the last length
		// every other string accepted. For [flow, flower, flat]: 'f' and 'fl' pass, 'flo' fails on
		// 'flat', so 'fl' is returned.
		for (int i = 1; i <= first.length(); i++) {
			String prefix = first.substring(0, i);

			for (int j = 1; j < strings.size(); j++) {
				String target = (String) strings.get(j);

				if (!target.startsWith(prefix)) {
					return first.substring(0, i - 1);
				}
			}
		}

		// Every other string starts with the whole first string.
		return first;
	}

	/** Returns the largest string prefix shared by two strings **/

	public static String findCommonPrefix(String s1, String s2) {

		// A null or empty side has no shared prefix.
		if ((s1 == null) || (s1.length() == 0) || (s2 == null) || (s2.length() == 0)) {
			return "";
		}

		if (s1.charAt(0) != s2.charAt(0)) {
			return "";
		}

		// Index 0 is already known to match, so the scan starts at 1 and stops at the shorter
		// length: 'abcd' and 'abx' differ at 2, giving 'ab'.
		int limit = Math.min(s1.length(), s2.length());

		for (int i = 1; i < limit; i++) {
			if (s1.charAt(i) != s2.charAt(i)) {
				return s1.substring(0, i);
			}
		}

		// No difference within the shorter length, so the shorter string is the whole common
		// prefix.
		return (s1.length() > s2.length()) ? s2 : s1;
	}

	/**
	 * Returns the index of the first differing character, or the shorter length when one string is
	 * a prefix of the other, and -1 only when both are equal. Null on either side gives 0.
	 * Examples: 'abc' vs 'abd' gives 2; 'ab' vs 'abc' gives 2.
	 */
	public static int firstDifferencePoint(String s, String t) {
		if (s == null || t == null) {
			return 0;
		}

		for (int i = 0; i < s.length(); i++) {

			if (i >= t.length()) {
				return i;
			}

			if (s.charAt(i) != t.charAt(i)) {
				return i;
			}
		}

		// s ran out first while t continues.
		if (t.length() > s.length()) {
			return s.length();
		}

		return -1;
	}

	/**
	 * Splits at the first occurrence only: 'k=v=w' with '=' gives ('k', 'v=w'). With no
	 * occurrence, the whole string is the first part and the second part is null.
	 */
	public static SimplePair<String, String> firstSplit(String s, String target) {
		int separatorIndex = s.indexOf(target);

		if (separatorIndex < 0) {
			return new SimplePair(s, null);
		}

		return new SimplePair(s.substring(0, separatorIndex), s.substring(separatorIndex + target.length()));
	}

	/**
	 * Returns the first whitespace token, or "" when there is none.
	 */
	public static String firstWord(String s) {
		List tokens = asTokens(s);
		return tokens.isEmpty() ? "" : (String) tokens.get(0);
	}

	/**
	 * Utility to display the time as hours:minutes:seconds.
	 **/

	public static String formatTime(long hours, long minutes, long seconds) {
		// Hours are neither padded nor wrapped, so 100 hours prints as '100:05:09'.
		return hours + ":" + StringUtils.twoDigit(minutes) + ":" + StringUtils.twoDigit(seconds);
	}

	/** Converts a time (in milliseconds) to hours:minutes:seconds **/

	public static String formatTimeInMilliseconds(long timeInMilliseconds) {
		// Integer division drops the sub-second remainder. Seconds and minutes wrap at 60; for
		// timeInSeconds 3725, seconds is 5 and minutes is 62 % 60 = 2. Hours divide by
		// Constants.ONE_HOUR_IN_SECONDS without wrapping.
		long timeInSeconds = timeInMilliseconds / Constants.ONE_SECOND_IN_MILLISECONDS;
		long seconds = timeInSeconds % 60;
		long minutes = (timeInSeconds / 60) % 60;

		long hours = timeInSeconds / Constants.ONE_HOUR_IN_SECONDS;

		return formatTime(hours, minutes, seconds);
	}

	/**
	 * Inserts before the first occurrence of target. A missing target throws java.lang.Error,
	 * which a catch of Exception does not intercept.
	 */
	public static String insertBefore(String source, String target, String newContents) {
		int index = source.indexOf(target);

		if (index < 0) {
			throw new Error("[" + target + "] not found in [" + source + "]");
		}

		return source.substring(0, index) + newContents + source.substring(index);
	}

	/**
	 * trim makes a whitespace-only string count as empty.
	 */
	public static boolean isEmpty(String s) {
		return ((s == null) || (s.trim().length() == 0));
	}

	/**
	 * Left justifies text. Chops out all the leading white space on every line of text coming before the first non-white space character on that line.
	 **/

	public static String leftJustify(String str) {
		// strip is on at the start and after each newline, so each line's leading whitespace is
		// dropped while the newlines themselves stay: '  a\n\tb' becomes 'a\nb'. Null returns
		// null.
		String result = null;

		if (str != null) {
			StringBuffer b = new StringBuffer();

			int index = 0;
			boolean strip = true;

			while (index < str.length()) {
				char c = str.charAt(index);

				if (strip) {
					// A newline is whitespace too; it is excluded here so blank lines survive as
					// empty lines instead of merging.
					if ((c != '\n') && Character.isWhitespace(c)) {
						index++;
					} else {
						// No index++ here: the next pass re-reads the same character with strip
						// off and appends it.
						strip = false;
					}

					continue;
				}

				b.append(c);

				if (c == '\n') {
					strip = true;
				}

				index++;
			}

			result = b.toString();
		}

		return result;
	}

	public static boolean nonEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean nullableStringsEqual(String s, String t) {
		if ((s == null) && (t == null)) {
			return true;
		}

		if ((s != null) && (t != null)) {
			return s.equals(t);
		}

		return false;
	}

	/** Returns the number of occurrences of a given character **/

	public static int numberOfOccurrences(String s, char c) {
		int count = 0;

		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == c) {
				count++;
			}
		}

		return count;
	}

	public static String pad(int i, int length) {
		return pad(String.valueOf(i), length);
	}

	public static String pad(Object o) {
		return pad(o == null ? "" : o.toString());
	}

	public static String pad(Object o, int length) {
		return pad(o == null ? "" : o.toString(), length);
	}

	public static String pad(String s) {
		return pad(s, 8);
	}

	/**
	 * Pads on the right with spaces up to length; longer strings come back untruncated. The
	 * one-argument pad uses width 8.
	 */
	public static String pad(String s, int length) {
		StringBuffer buf = new StringBuffer(s);

		for (int i = s.length(); i < length; i++) {
			buf.append(' ');
		}

		return buf.toString();
	}

	/**
	 * The whole pad string is appended each time, so a multi-character pad can overshoot: 'ab',
	 * length 5, pad 'xy' gives 'abxyxy'.
	 */
	public static String padAfter(String s, int length, String pad) {
		StringBuffer buf = new StringBuffer(s);

		while (buf.length() < length) {
			buf.append(pad);
		}

		return buf.toString();
	}

	public static String padBefore(int i, int length, String pad) {
		return padBefore(String.valueOf(i), length, pad);
	}

	public static String padBefore(long l, int length, String pad) {
		return padBefore(String.valueOf(l), length, pad);
	}

	/**
	 * Prepends pad until length is reached: 7, length 3, pad '0' gives '007'.
	 */
	public static String padBefore(String s, int length, String pad) {
		StringBuffer buf = new StringBuffer(s);

		while (buf.length() < length) {
			buf.insert(0, pad);
		}

		return buf.toString();
	}

	/**
	 * Prints a pretty view of the bag, one line per element with its number of occurrences.
	 */

	public static String printBag(Bag bag) {
		StringBuilder builder = new StringBuilder();
		printBag(bag, builder);

		return builder.toString();
	}

	/**
	 * Prints a pretty view of the bag, one line per element with its number of occurrences.
	 */

	public static void printBag(Bag bag, StringBuilder builder) {
		// The width is one more than the digit count of the largest occurrence count, so every
		// count right-aligns into one column ahead of the tab and element.
		int padLength = MathUtils.getNumberOfDigits(bag.getMaximumOccurrences()) + 1;

		Iterator iterator = bag.sortedIterator();

		while (iterator.hasNext()) {
			Object elementType = iterator.next();
			int occurrences = bag.occurrencesOf(elementType);

			builder.append(StringUtils.padBefore(String.valueOf(occurrences), padLength, " "));
			builder.append("\t");
			builder.append(elementType);
			builder.append("\n");
		}
	}

	/** Replaces all '\n', '\t' and duplicated white space characters by a single space **/

	public static String regularizeWhiteSpace(String str) {
		// The text is trimmed first, then newlines and tabs become spaces, and pairs of spaces are
		// collapsed repeatedly. One pass is not enough: 'a   b' becomes 'a  b', then 'a b'.
		String results = str.trim();

		results = replaceAll(results, "\n", " ");
		results = replaceAll(results, "\t", " ");

		// The test is > 0 because after trim the text cannot start with a space, so no pair can
		// begin at index 0.
		while (results.indexOf("  ") > 0) {
			results = replaceAll(results, "  ", " ");
		}

		return results;
	}

	public static String removeLinesStarting(String s, String target) {
		return removeLinesStarting(s, target, false);
	}

	/**
	 * Uses the same line scan as anyLinesStart. Kept lines are copied with their original leading
	 * whitespace, and each gets a newline, so 'a\nxb' with target 'x' gives 'a\n'.
	 */
	public static String removeLinesStarting(String s, String target, boolean allowLeadingWhiteSpace) {
		StringBuilder builder = new StringBuilder();

		int lineStart = 0;
		int lineEnd = s.indexOf("\n");

		while (lineStart < s.length()) {
			if (lineEnd < 0) {
				lineEnd = s.length();
			}

			int testStart = lineStart;

			if (allowLeadingWhiteSpace) {
				while (testStart < lineEnd && Character.isWhitespace(s.charAt(testStart))) {
					testStart++;
				}
			}

			String testLine = s.substring(testStart, lineEnd);

			if (!testLine.startsWith(target)) {
				builder.append(s.substring(lineStart, lineEnd));
				builder.append("\n");
			}

			lineStart = lineEnd + 1;
			lineEnd = s.indexOf("\n", lineStart);
		}

		return builder.toString();
	}

	/**
	 * Null or empty input gives "". String.replaceAll treats its first argument as a regular
	 * expression, but these single characters match only themselves.
	 */
	public static String removeWhiteSpace(String str) {
		if ((str == null) || (str.length() == 0)) {
			return "";
		}

		String answer = str.replaceAll(" ", "");

		answer = answer.replaceAll("\n", "");
		answer = answer.replaceAll("\r", "");
		answer = answer.replaceAll("\t", "");

		return answer;
	}

	/** Replaces every literal occurrence of target with newValue, without regular expressions. */

	public static String replaceAll(String str, String target, String newValue) {
		// Null or empty str gives "", not null. The search resumes after each match, so matches
		// never overlap: 'a-b-c' with '-' and '+' gives 'a+b+c', and 'aaa' with 'aa' and 'b' gives
		// 'ba'.
		if ((str == null) || (str.length() == 0)) {
			return "";
		}

		StringBuffer buf = new StringBuffer();
		int currentIndex = 0;
		int nextTargetIndex = str.indexOf(target);

		while (currentIndex < str.length() && nextTargetIndex != -1) {
			buf.append(str.substring(currentIndex, nextTargetIndex));
			buf.append(newValue);
			currentIndex = nextTargetIndex + target.length();
			nextTargetIndex = str.indexOf(target, currentIndex);
		}

		// Copy whatever follows the last match.
		if (currentIndex < str.length()) {
			buf.append(str.substring(currentIndex));
		}

		return buf.toString();
	}

	/** Replaces the String between -- but not including, startTarget and endTarget -- with newContent **/

	public static String replaceBetween(String source, String startTarget, String endTarget,
			boolean ignoreMissingStart, boolean ignoreMissingEnd, String newContent) {

		// The markers themselves are kept: '<a>x</a>' with '<a>', '</a>' and 'y' gives '<a>y</a>'.
		// A missing marker throws Error unless its ignore flag is set; then the region starts at 0
		// or ends at the string's end.
		int startIndex = source.indexOf(startTarget);

		if (startIndex < 0) {
			if (!ignoreMissingStart) {
				throw new Error("[" + startTarget + "] not found in [" + source + "]");
			}

			startIndex = 0;
		} else {
			startIndex = startIndex + startTarget.length();
		}

		// endTarget is searched for only after startTarget ends, so an earlier endTarget is not
		// matched.
		int endIndex = source.indexOf(endTarget, startIndex);

		if (endIndex < 0) {
			if (!ignoreMissingEnd) {
				throw new Error("[" + endTarget + "] not found in [" + source + "] after [" + startTarget + "]");
			}

			endIndex = source.length();
		}

		return source.substring(0, startIndex) + newContent + source.substring(endIndex, source.length());
	}

	public static String replaceLinesStarting(String s, String target, String newContent) {
		return replaceLinesStarting(s, target, newContent, false);
	}

	/**
	 * Like removeLinesStarting, except the first matching line is replaced by newContent and later
	 * matches are dropped. newContent is appended as given, with no newline added, so it needs its
	 * own to stay separate from the next line.
	 */
	public static String replaceLinesStarting(String s, String target, String newContent,
			boolean allowLeadingWhiteSpace) {
		StringBuilder builder = new StringBuilder();
		boolean replaced = false;

		int lineStart = 0;
		int lineEnd = s.indexOf("\n");

		while (lineStart < s.length()) {
			if (lineEnd < 0) {
				lineEnd = s.length();
			}

			int testStart = lineStart;

			if (allowLeadingWhiteSpace) {
				while (testStart < lineEnd && Character.isWhitespace(s.charAt(testStart))) {
					testStart++;
				}
			}

			String testLine = s.substring(testStart, lineEnd);

			if (!testLine.startsWith(target)) {
				builder.append(s.substring(lineStart, lineEnd));
				builder.append("\n");
			}

			else if (!replaced) {
				builder.append(newContent);
				replaced = true;
			}

			lineStart = lineEnd + 1;
			lineEnd = s.indexOf("\n", lineStart);
		}

		return builder.toString();
	}

	public static boolean startsWithIgnoreCase(String s, String target) {
		return s.toLowerCase().startsWith(target.toLowerCase());
	}

	/**
	 * Cuts after the last occurrence, while substringBefore cuts before the first; 'a.b.c' with
	 * '.' gives 'c' here and 'a' there.
	 */
	public static String substringAfter(String str, String target) {
		return StringUtils.substringAfterLast(str, target);
	}

	public static String substringAfterFirst(String str, String target) {
		int index = str.indexOf(target);

		// A missing target returns the whole string.
		return index == -1 ? str : str.substring(index + target.length());
	}

	public static String substringAfterLast(String str, String target) {
		int index = str.lastIndexOf(target);

		return index == -1 ? str : str.substring(index + target.length());
	}

	public static String substringBefore(String str, String target) {
		return StringUtils.substringBeforeFirst(str, target);
	}

	public static String substringBeforeFirst(String str, String target) {
		int index = str.indexOf(target);

		return index == -1 ? str : str.substring(0, index);
	}

	public static String substringBeforeLast(String str, String target) {
		int index = str.lastIndexOf(target);

		return index == -1 ? str : str.substring(0, index);
	}

	/**
	 * Return the String between -- but not including, startTarget and endTarget. Returns null if startTarget or endTarget cannot be found
	 **/

	public static String substringBetween(String source, String startTarget, String endTarget) {
		return substringBetween(source, startTarget, endTarget, false, false);
	}

	/**
	 * Return the String between -- but not including, startTarget and endTarget. If ignoreMissingStart is true, it does not matter that startTarget is missing. If ignoreMissingEnd is true, it
	 * does not matter that endTarget is missing.
	 **/

	public static String substringBetween(String source, String startTarget, String endTarget,
			boolean ignoreMissingStart, boolean ignoreMissingEnd) {

		// Without the ignore flags, a missing marker makes this return null. The end is searched
		// for only after the start marker: '[a][b]' with '[' and ']' gives 'a'.
		int startIndex = source.indexOf(startTarget);

		if (startIndex < 0) {
			if (!ignoreMissingStart) {
				return null;
			}

			startIndex = 0;
		} else {
			startIndex = startIndex + startTarget.length();
		}

		int endIndex = source.indexOf(endTarget, startIndex);

		if (endIndex < 0) {
			if (!ignoreMissingEnd) {
				return null;
			}

			endIndex = source.length();
		}

		return source.substring(startIndex, endIndex);
	}

	/** Convenience method to write a base 64 decoded string. **/

	public static String toBase64DecodedString(String s) throws Exception {
		// The decoded bytes are read as UTF-8.
		return new String(Base64Decode.decode(s), "utf-8");
	}

	/** Convenience method to write a base 64 encoded string. **/

	public static String toBase64EncodedString(String s) throws Exception {
		return Base64Encode.encode(s);
	}

	public static String toHexString(byte[] bytes) {
		return Utilities.encodeHex(bytes);
	}

	/**
	 * Convenience method to split a String string into an Object array
	 */

	public static Object[] toObjectArray(String s, char separator) {
		// Copies the pieces from the char trueSplit into an Object array.
		String[] bits = trueSplit(s, separator);
		Object[] answer = new Object[bits.length];

		for (int i = 0; i < bits.length; i++) {
			answer[i] = bits[i];
		}

		return answer;
	}

	public static Object[] toObjectArray(String s, String separator) {
		List<String> bits = trueSplit(s, separator);
		Object[] answer = new Object[bits.size()];

		for (int i = 0; i < bits.size(); i++) {
			answer[i] = bits.get(i);
		}

		return answer;
	}

	/** Splits the string at all occurrences of the separator **/

	public static String[] trueSplit(String s, char separator) {
		// One slot per separator, plus one for the tail unless the string ends with the separator,
		// since a trailing separator adds no empty piece. 'a,,b' gives [a, '', b] and 'a,b,' gives
		// [a, b]. An empty string gets one slot that is never written, so it holds null.
		int size = numberOfOccurrences(s, separator);

		if (!s.endsWith(String.valueOf(separator))) {
			size++;
		}

		String[] answer = new String[size];
		int count = 0;

		int startIndex = 0;
		int endIndex = s.indexOf(separator, startIndex);

		while (endIndex >= 0) {
			answer[count++] = s.substring(startIndex, endIndex);
			startIndex = endIndex + 1;
			endIndex = s.indexOf(separator, startIndex);
		}

		if (startIndex < s.length()) {
			answer[count] = s.substring(startIndex);
		}

		return answer;
	}

	/** Splits the string at all occurrences of the separator **/

	public static List<String> trueSplit(String s, String separator) {
		// Adjacent separators give empty pieces, no empty piece follows a trailing separator, and
		// an empty s gives an empty list. Each step skips the whole separator length: 'a::b' with
		// '::' gives [a, b].
		List<String> answer = new ArrayList();
		int startIndex = 0;
		int endIndex = s.indexOf(separator, startIndex);

		while (endIndex >= 0) {
			answer.add(s.substring(startIndex, endIndex));
			startIndex = endIndex + separator.length();
			endIndex = s.indexOf(separator, startIndex);
		}

		if (startIndex < s.length()) {
			answer.add(s.substring(startIndex));
		}

		return answer;
	}

	/** Displays an integer as a string with at least two digits **/

	public static String twoDigit(long number) {
		// Only 1 through 9 get a leading zero; 10 and above, and negatives, print as they are, so
		// -5 gives '-5'.
		if (number == 0) {
			return "00";
		}

		if (number > 0 && number < 10) {
			return "0" + number;
		}

		return String.valueOf(number);
	}

	/** Removes all leading occurrence of a character **/

	public static String withoutLeading(String s, char c) {
		// Null or empty input is returned unchanged; a string made only of c gives "".
		if ((s == null) || (s.length() == 0)) {
			return s;
		}

		int begin = 0;

		while (begin < s.length() && s.charAt(begin) == c) {
			begin++;
		}

		return s.substring(begin, s.length());
	}

	/** Removes all trailing occurrence of a character **/

	public static String withoutTrailing(String s, char c) {
		if ((s == null) || (s.length() == 0)) {
			return s;
		}

		// Scans back from the end: 'abcc' with 'c' gives 'ab', and an all-c string leaves end at
		// -1, giving "".
		int end = s.length() - 1;

		while (end >= 0 && s.charAt(end) == c) {
			end--;
		}

		return s.substring(0, end + 1);
	}

}
