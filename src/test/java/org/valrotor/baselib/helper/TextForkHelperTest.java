/*
 * Tests how TextForkHelper.splitValue cuts a value into plain and highlighted parts at the
 * [highlighted] tags.
 */
package org.valrotor.baselib.helper;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.valrotor.baselib.entities.TextFork;

public class TextForkHelperTest {

	@Test
	public void highlightedPartsAreSplitOffWithoutTheirLineBreaks() {
		// The line breaks on either side of the highlighted part are dropped, but the one inside
		// the plain part that follows stays. A value without tags comes back as one plain part.
		assertEquals(List.of("a", "*b", "c\nd"), parts("a\n[highlighted]b[/highlighted]\nc\nd"));
		assertEquals(List.of("*b"), parts("[highlighted]b[/highlighted]"));
		assertEquals(List.of("nur Text"), parts("nur Text"));
	}

	/** Each part's text, highlighted ones marked with a leading "*". */
	private static List<String> parts(String value) {
		List<String> parts = new ArrayList<>();
		for (TextFork fork : TextForkHelper.splitValue(value)) {
			parts.add((fork.isHighlight() ? "*" : "") + fork.getTextPart());
		}
		return parts;
	}
}
