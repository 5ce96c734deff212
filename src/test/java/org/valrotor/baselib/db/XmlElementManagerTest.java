/*
 * Tests XmlElementManager on the data provided through the app configuration after init, plus
 * three added entries. It covers keys for entries with empty titles, case-insensitive search with
 * the back step that restores everything, and the list positions of the initial-letter sections
 * before and after a search.
 */
package org.valrotor.baselib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.valrotor.baselib.adapter.AdapterElement;
import org.valrotor.baselib.entities.Element;
import org.valrotor.baselib.utils.InstantiationHelper;
import org.valrotor.impfen.AppFlow;

@RunWith(RobolectricTestRunner.class)
public class XmlElementManagerTest {

	private XmlElementManager manager;

	@Before
	public void setUp() throws Exception {
		AppFlow.newProcess();
		Context context = RuntimeEnvironment.getApplication();
		manager = (XmlElementManager) InstantiationHelper.getElementManager(context);
		manager.init();
	}

	@Test
	public void entriesWithEmptyTitlesGetKeysOfTheirOwn() {
		List<Element> added = new ArrayList<>();
		added.add(element("", "", "Testeintrag eins"));
		added.add(element("", "", "Testeintrag zwei"));
		added.add(element("[b]Röteln[/b]", "", "Testeintrag drei"));
		// The first two entries share an empty title and subtitle, yet they are expected under
		// EMPTY_ENTRY_KEY + 0 and + 1 instead of one shared key. The third entry's key is its
		// title without the [b] markup plus "_ " for its empty subtitle.
		manager.convertElements(added);

		// The lower-case query matches "Testeintrag" in all three added entries, and the list then
		// holds exactly those three.
		manager.search("testeintrag");
		assertEquals("Testeintrag eins", manager.getElementForKey(XmlElementManager.EMPTY_ENTRY_KEY + 0).getValue(2));
		assertEquals("Testeintrag zwei", manager.getElementForKey(XmlElementManager.EMPTY_ENTRY_KEY + 1).getValue(2));
		assertEquals("Testeintrag drei", manager.getElementForKey("Röteln_ ").getValue(2));
		assertEquals(3, manager.getAllEntries().size());
	}

	@Test
	public void searchFiltersTheDetailsAndBackResetsIt() {
		String measles = "Masern_Hochansteckende Viruserkrankung";
		// "LEBER" matches "Leberentzündung" regardless of case. The measles entry does not match,
		// so it cannot be found by its key while the search is active.
		manager.search("LEBER");
		assertEquals(List.of("Hepatitis A_Virale Leberentzündung Typ A", "Hepatitis B_Virale Leberentzündung Typ B"),
				rows(manager.getAllEntries()));
		assertNull(manager.getElementForKey(measles));

		// Going back from a search returns false, yet it resets the bridge index to 0 and brings
		// back all six entries, measles included.
		assertFalse(manager.decreaseBridgeIndex());
		assertEquals(0, manager.getCurrentBridgeIndex());
		assertEquals(6, manager.getAllEntries().size());
		assertEquals("Masern", manager.getElementForKey(measles).getValue(0));
	}

	@Test
	public void sectionsStartAfterTheRowsAndHeadersBeforeThem() {
		List<Integer> starts = new ArrayList<>();
		List<String> initials = manager.getInitialLetterList();
		for (String initial : initials) {
			// Each section is requested once before any position is read.
			manager.getEntriesForInitial(initial);
		}
		for (int i = 0; i < initials.size(); i++) {
			starts.add(manager.getPositionForInitial(i));
		}
		assertEquals(List.of("D", "F", "H", "M", "T"), initials);
		// Each section takes its rows plus a header. D has 1 row, so F starts at 2; F has 1, so H
		// starts at 4; H has 2 (hepatitis A and B), so M starts at 7; M has 1, so T starts at 9.
		assertEquals(List.of(0, 2, 4, 7, 9), starts);
	}

	@Test
	public void searchNarrowsTheInitialsAndBackRestoresThemWithTheirPositions() {
		List<String> initials = manager.getInitialLetterList();
		manager.search("STIKO");
		for (String initial : initials) {
			manager.getEntriesForInitial(initial);
		}
		// The list object fetched before the search now holds only the letters with matches, so
		// the manager changes it in place.
		assertEquals(List.of("D", "H", "T"), initials);
		// D and H each have one match, so T, now at index 2, starts at 2 + 2 = 4.
		assertEquals(4, manager.getPositionForInitial(2));

		manager.decreaseBridgeIndex();
		assertEquals(List.of("D", "F", "H", "M", "T"), initials);
		// Going back restores the five letters in the same list and gives T its unfiltered
		// position 9.
		assertEquals(9, manager.getPositionForInitial(4));
	}

	private static Element element(String title, String subtitle, String text) {
		Element element = new Element();
		element.addValue(title);
		element.addValue(subtitle);
		element.addValue(text);
		return element;
	}

	private static List<String> rows(List<AdapterElement> elements) {
		List<String> rows = new ArrayList<>();
		for (AdapterElement element : elements) {
			rows.add(element.getRowString());
		}
		return rows;
	}
}
