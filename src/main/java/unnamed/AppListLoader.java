/*
 * Fetches one page of app-list configuration as JSON with a Volley GET and hands the parsed
 * entries to the calling Context, which must implement Callback. fetchConfig builds the URL from
 * AppConfig.baseUrl, the page name and AppConfig.appId. On success it saves the raw JSON under a
 * key chosen by isExit, copies two links into AppConfig, and passes on the parsed "data" array.
 * Request errors and missing fields report null items instead.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListLoader {

    /**
     * isExit echoes the flag given to fetchConfig, so one implementer can tell the two requests
     * apart. items is null whenever anything failed.
     */
    public interface Callback {
        void onResult(ArrayList<AppItem> items, boolean isExit);
    }

    private PrefsHelper storage;
    Callback callback;

    /**
     * Reads application_name, application_link and icon_link from each object in order. An empty
     * array gives an empty list, but any element missing a key makes the whole result null rather
     * than a partial list.
     */
    public ArrayList<AppItem> parseApps(JSONArray array) {
        ArrayList<AppItem> result = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                AppItem item = new AppItem();
                item.setName(array.getJSONObject(i).getString("application_name"));
                item.setLink(array.getJSONObject(i).getString("application_link"));
                item.setIconLink(array.getJSONObject(i).getString("icon_link"));
                result.add(item);
            }
        } catch (Exception exception) {
            result = null;
        }
        return result;
    }

    public void fetchConfig(final Context context, String page_name, final boolean isExit) {
        // storage is assigned before the request is queued, because the response listener writes
        // through it.
        storage = PrefsHelper.getInstance(context);
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            String url = AppConfig.baseUrl + "/" + page_name + "/" + AppConfig.appId;
            Log.e("dana url", " " + url);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url,
                    new JSONObject(), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.e("response", response.toString());

                        if (response != null) {
                            if(isExit)
                            {
                                // The raw JSON is saved before any field is read, so it is stored
                                // even when the fields below are missing and the callback then
                                // gets null.
                                storage.putString("exit_json" ,response.toString());
                            }
                            else {
                                storage.putString("splash1_json" ,response.toString());
                            }
                            // These are static fields, overwritten by whichever response arrives
                            // last.
                            AppConfig.privacyLink = response.getString("privacy_link");
                            AppConfig.storeUrl = response.getString("ac_link");
                            JSONArray array = response.getJSONArray("data");

                            // getJSONArray throws rather than returning null for a missing data
                            // key, so that case lands in the catch below and reports null.
                            if (array != null) {
                                callback = (Callback) context;
                                callback.onResult(parseApps(array), isExit);
                            }
                        } else {
                            callback = (Callback) context;
                            callback.onResult(null, isExit);
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback = (Callback) context;
                        callback.onResult(null, isExit);
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());
                    callback = (Callback) context;
                    callback.onResult(null, isExit);
                }
            });
            requestQueue.add(req);
        } catch (Exception e) {
            e.printStackTrace();
            callback = (Callback) context;
            callback.onResult(null, isExit);
        }
    }
}
