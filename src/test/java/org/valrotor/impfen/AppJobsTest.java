/*
 * Drives each screen of the app under Robolectric, starting activities the way the app itself
 * starts them and checking what they show and which activity they ask for next. Before every test,
 * AppFlow.newProcess clears the static factory, the splash pause flag and the payload generator,
 * so no test sees state that an earlier one built. AppFlow.follow consumes the next started intent
 * and builds that activity, so each test checks the order in which the screens ask for each other.
 * Most tests reach the overview list through AppFlow.startOverviewList, which passes the splash
 * delay and accepts the terms first.
 */
package org.valrotor.impfen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.valrotor.baselib.EntityDetailsActivity;
import org.valrotor.baselib.EntityListActivity;
import org.valrotor.baselib.ReferencesActivity;
import org.valrotor.baselib.SettingsActivity;
import org.valrotor.baselib.TermsOfUseActivity;
import org.valrotor.baselib.adapter.AdapterElement;
import org.valrotor.baselib.utils.InstantiationHelper;

/**
 * One test for each job of the app, started the way the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

	@Before
	public void setUp() throws Exception {
		// Without this reset, a cached factory or a splash left paused by the previous test would
		// change how this one starts.
		AppFlow.newProcess();
	}

	@Test
	public void splashLoadsDataLinksOutAndOpensTermsAfterItsDelay() {
		Activity splash = Robolectric.buildActivity(InSplashScreenActivity.class).setup().get();
		// Building the splash is enough to fill the element manager, so the six entries are loaded
		// before any delay passes.
		assertEquals(6, InstantiationHelper.getElementManager(splash.getApplicationContext()).getAllEntries().size());

		splash.findViewById(R.id.splashscreen_icon).performClick();
		assertEquals("http://vendor-site.example/", shadowOf(splash).getNextStartedActivity().getDataString());
		splash.findViewById(R.id.impfen_app_adv_text).performClick();
		splash.findViewById(R.id.impfen_app_icon).performClick();
		// The clicks on the advert text and on the advert icon each queued one intent, so the two
		// reads below take them in click order, and both must carry the same store link.
		for (int i = 0; i < 2; i++) {
			Intent store = shadowOf(splash).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=org.valrotor.inoculate", store.getDataString());
		}

		// The time is split on purpose: after 2900 ms nothing has started, and the 100 ms that
		// follow start the terms, which places the delay above 2.9 s and at or below 3.0 s.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		AppFlow.follow(splash, TermsOfUseActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashLeftDuringItsDelayOpensTheTermsOnceTheUserReturns() {
		// While the splash is paused the timer must not open the next screen; here 1 s paused plus
		// 2 s resumed still gives the terms at the 3 s mark.
		ActivityController<InSplashScreenActivity> back = Robolectric.buildActivity(InSplashScreenActivity.class).setup();
		back.pause();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		back.resume();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		AppFlow.follow(back.get(), TermsOfUseActivity.class);

		// This splash stays paused through the whole 3 s, so nothing may start until resume, and
		// then the terms start at once, with no more idling.
		ActivityController<InSplashScreenActivity> later = Robolectric.buildActivity(InSplashScreenActivity.class).setup();
		later.pause();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(later.get()).getNextStartedActivity());
		later.resume();
		AppFlow.follow(later.get(), TermsOfUseActivity.class);
	}

	@Test
	public void advertOpensTheStoreWebPageWhereNoAppTakesTheStoreLink() {
		Activity splash = Robolectric.buildActivity(InSplashScreenActivity.class).setup().get();
		// With activity checking on, an intent that no activity resolves fails to start, so only
		// the web link registered below can open; the market link has no handler, and the advert
		// has to fall back to the web page.
		shadowOf(splash.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.valrotor.inoculate"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Browser";
		shadowOf(splash.getPackageManager()).addResolveInfoForIntent(web, browser);

		splash.findViewById(R.id.impfen_app_icon).performClick();
		assertEquals(web.getData(), shadowOf(splash).getNextStartedActivity().getData());
	}

	@Test
	public void termsRenderTheirMarkupAndAcceptanceIsRemembered() {
		Activity terms = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
		CharSequence text = ((TextView) terms.findViewById(R.id.lv_licence)).getText();
		// The heading must open the text and no "[b]" tag may remain, which shows the markup was
		// turned into formatting and not shown raw.
		assertTrue(text.toString().startsWith("Nutzungsbedingungen"));
		assertFalse(text.toString().contains("[b]"));

		terms.findViewById(R.id.lv_b_accept).performClick();
		AppFlow.follow(terms, EntityListActivity.class);
		assertTrue(terms.isFinishing());

		// A second terms screen after accepting has no licence view and goes on to the list, so
		// the acceptance outlives the first activity.
		Activity again = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
		assertNull(again.findViewById(R.id.lv_licence));
		AppFlow.follow(again, EntityListActivity.class);
	}

	@Test
	public void termsDeclineEndsTheProcess() {
		Activity terms = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
		// exitStatusOf refuses the exit and reports its status, so the decline is seen to call for
		// an exit with status 0 without ending the test JVM.
		assertEquals(Integer.valueOf(0), AppFlow.exitStatusOf(() -> terms.findViewById(R.id.lv_b_decline).performClick()));
	}

	@Test
	public void overviewListShowsEveryEntrySortedInSectionsAndJumpsByInitial() {
		Activity list = AppFlow.startOverviewList();
		ListView listView = list.findViewById(android.R.id.list);
		// Each section letter is its own row ahead of its entries, and an entry's item text is its
		// name and subtitle joined by an underscore.
		assertEquals(List.of("D", "Diphtherie_Bakterielle Infektion der Atemwege", "F", "FSME_Frühsommer-Meningoenzephalitis",
				"H", "Hepatitis A_Virale Leberentzündung Typ A", "Hepatitis B_Virale Leberentzündung Typ B",
				"M", "Masern_Hochansteckende Viruserkrankung", "T", "Tetanus_Wundstarrkrampf"), rows(listView));
		// Child 1 is the first entry after the "D" header; its row splits the item text into its
		// two parts.
		View row = listView.getChildAt(1);
		assertEquals("Diphtherie", ((TextView) row.findViewById(R.id.overview_list_row1)).getText().toString());
		assertEquals("Bakterielle Infektion der Atemwege", ((TextView) row.findViewById(R.id.overview_list_row2)).getText().toString());

		ListView alphabet = list.findViewById(R.id.llv_list2);
		// The alphabet lists only the initials in use (D, F, H, M, T), so M is at index 3;
		// clicking it must select row 8, Masern, in the main list.
		assertEquals("M", alphabet.getAdapter().getItem(3));
		shadowOf(alphabet).performItemClick(3);
		assertEquals("Masern_Hochansteckende Viruserkrankung", listView.getSelectedItem().toString());

		list.onBackPressed();
		assertTrue(list.isFinishing());
	}

	@Test
	public void aRefillWithoutEntriesLeavesNoOldRowsInTheList() {
		Activity list = AppFlow.startOverviewList();
		// Searching for a term with no match leaves the shared element manager without entries
		// before the list is filled again.
		InstantiationHelper.getElementManager(list.getApplicationContext()).search("Gelbfieber");
		shadowOf(list).clickMenuItem(R.id.menu_list_info);
		Intent toSettings = shadowOf(list).peekNextStartedActivityForResult().intent;
		// A settings result flagged with a language change makes the list fill again from the
		// manager, which now has no entries.
		shadowOf(list).receiveResult(toSettings, Activity.RESULT_OK, new Intent().putExtra("language.updated", true));

		ListAdapter rows = ((ListView) list.findViewById(android.R.id.list)).getAdapter();
		// Both a missing adapter and an empty one count as no rows; what matters is that no row
		// from the first fill is left.
		assertTrue(rows == null || rows.isEmpty());
		assertEquals(View.VISIBLE, list.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void searchListsOnlyMatchesAndReportsAMissWithAnEmail() {
		Activity list = AppFlow.startOverviewList();
		// clickMenuItem returns true only when the activity handles the item.
		assertTrue(shadowOf(list).clickMenuItem(R.id.menu_list_search));

		// The query is lower case while the entries spell "Leber", so the search must ignore case;
		// only the H header comes along with its two matches.
		Activity found = search("leber");
		assertEquals(List.of("H", "Hepatitis A_Virale Leberentzündung Typ A", "Hepatitis B_Virale Leberentzündung Typ B"),
				rows((ListView) found.findViewById(android.R.id.list)));

		Activity none = search("Gelbfieber");
		TextView empty = none.findViewById(android.R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// On a miss the empty view names the query, and clicking it starts an email whose subject
		// names the app and whose body holds the query.
		assertTrue(empty.getText().toString().contains("Gelbfieber"));
		empty.performClick();
		Intent mail = shadowOf(none).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Impfen"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Gelbfieber"));
	}

	/**
	 * The small screen makes the details taller than the scroll view, so maxScroll is positive and
	 * a jump by the nav bar can be seen in the scroll position.
	 */
	@Test
	@Config(qualifiers = "w320dp-h240dp")
	public void detailsShowAnEntryAndTheNavBarScrollsToItsSections() {
		Activity list = AppFlow.startOverviewList();
		ListView listView = list.findViewById(android.R.id.list);
		// Row 8 counts the header rows as well: D, Diphtherie, F, FSME, H, Hepatitis A, Hepatitis
		// B, M, then Masern.
		shadowOf(listView).performItemClick(8);
		Activity details = AppFlow.follow(list, EntityDetailsActivity.class);

		assertEquals("Masern", ((TextView) details.findViewById(R.id.value1)).getText().toString());
		assertEquals("Hochansteckende Viruserkrankung", ((TextView) details.findViewById(R.id.value2)).getText().toString());
		RelativeLayout disease = details.findViewById(R.id.value3);
		assertEquals(2, disease.getChildCount());
		assertTrue(((TextView) disease.getChildAt(0)).getText().toString().startsWith("Masern beginnen"));
		assertTrue(((TextView) disease.getChildAt(1)).getText().toString().startsWith("Gefürchtet"));
		// Only the second paragraph of the disease section has the highlighted background.
		assertEquals(R.drawable.highlighted, shadowOf(disease.getChildAt(1).getBackground()).getCreatedFromResId());
		RelativeLayout vaccination = details.findViewById(R.id.value4);
		assertTrue(((TextView) vaccination.getChildAt(0)).getText().toString().startsWith("Die Impfung schützt"));

		ScrollView scroll = details.findViewById(R.id.scroll_view);
		View toVaccination = details.findViewById(R.id.navBar_img_value4);
		assertEquals(View.VISIBLE, toVaccination.getVisibility());
		int maxScroll = scroll.getChildAt(0).getHeight() - scroll.getHeight();
		toVaccination.performClick();
		// A scroll view can't go past the height of its content minus its own height, so the
		// vaccination section, low on the page, may only reach maxScroll.
		assertEquals(Math.min(vaccination.getTop(), maxScroll), scroll.getScrollY());
		details.findViewById(R.id.navBar_img_value3).performClick();
		// The disease section lies above maxScroll, so its jump must land exactly on its top,
		// unclamped.
		assertTrue(disease.getTop() < maxScroll);
		assertEquals(disease.getTop(), scroll.getScrollY());

		details.onBackPressed();
		assertTrue(details.isFinishing());
	}

	@Test
	public void settingsShowTheBaseProductOpenReferencesAndReturnTheirFlags() {
		Activity list = AppFlow.startOverviewList();
		shadowOf(list).clickMenuItem(R.id.menu_list_info);
		org.robolectric.shadows.ShadowActivity.IntentForResult toSettings = shadowOf(list).peekNextStartedActivityForResult();
		// The mask keeps the low 16 bits, so the check still holds if the request went through a
		// fragment, which puts its own index in the upper bits.
		assertEquals(20002, toSettings.requestCode & 0xffff);
		Activity settings = AppFlow.follow(list, SettingsActivity.class);

		ListView products = settings.findViewById(R.id.help_lv_extraProducts);
		assertEquals("Basisversion",
				((TextView) products.getChildAt(0).findViewById(R.id.product_installed_title)).getText().toString());
		// The languages, sorting and start rows are hidden, so this build of the settings offers
		// none of them.
		assertEquals(View.GONE, settings.findViewById(R.id.settings_languages).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.settings_sorting).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.sv_bv_Start).getVisibility());

		openReferencesButton(settings).performClick();
		AppFlow.follow(settings, ReferencesActivity.class);

		settings.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		// The result carries the flag for a changed sorting, which the list answers with its
		// sorting toast.
		shadowOf(list).receiveResult(toSettings.intent, Activity.RESULT_OK, new Intent().putExtra("overview.sorting.changed", true));
		assertEquals(list.getString(R.string.toast_overview_SortingUpdated), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void referencesLoadTheGermanPageFromTheAssets() throws Exception {
		Activity references = Robolectric.buildActivity(ReferencesActivity.class).setup().get();
		assertEquals("file:///android_asset/html/literaturnachweis_de.htm",
				shadowOf((android.webkit.WebView) references.findViewById(R.id.help_tv_info)).getLastLoadedUrl());
		// Opening the asset throws if the page the WebView loaded is not packaged.
		references.getAssets().open("html/literaturnachweis_de.htm").close();
	}

	private static Activity search(String query) {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		// A new list activity built from a search intent stands in for the one the search dialog
		// would start.
		return Robolectric.buildActivity(EntityListActivity.class, intent).setup().get();
	}

	private static List<String> rows(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items are read through toString, so section headers appear in the result as their
			// letter.
			rows.add(adapter.getItem(i).toString());
		}
		return rows;
	}

	private static View openReferencesButton(Activity settings) {
		ArrayList<View> found = new ArrayList<>();
		// Only the view whose text is the references label is found; get(0) throws if no such view
		// exists.
		settings.getWindow().getDecorView().findViewsWithText(found, settings.getString(R.string.sv_cd_Literaturnachweis),
				View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}
}
