/*
 * Reads and writes strings in a SharedPreferences file named after the app_name resource, through
 * one shared instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import dotcom.creativephotoposter.R;

public class PrefsHelper {

    public static String prefsName ;
    private static Context appContext;
    private static PrefsHelper instance;

    /**
     * Each call replaces the stored context and file name, even when the instance already exists,
     * so the latest caller's context is the one used.
     */
    public static PrefsHelper getInstance(Context con) {
        appContext = con;
        prefsName =  con.getString(R.string.app_name);
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    public String getString(String key) {
        if (appContext != null) {
            SharedPreferences prefs = appContext.getSharedPreferences(
                    prefsName, Context.MODE_PRIVATE);
            // A key that was never stored gives the empty string.
            return prefs.getString(key, "");
        } else
            return "";
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = appContext.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the call returns only after the file is saved.
        editor.commit();
    }
}
