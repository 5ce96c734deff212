package org.valrotor.baselib.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.valrotor.baselib.adapter.IOverviewListAdapter;
import org.valrotor.baselib.adapter.SeparatedHeaderAdapter;
import org.valrotor.baselib.conf.AppConfiguration;
import org.valrotor.baselib.conf.ComponentObjectFactory;
import org.valrotor.baselib.conf.InAppBillingConfiguration;
import org.valrotor.baselib.db.AbstractDatasourceManager;
import org.valrotor.baselib.db.DBHelper;
import org.valrotor.baselib.db.IElementsManager;
import org.valrotor.baselib.entities.IOverviewSorting;
import org.valrotor.baselib.fragments.IEntityDetailsFragment;
import org.valrotor.baselib.fragments.IEntityListFragment;
import org.valrotor.baselib.helper.GoogleAnalyticsHelper;
import org.valrotor.baselib.logging.AppLogger;
import org.valrotor.baselib.or.OperationRules;
import org.valrotor.elementscalculator.ElementsCalculatorManager;
import org.valrotor.elementscalculator.adapter.ElementsCalculatorAdapter;

/**
 * This class provides methods to retrieve components from the {@link ComponentObjectFactory}.
 * 
 */
public class InstantiationHelper {

	/**
	 * Retrieves an {@link AbstractDatasourceManager} object.
	 * @param context
	 * @return
	 */
	public static AbstractDatasourceManager getDatasourceManager(final Context context) {
		// The alias "DatasourceManager" is resolved by ComponentObjectFactory, and the class bound
		// to it must have a public constructor that takes a single Context, because that is the
		// only signature passed here.
		return (AbstractDatasourceManager)ComponentObjectFactory.getInstance(context).getObjectWithConstructorParameters("DatasourceManager", new Class<?>[] {Context.class}, new Object[] {context});
	}
	
	/**
	 * Retrieves a {@link DBHelper} object.
	 * @param context
	 * @return
	 */
	public static DBHelper getDbHelper(final Context context) {
		// Same contract as getDatasourceManager: the class behind "DBHelper" needs a (Context)
		// constructor.
		return (DBHelper)ComponentObjectFactory.getInstance(context).getObjectWithConstructorParameters("DBHelper", new Class<?>[] {Context.class}, new Object[] {context});
	}
	
	/**
	 * Returns an {@link AppConfiguration} object.
	 * @param context
	 * @return
	 */
	public static AppConfiguration getAppConfiguration(final Context context) {
		// Unlike most getters here, this uses getObject with no constructor arguments, so the
		// configuration class is created or fetched without a Context.
		AppConfiguration appConfig = (AppConfiguration)ComponentObjectFactory.getInstance(context).getObject("AppConfiguration");
		// The context is set after retrieval so later calls on the configuration can use it. Every
		// call overwrites it with the caller's context.
		appConfig.setContext(context);
		
		return appConfig;
	}
	
	/**
	 * Retrieves an {@link IElementsManager} object.
	 * @param context
	 * @return
	 */
	public static IElementsManager getElementManager(final Context context) {
		// The alias is "EntityManager", not "ElementsManager", so the factory binding must use
		// that exact key.
		return (IElementsManager)ComponentObjectFactory.getInstance(context).getObjectWithConstructorParameters("EntityManager", new Class<?>[] {Context.class}, new Object[] {context});
	}
	
	/**
	 * Retrieves a {@link GoogleAnalyticsHelper} object.
	 * @param context
	 * @return
	 */
	public static GoogleAnalyticsHelper getGoogleAnalyticsHelper(final Context context) {
		return (GoogleAnalyticsHelper)ComponentObjectFactory.getInstance(context).getObjectWithConstructorParameters("GoogleAnalyticsHelper", new Class<?>[] {Context.class}, new Object[] {context});
	}

	/**
	 * Retrieves a {@link IOverviewSorting} object.
	 * @param context
	 * @return
	 */
	public static IOverviewSorting getOverviewSorting(final Context context) {
		return (IOverviewSorting)ComponentObjectFactory.getInstance(context).getObjectWithConstructorParameters("OverviewSorting", new Class<?>[] {Context.class}, new Object[] {context});
	}

	/**
	 * Retrieves a {@link InAppBillingConfiguration} object.
	 * 
	 * @param context
	 * @return
	 */
	public static InAppBillingConfiguration getInAppBillingConfiguration(final Context context) {
		// Like the AppConfiguration lookup, this takes no constructor arguments, but no context is
		// set on the result afterwards.
		return (InAppBillingConfiguration)ComponentObjectFactory.getInstance(context).getObject("InAppBillingConfiguration");
	}

