/*
 * Sends one feedback rating and description as a fire-and-forget Volley POST. Both values are
 * URL-encoded as UTF-8 into the query string, followed by AppConfig.appId. The response is only
 * logged and all errors are swallowed, so callers get no result.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.URLEncoder;

public class FeedbackSender {


    public void sendFeedback(String rates, String desc, Context context) {
        try {
            // String.valueOf turns a null argument into the text null before encoding. appId is
            // appended without encoding.
            String Query = "?feedback_rates=" + URLEncoder.encode(String.valueOf(rates), "UTF-8")
                    + "&feedback_desc=" + URLEncoder.encode(String.valueOf(desc), "UTF-8")
                    + "&app_id=" + AppConfig.appId;
            String url = "http://feedback.example/exit/feedback" + Query;
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            Log.e("url registration", " " + url);
            StringRequest req = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.e("response" , " "+response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // A 30 s timeout, one retry and a backoff multiplier of 1.0 give the retry a 30 s
            // timeout too, so a request can take about a minute to fail.
            DefaultRetryPolicy retryPolicy =
                    new DefaultRetryPolicy(30000,
                            1,
                            1.0f);
            req.setRetryPolicy(retryPolicy);
            requestQueue.add(req);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
