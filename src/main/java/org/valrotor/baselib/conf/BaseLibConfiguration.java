/*
 * Turns short class aliases into fully qualified class names through a chain of exact,
 * case-sensitive string matches, and returns null for an unknown alias. ComponentObjectFactory
 * passes each alias it is asked for through here and then loads the returned name by reflection.
 */
package org.valrotor.baselib.conf;

public class BaseLibConfiguration {

	public String getObject(final String classAlias) {
		String ret = null;
		// The constant is the receiver of equals, so a null alias falls through every branch and
		// yields null without throwing.
		if (AppConfiguration.CLASS_ALIAS.equals(classAlias)) {
			ret = "org.valrotor.baselib.conf.AppConfiguration";
		} else if ("DBHelper".equals(classAlias)) {
			ret = "org.valrotor.baselib.db.DBHelper";
		} else if ("EntityManager".equals(classAlias)) {
			ret = "org.valrotor.baselib.db.DatabaseElementManager";
		} else if ("OperationRules".equals(classAlias)) {
			ret = "org.valrotor.baselib.or.OperationRules";
		} else if ("OverviewSorting".equals(classAlias)) {
			ret = "org.valrotor.baselib.entities.OverviewSorting";
		} else if ("GoogleAnalyticsHelper".equals(classAlias)) {
			ret = "org.valrotor.baselib.helper.GoogleAnalyticsHelper";
		} else if (InAppBillingConfiguration.CLASS_ALIAS.equals(classAlias)) {
			ret = "org.valrotor.baselib.conf.InAppBillingConfiguration";
		} else if ("OverviewListAdapter".equals(classAlias)) {
			// Alias and class differ here: OverviewListAdapter resolves to ElementListAdapter.
			ret = "org.valrotor.baselib.adapter.ElementListAdapter";
		} else if ("ElementsCalculatorManager".equals(classAlias)) {
			// These two names lie outside the baselib package, so those classes must be on the
			// classpath for the factory to load them.
			ret = "org.valrotor.elementscalculator.ElementsCalculatorManager";
		} else if ("ElementsCalculatorAdapter".equals(classAlias)) {
			ret = "org.valrotor.elementscalculator.adapter.ElementsCalculatorAdapter";
		} else if ("SeparatedHeaderAdapter".equals(classAlias)) {
			ret = "org.valrotor.baselib.adapter.SeparatedHeaderAdapter";
		}
		return ret;
	}

}
