package unnamed;

import android.content.Context;
import android.util.Log;

import java.net.URLEncoder;

public class FeedbackSender {


    /**
     * Sends the feedback and does not wait for it. Only the response is logged; errors are
     * dropped, and the caller gets no result.
     */
    public void sendFeedback(String rates, String desc, Context context) {
        try {
            // String.valueOf turns a null argument into the text "null" before UTF-8 encoding.
            // appId is appended without encoding.
            String Query = "?feedback_rates=" + URLEncoder.encode(String.valueOf(rates), "UTF-8")
                    + "&feedback_desc=" + URLEncoder.encode(String.valueOf(desc), "UTF-8")
                    + "&app_id=" + AppConfig.appId;
            String url = "http://feedback.example/exit/feedback" + Query;
            le requestQueue = lx.a(context);
            Log.e("url registration", " " + url);
            lw req = new lw(1, url,
                    new lf.b<String>() {

                        @Override
                        public void a(String response) {
                            Log.e("response" , " "+response);
                        }
                    }, new lf.a() {
                @Override
                public void a(lk error) {

                }
            });
            // A 30000 timeout, 1 and 1.0f are passed as the request's retry policy.
            kv retryPolicy =
                    new kv(30000,
                            1,
                            1.0f);
            req.a(retryPolicy);
            requestQueue.a(req);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
