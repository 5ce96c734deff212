/*
 * Tests the sort types of ListComparator by sorting lists, filling a TreeSet and calling compare
 * directly. It covers natural order, alphanumeric order, the two types that keep the given order,
 * and switching the type on an existing comparator.
 */
package org.valrotor.baselib.comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class ListComparatorTest {

	@Test
	public void naturalOrderComparesNumbersByValueAndIgnoresCaseUntilATie() {
		// Numbers compare by value, so 2 comes before 10. "Typ 01" and "Typ 1" tie on every run
		// and fall back to plain string order, where '0' comes before '1'. Case is ignored, so
		// "typ 2" sorts among the "Typ" entries, and "Ärzte" comes before "Typ".
		List<String> sorted = sort(ListComparator.NATURAL_COMPARISON, "Typ 10", "typ 2", "Typ 1", "Typ 01", "Ärzte", "Zecke");
		assertEquals(List.of("Ärzte", "Typ 01", "Typ 1", "typ 2", "Typ 10", "Zecke"), sorted);
	}

	@Test
	public void alphanumericOrderComparesTextByCharacterCode() {
		// By character code 'B' (66) comes before 'a' (97), and within the "B" entries 2 still
		// comes before 10 by value.
		assertEquals(List.of("B2", "B10", "a"), sort(ListComparator.ALPHANUM_COMPARISON, "a", "B10", "B2"));
	}

	@Test
	public void distinctStringsNeverCompareEqual() {
		for (int type : new int[] { ListComparator.NATURAL_COMPARISON, ListComparator.ALPHANUM_COMPARISON }) {
			// A TreeSet drops any element its comparator calls equal, so a size of six shows that
			// "1"/"01", "a"/"A" and "a1"/"a01" all stay apart.
			TreeSet<String> set = new TreeSet<>(new ListComparator(type));
			set.addAll(List.of("a", "A", "1", "01", "a1", "a01"));
			assertEquals(6, set.size());
		}
	}

	@Test
	public void ordinalAndNoSortingKeepTheOrderAndASwitchTakesEffect() {
		assertEquals(0, new ListComparator(ListComparator.ORDER_NUMBER_COMPARISON).compare("b", "a"));
		ListComparator comparator = new ListComparator(ListComparator.NATURAL_COMPARISON);
		assertTrue(comparator.compare("b", "a") > 0);
		comparator.setSortType(ListComparator.NONE);
		assertEquals(0, comparator.compare("b", "a"));
	}

	private static List<String> sort(int type, String... values) {
		List<String> list = new ArrayList<>(List.of(values));
		list.sort(new ListComparator(type));
		return list;
	}
}
