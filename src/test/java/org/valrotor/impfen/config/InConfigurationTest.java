/*
 * Checks that the app's configuration component yields the app's own classes for each alias and
 * that the operation rules keep one view per section heading. Each test clears the static factory
 * first through AppFlow.newProcess, so the configuration is read anew in every test.
 */
package org.valrotor.impfen.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.valrotor.baselib.conf.ComponentObjectFactory;
import org.valrotor.baselib.db.XmlElementManager;
import org.valrotor.baselib.entities.OverviewSorting;
import org.valrotor.baselib.fragments.EntityDetailsFragment;
import org.valrotor.baselib.or.OperationRules;
import org.valrotor.baselib.utils.InstantiationHelper;
import org.valrotor.impfen.AppFlow;
import org.valrotor.impfen.db.InDatasourceManager;
import org.valrotor.impfen.or.InOperationRules;

@RunWith(RobolectricTestRunner.class)
public class InConfigurationTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		AppFlow.newProcess();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theAppsComponentMapsItsAliasesToItsOwnClasses() {
		assertTrue(ComponentObjectFactory.getInstance(context).getConfig() instanceof InConfiguration);
		assertTrue(InstantiationHelper.getAppConfiguration(context) instanceof InAppConfiguration);
		// The same object comes back on both calls, so the app configuration is built once and
		// then reused.
		assertSame(InstantiationHelper.getAppConfiguration(context), InstantiationHelper.getAppConfiguration(context));
		assertEquals(EntityDetailsFragment.class, InstantiationHelper.getAppConfiguration(context).getDetailsFragment());
		assertTrue(InstantiationHelper.getDatasourceManager(context) instanceof InDatasourceManager);
		assertTrue(InstantiationHelper.getElementManager(context) instanceof XmlElementManager);
		assertTrue(InstantiationHelper.getOperationRules(context) instanceof InOperationRules);
		assertTrue(InstantiationHelper.getOverviewSorting(context) instanceof OverviewSorting);
	}

	@Test
	public void operationRulesKeepTheFirstViewOfEachSection() {
		OperationRules rules = InstantiationHelper.getOperationRules(context);
		Map<String, TextView> headings = new HashMap<>();
		TextView first = new TextView(context);
		// Three views are offered, the second under the same key as the first and the third under
		// "value1".
		rules.addGeneratedViewForListener(headings, 10, first, "value3");
		rules.addGeneratedViewForListener(headings, 11, new TextView(context), "value3");
		rules.addGeneratedViewForListener(headings, 12, new TextView(context), "value1");
		// Only one entry remains: the first view for "value3", not replaced by the second, and
		// none for "value1".
		assertEquals(1, headings.size());
		assertSame(first, headings.get("value3"));
	}
}
