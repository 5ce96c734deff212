package org.valrotor.baselib.db;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Save and load shared preferences.
 * 
 * 
 */
public class SharedPrefManager {

    /** Flagging of things */
    private static final String HAS_LICENCED = "licenced";
    /** Overview sorting */
    private static final String OVERVIEW_SORTING_INDEX = "overview.sorting.index";
    private static final String CURRENT_LANGUAGE = "current.language";

    /**
     * Flags if licence has accepted.
     * 
     * @param parent
     *            activity
     * @return
     */
    public static boolean hasLicenceAccepted(final Activity parent) {
        SharedPreferences settings = openRead(parent);

        return settings.getBoolean(HAS_LICENCED, false);
    }

    /**
     * Flags licence as accepted.
     * 
     * @param parent
     *            activity
     */
    public static void licenceAccepted(final Activity parent) {
        SharedPreferences.Editor editor = openWrite(parent);

        editor.putBoolean(HAS_LICENCED, true);
        editor.commit();
    }

    /**
     * Returns the overview sorting
     * 
     * @param parent
     *            activity
     * @return overview sorting
     */
    public static int getOverviewSortingIndex(final Activity parent) {
        SharedPreferences settings = openRead(parent);

        return settings.getInt(OVERVIEW_SORTING_INDEX, 0);
    }

    /**
     * Sets the overview sorting
     * 
     * @param parent
     *            activity
     * @param index
     *            overview sorting
     */
    public static void setOverviewSortingIndex(final Activity parent, final int index) {
        SharedPreferences.Editor editor = openWrite(parent);
        editor.putInt(OVERVIEW_SORTING_INDEX, index);
        editor.commit();
    }

    /**
     * Opens settings to write to them
     * 
     * @param parent
     *            activity
     * @return editor to open preferences
     */
    private static SharedPreferences.Editor openWrite(final Activity parent) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(parent);

        return settings.edit();
    }

    /**
     * Opens settings to read from them.
     * 
     * @param context
     *            application instance
     * @return shared preferences ready to read
     */
    private static SharedPreferences openRead(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Sets the current language
     * 
     * @param activity
     * @param language
     *            code
     */
    public static void setCurrentLanguage(final Activity activity, final String language) {
        SharedPreferences.Editor editor = openWrite(activity);
        editor.putString(CURRENT_LANGUAGE, language);
        editor.commit();
    }

    public static String getCurrentLanguage(final Context context) {
        return openRead(context).getString(CURRENT_LANGUAGE, "de");


    }
}