	/**
	 * Retrieves OperationRules instance
	 * @param context
	 * @return
	 */
	public static OperationRules getOperationRules(final Context context) {
		// This goes through getSingleton rather than getObject, so callers should expect one
		// shared OperationRules instance instead of a fresh one per call.
		return (OperationRules)ComponentObjectFactory.getInstance(context).getSingleton("OperationRules");
	}

	/**
	 * Instantiates an element details fragment.
	 * @param b
	 * @param appCtx
	 * @return the instantiated element details fragment
	 */
	public static IEntityDetailsFragment instantiateEntityDetailsFragment(final Bundle b, final Context appCtx) {
		IEntityDetailsFragment details = null;
		try {
			// The fragment class comes from the app configuration. newInstance needs it to have a
			// public no-argument constructor, and the cast needs it to implement
			// IEntityDetailsFragment and extend Fragment.
			final Class<?> detailsClass = getAppConfiguration(appCtx).getDetailsFragment();
			// Arguments are set right after construction, before the fragment is attached
			// anywhere, which is when Fragment.setArguments is allowed.
			details = (IEntityDetailsFragment)detailsClass.newInstance(); 
			((Fragment)details).setArguments(b);
		} catch (InstantiationException e) {
			AppLogger.logError("Could not instantiate details fragment class", e);
		} catch (IllegalAccessException e) {
			AppLogger.logError("Could not instantiate details fragment class", e);
		}
		
		// This is null if instantiation failed; the exception is only logged. A ClassCastException
		// from a misconfigured class is not caught and propagates.
		return details;
	}

	/**
	 * Instantiates an element list fragment.
	 * @param b
	 * @param appCtx
	 * @return the instantiated element list fragment
	 */
	public static IEntityListFragment instantiateEntityListFragment(final Bundle b, final Context appCtx) {
		IEntityListFragment overviewList = null;
		try {
			// The same rules as the details fragment apply: a public no-argument constructor,
			// IEntityListFragment, and a Fragment subclass.
			final Class<?> overviewListClass = getAppConfiguration(appCtx).getOverviewListFragment();
			overviewList = (IEntityListFragment) overviewListClass.newInstance(); 
			((Fragment)overviewList).setArguments(b);
		} catch (InstantiationException e) {
			AppLogger.logError("Could not instantiate details fragment class", e);
		} catch (IllegalAccessException e) {
			AppLogger.logError("Could not instantiate details fragment class", e);
		}
		
		// This is null if reflection failed, so callers must handle a missing list fragment.
		return overviewList;
	}
	
	/**
	 * Instantiates a list adapter.
	 * @param context
	 * @return
	 */
	public static IOverviewListAdapter instantiateListAdapter(final Context context) {
		// Unlike getDbHelper and similar calls, this passes a fourth argument, false, to the
		// factory.
		return (IOverviewListAdapter)ComponentObjectFactory.getInstance(context).getObjectWithConstructorParameters(
			"OverviewListAdapter", new Class<?>[] {Context.class}, new Object[] {context}, false);
	}
	
	/**
	 * Instantiates a {@link ElementsCalculatorManager}.
	 * 
	 * @param context
	 * @return the instantiated {@link ElementsCalculatorManager}
	 */
	public static ElementsCalculatorManager instantiateElementsCalculatorManager(final Context context) {
		// The factory key is taken from the class's own CLASS_ALIAS constant, so renaming that
		// constant changes which binding is looked up.
		return (ElementsCalculatorManager)ComponentObjectFactory.getInstance(context).getObjectWithConstructorParameters(ElementsCalculatorManager.CLASS_ALIAS, new Class<?>[] {Context.class}, new Object[] {context}, false);
	}

	/**
	 * Instantiates a {@link ElementsCalculatorAdapter}.
	 * 
	 * @param context
	 * @return the instantiated {@link ElementsCalculatorAdapter}
	 */
	public static ElementsCalculatorAdapter instantiateElementsCalculatorAdapter(final Context context) {
		return (ElementsCalculatorAdapter)ComponentObjectFactory.getInstance(context).getObjectWithConstructorParameters(ElementsCalculatorAdapter.CLASS_ALIAS, new Class<?>[] {Context.class}, new Object[] {context}, false);
	}

	/**
	 * Retrieves a {@link SeparatedHeaderAdapter} object.
	 * 
	 * @param context
	 * @return
	 */
	public static SeparatedHeaderAdapter getSeparatedHeaderAdapter(final Context context) {
		return (SeparatedHeaderAdapter)ComponentObjectFactory.getInstance(context).getObjectWithConstructorParameters("SeparatedHeaderAdapter", new Class<?>[] {Context.class}, new Object[] {context}, false);
	}

}
