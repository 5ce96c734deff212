/*
 * Tests DatabaseElementManager against a small stub datasource that replaces its dsm field before
 * init. The initial letters and rows follow the stub's order, and a search narrows the rows until
 * resetSearch restores them. The details level reached through setMaxBridgeIndex leads back to the
 * overview through decreaseBridgeIndex.
 */
package org.valrotor.baselib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.valrotor.baselib.utils.StringHelper;
import org.valrotor.impfen.AppFlow;

@RunWith(RobolectricTestRunner.class)
public class DatabaseElementManagerTest {

	private DatabaseElementManager manager;

	@Before
	public void setUp() throws Exception {
		AppFlow.newProcess();
		Context context = RuntimeEnvironment.getApplication();
		manager = new DatabaseElementManager(context);
		// Assigned before init, so every list the manager builds comes from ListDatasource's rows.
		manager.dsm = new ListDatasource(context);
		manager.init();
	}

	@Test
	public void sectionsKeepTheSourceOrderAndAResetSearchListsAllAgain() {
		// The source gives its Z rows before its A row, and the letters keep that order instead of
		// being sorted.
		assertEquals(List.of("Z", "A"), manager.getInitialLetterList());
		assertEquals(List.of("Zoster_Gürtelrose", "Zecken_FSME", "Aktiv_Impfung"), rows(manager.getAllEntries()));
		// Each earlier section takes its rows plus one header row. Z has a header and two rows, so
		// section 1 (A) starts at 1 + 2 = 3.
		assertEquals(3, manager.getPositionForInitial(1));

		// Only "Zecken_FSME" contains "Zecken", so the stub's search result replaces the listed
		// rows.
		manager.search("Zecken");
		assertEquals(List.of("Zecken_FSME"), rows(manager.getAllEntries()));
		// After the reset, both the letters and all three rows are back.
		manager.resetSearch();
		assertEquals(List.of("Z", "A"), manager.getInitialLetterList());
		assertEquals(3, manager.getAllEntries().size());
	}

	@Test
	public void theDetailsLevelListsTheDetailsAndBackReturnsToTheOverview() {
		// At the maximum bridge index with a key set, the listed rows are the ones from
		// getDetailsList.
		manager.setMaxBridgeIndex();
		manager.updateCurrentKey("Alle_ ");
		assertEquals(List.of("Alle Impfungen_Details"), rows(manager.getAllEntries()));

		// Going back from the details level reports true and lists the three overview rows again.
		assertTrue(manager.decreaseBridgeIndex());
		assertEquals(3, manager.getAllEntries().size());
	}

	private static List<String> rows(List<AdapterElement> elements) {
		List<String> rows = new ArrayList<>();
		for (AdapterElement element : elements) {
			rows.add(element.getRowString());
		}
		return rows;
	}

	/** Serves a top level in the order a database query gives it, and one details list. */
	private static class ListDatasource extends AbstractDatasourceManager {

		/**
		 * Z rows come before the A row, so the tests can tell source order from sorted order.
		 */
		private final List<String> overview = List.of("Zoster_Gürtelrose", "Zecken_FSME", "Aktiv_Impfung");

		ListDatasource(Context context) {
			super(context);
		}

		@Override
		public List<AdapterElement> getOverviewListForBaseIndex(String overviewAddition, int baseIndex) {
			return StringHelper.convertToAdapterElementList(overview);
		}

		@Override
		public List<AdapterElement> search(String searchQuery) {
			List<String> found = new ArrayList<>();
			for (String row : overview) {
				// A plain, case-sensitive substring match on the whole row string, with title and
				// subtitle together.
				if (row.contains(searchQuery)) {
					found.add(row);
				}
			}
			return StringHelper.convertToAdapterElementList(found);
		}

		@Override
		public List<AdapterElement> getDetailsList() {
			return StringHelper.convertToAdapterElementList(List.of("Alle Impfungen_Details"));
		}

		@Override
		public Element getElementForKey(String id) {
			return null;
		}

		@Override
		public boolean hasNextOverviewList(String parent) {
			return false;
		}

		@Override
		protected int getRNutzungsbedingungen() {
			return 0;
		}
	}
}
