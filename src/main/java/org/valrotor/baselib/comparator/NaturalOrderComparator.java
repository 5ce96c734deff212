package org.valrotor.baselib.comparator;

import java.math.BigInteger;
import java.util.Comparator;

import org.valrotor.baselib.helper.GermanComparator;

/**
 * Compares strings piece by piece, runs of digits by their numeric value and other text with a
 * German collator that ignores case, so "Typ 2" comes before "Typ 10". Strings that differ never
 * compare as equal: remaining ties fall back to their plain order.
 */
public class NaturalOrderComparator implements Comparator<String> {

	private final Comparator<String> textOrder = new GermanComparator();

	@Override
	public int compare(final String lhs, final String rhs) {
		int i = 0;
		int j = 0;
		// An empty string skips the loop and goes straight to the length check.
		while (i < lhs.length() && j < rhs.length()) {
			final int endLhs = endOfRun(lhs, i);
			final int endRhs = endOfRun(rhs, j);
			final String runLhs = lhs.substring(i, endLhs);
			final String runRhs = rhs.substring(j, endRhs);
			int result;
			// A digit run against a text run goes to compareText, not to the numeric comparison.
			if (Character.isDigit(lhs.charAt(i)) && Character.isDigit(rhs.charAt(j))) {
				// BigInteger takes runs of any length. "01" and "1" compare equal here and are
				// separated only by the final fallback.
				result = new BigInteger(runLhs).compareTo(new BigInteger(runRhs));
			} else {
				result = compareText(runLhs, runRhs);
			}
			if (result != 0) {
				return result;
			}
			i = endLhs;
			j = endRhs;
		}
		// When one string still has pieces left, that string is greater: "Typ" comes before "Typ
		// 2".
		if (i < lhs.length() || j < rhs.length()) {
			return i < lhs.length() ? 1 : -1;
		}
		// Reached only when every piece ties, e.g. "Typ 01" and "Typ 1", or "a" and "A". This
		// keeps distinct strings from comparing as 0, so a TreeSet keeps both.
		return lhs.compareTo(rhs);
	}

	/**
	 * Compares two runs that are not both numbers.
	 */
	protected int compareText(final String lhs, final String rhs) {
		return textOrder.compare(lhs, rhs);
	}

	/**
	 * End of the run of digits, or of other characters, that starts at the given index.
	 */
	private static int endOfRun(final String s, final int start) {
		// The start index must lie inside the string. The run holds at least that one character.
		final boolean digits = Character.isDigit(s.charAt(start));
		int end = start + 1;
		while (end < s.length() && Character.isDigit(s.charAt(end)) == digits) {
			end++;
		}
		return end;
	}
}
