/*
 * Registers a device token with the backend in the background, and execute must be called with the
 * token string as its first argument. doInBackground passes the token to registerToken, which
 * sends AppConfig.appId and the token as a form-encoded POST. It keeps the HTTP status and parses
 * the reply body into responseJson. The result is always null, and onPostExecute hands it to
 * handleResult, which only calls the base implementation.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TokenRegistrationTask extends AsyncTask{
    private String serverUrl ="http://api.example/service/storeGCM/photo_apps";
    int statusCode; //   to get the status of the request from server
    InputStream responseStream; // used to read the value of WebResponse
    JSONObject responseJson;
    Context context;

    public TokenRegistrationTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The first argument is cast to String, so a missing or non-string argument fails here on
        // the background thread.
        return registerToken((String) objects[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((Void)o);
    }
    protected Void registerToken(String... params) {
        String regId = params[0];
        Log.i("Token", "Registering device token");
        org.apache.http.client.HttpClient httpclient = new org.apache.http.impl.client.DefaultHttpClient();
        //    HTTP POST request that registers the device token with the server
        org.apache.http.client.methods.HttpPost httppost = new org.apache.http.client.methods.HttpPost(serverUrl);
        org.apache.http.HttpResponse response;
        try {
//            Adding the Required Key and Values for the Post Request.
            List<NameValuePair> nameValuePairs =new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("app_id", AppConfig.appId));
            nameValuePairs.add(new BasicNameValuePair("device_token",regId));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Any failure while building or sending the request is logged and ends the task,
            // leaving statusCode at 0 if no earlier run set it.
            response = httpclient.execute(httppost);
            statusCode = response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            return  null;
        }
        try {
            responseStream = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    responseStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                System.out.println(sb);
            }

            responseStream.close();
            // A body that is not a JSON object leaves responseJson unassigned, and read or parse
            // errors are dropped silently.
            responseJson = new JSONObject(sb.toString());
        } catch (Exception e) {
        }
        return  null;
    }

    protected void handleResult(Void aVoid) {
        // AsyncTask's base onPostExecute does nothing, so the result reaches no caller.
        super.onPostExecute(aVoid);
    }

}
