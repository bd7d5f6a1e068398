/*
 * Keeps the project-selection dialog's choices in a private SharedPreferences file separate from
 * the global one: whether remote projects are shown, the sort criterion and the sort order.
 * Setters save with apply(), so new values can be read at once and are written to disk in the
 * background. Getters fall back to showing remote projects, sorting by local date, in descending
 * order.
 */
package ro.cyratia.surveyor.data;

import android.content.Context;
import android.content.SharedPreferences;

import ro.cyratia.surveyor.MyApplication;

/**
 * Single interface to store the project selection dialog preferences.
 */
public class LocalPreferencesProjectSelect {

    private static final String PREFERENCES_FILE_KEY = "ro.cyratia.surveyor.PROJECT_SELECT_PREFS";

    //keys
    private static final String PREF_SHOW_REMOTE = "show_remote";
    private static final String PREF_SORT_CRITERIA = "sort_criteria";
    private static final String PREF_SORT_ORDER = "sort_order";

    private final SharedPreferences preferences = MyApplication
            .getAppContext()
            .getSharedPreferences(PREFERENCES_FILE_KEY, Context.MODE_PRIVATE);

    public void setShowRemote(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_SHOW_REMOTE, value);
        editor.apply();
    }

    public boolean getShowRemote() {
        return preferences.getBoolean(PREF_SHOW_REMOTE, true);
    }

    /**
     * Sort criterion values; setSortCriteria stores any int without checking it against these.
     */
    public static final int CRITERIA_LOCAL_DATE = 0;
    public static final int CRITERIA_CLOUD_DATE = 1;

    public void setSortCriteria(int criteria) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREF_SORT_CRITERIA, criteria);
        editor.apply();
    }

    public int getSortCriteria() {
        return preferences.getInt(PREF_SORT_CRITERIA, CRITERIA_LOCAL_DATE);
    }

    /**
     * Sort order values; setSortOrder also stores any int, and an unset order reads as descending.
     */
    public static final int SORT_ASCENDING = 0;
    public static final int SORT_DESCENDING = 1;

    public void setSortOrder(int order) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREF_SORT_ORDER, order);
        editor.apply();
    }

    public int getSortOrder() {
        return preferences.getInt(PREF_SORT_ORDER, SORT_DESCENDING);
    }
}
