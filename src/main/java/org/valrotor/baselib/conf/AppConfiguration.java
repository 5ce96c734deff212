/*
 * Supplies the default app settings, layout row ids and the activity and fragment classes through
 * getters that can be overridden. Only setContext stores state, and none of the getters shown
 * reads it.
 */
package org.valrotor.baselib.conf;

import android.content.Context;
import android.util.SparseIntArray;

import java.util.Map;

import org.valrotor.baselib.EntityDetailsActivity;
import org.valrotor.baselib.EntityListActivity;
import org.valrotor.baselib.R;
import org.valrotor.baselib.comparator.ListComparator;
import org.valrotor.baselib.fragments.EntityListFragment;
import org.valrotor.baselib.fragments.EntityWebDetailsFragment;

public class AppConfiguration {

	public static final String CLASS_ALIAS = "AppConfiguration";

	protected Context mContext = null;

	/**
	 * @param context the mContext to set
	 */
	public void setContext(final Context context) {
		this.mContext = context;
	}

	public boolean useSplashScreen() {
		return true;
	}

	public int getSplashScreenTimeOut() {
		return 3000;
	}

	public int getDatabaseVersion() {
		return 3;
	}

	public int[] getOverviewListRowIds() {
		// Row view ids in display order, two by default. A new array is built on each call, so
		// callers may change the one they get.
		final int[] rowIds = { R.id.overview_list_row1, R.id.overview_list_row2 };
		return rowIds;
	}

	/**
	 * The default ignores bridgeIndex.
	 */
	public int getListCompareType(final int bridgeIndex) {
		// NATURAL_COMPARISON makes ListComparator delegate to NaturalOrderComparator.
		return ListComparator.NATURAL_COMPARISON;
	}

	/**
	 * These four return Class objects, not instances, so callers decide how to start or create
	 * them.
	 */
	public Class<?> getDetailsActivity() {
		return EntityDetailsActivity.class;
	}

	public Class<?> getOverviewListActivity() {
		return EntityListActivity.class;
	}

	public Class<?> getOverviewListFragment() {
		return EntityListFragment.class;
	}

	public Class<?> getDetailsFragment() {
		return EntityWebDetailsFragment.class;
	}

	public Map<String, String> getDifferentLanguages() {
		// The default is null, not an empty map, so callers must check for null; the same holds
		// for getAllElementsString and getQuickNavButtons.
		return null;
	}

	public String getBase64EncodedPublicKey() {
		return "";
	}
	
	public boolean useSeparatedListAdapter() {
		return true;
	}
	
	public String getAllElementsString() {
		return null;
	}
	
	public SparseIntArray getQuickNavButtons() {
		return null;
	}

}
