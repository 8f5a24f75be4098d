package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import dotcom.creativephotoposter.R;

public class PrefsHelper2 {

    public static String prefsName ;
    private static Context appContext;
    private static PrefsHelper2 instance;

    public static PrefsHelper2 getInstance(Context con) {
        appContext = con;
        prefsName =  con.getString(R.string.app_name);
        if (instance == null) {
            instance = new PrefsHelper2();
        }
        return instance;
    }

    public String getString2(String key) {
        if (appContext != null) {
            SharedPreferences prefs = appContext.getSharedPreferences(
                    prefsName, Context.MODE_PRIVATE);
            return prefs.getString(key, "");
        } else
            return "";
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = appContext.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
