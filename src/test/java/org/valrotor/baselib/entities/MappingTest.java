/*
 * Tests Mapping: a key splits at underscores into title and subtitle, and mappings built from
 * equal parts are equal and find the same map entry.
 */
package org.valrotor.baselib.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MappingTest {

	@Test
	public void aKeySplitsIntoTitleAndSubtitle() {
		// Only the first two parts are kept. A key without an underscore gets " " as its subtitle.
		assertEquals("a_b", new Mapping("a_b_c").toString());
		assertEquals(" ", new Mapping("a").getSubtitle());
	}

	@Test
	public void equalPartsFindTheSameEntry() {
		Map<Mapping, String> map = new HashMap<>();
		map.put(new Mapping("Masern", "Viruserkrankung"), "gefunden");
		assertEquals("gefunden", map.get(new Mapping("Masern_Viruserkrankung")));
		assertNotEquals(new Mapping("a", "b"), new Mapping("b", "a"));
	}
}
