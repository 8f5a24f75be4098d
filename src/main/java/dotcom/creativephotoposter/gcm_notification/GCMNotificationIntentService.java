/*
 * Turns incoming push-message extras into notifications, a dialog activity or an ad refresh,
 * running on the IntentService worker thread after GcmBroadcastReceiver hands it a wakeful intent.
 * onHandleIntent passes non-empty extras to handleMessage, which branches on the "type" extra.
 * Type "0" posts a custom-layout notification that opens the "play_link" URL; type "1" posts one
 * with collapsed and expanded layouts and also starts DailogActivity; any other value triggers
 * fetchAds. fetchAds loads the ad list with Volley into the shared AppConfig.splashAds list,
 * starts one downloadBanner request per entry and starts ChatHeadService. Both notification
 * branches draw ids from the static notificationId counter.
 */
package dotcom.creativephotoposter.gcm_notification;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import dotcom.creativephotoposter.Activities.DailogActivity;
import dotcom.creativephotoposter.R;
import dotcom.creativephotoposter.service.ChatHeadService;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CloudMessaging;
import unnamed.AppConfig;
import unnamed.ImageRequest;
import unnamed.AdBanner;

public class GCMNotificationIntentService extends IntentService {

    /**
     * Id for the next posted notification, cycling 1 to 20 and shared by both notification
     * branches. Posting with an id that is still shown replaces that notification, so at most 20
     * of these are visible at once.
     */
    public static int notificationId = 1;
    /**
     * Holds the latest banner request; each downloadBanner call overwrites it, and the queue keeps
     * its own reference to every request.
     */
    private ImageRequest imageRequest;
    public static int notificationBaseId = 111222;

    /**
     * The name given to IntentService names its worker thread, on which onHandleIntent runs one
     * intent at a time.
     */
    public GCMNotificationIntentService() {
        super("GcmIntentService");
    }


    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        CloudMessaging gcm = CloudMessaging.getInstance(this);

        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        gcm.getMessageType(intent);

        // An empty bundle skips handling entirely, but the wakeful intent is still completed
        // below.
        if (!extras.isEmpty()) {
            handleMessage(getApplicationContext(), extras);

            Log.i("GCMIntentService", "Received: " + extras.toString());
        }
        // Releases the wake lock taken by GcmBroadcastReceiver.startWakefulService. It must run on
        // every path, so it sits after the branch. The ad request started by fetchAds finishes
        // asynchronously, after this point.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void handleMessage(Context context, Bundle bundle) {
        Log.i("trace", "handleMessage:  DEVICE_ID" + bundle);

        // Only the exact string "0" selects this branch. If any of play_link, icon or app_name is
        // missing, nothing is shown and fetchAds is not called either.
        if (bundle.getString("type") != null && bundle.getString("type").equals("0")) {
            if (bundle.getString("play_link") != null && bundle.getString("icon") != null && bundle.getString("app_name") != null) {

                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
                try {
                    // downloadBitmap makes a blocking network call, which is allowed here because
                    // onHandleIntent runs off the main thread. It returns null when the URL is bad
                    // or unreachable.
                    remoteViews.setImageViewBitmap(R.id.imagenotileft, downloadBitmap(bundle.getString("icon")));
                    // A non-empty "send_icon" URL supplies the right-hand image; a missing or
                    // empty one falls back to the bundled download icon.
                    if (bundle.getString("send_icon") != null && !bundle.getString("send_icon").equals("")) {
                        remoteViews.setImageViewBitmap(R.id.imagenotiright, downloadBitmap(bundle.getString("send_icon")));
                    } else {
                        remoteViews.setImageViewResource(R.id.imagenotiright, R.mipmap.download);
                    }

                    remoteViews.setTextViewText(R.id.title, bundle.getString("app_name"));
                    remoteViews.setTextViewText(R.id.text, bundle.getString("message"));
                    // A non-empty "icon_title" replaces the message text in the collapsed layout.
                    // The two views are toggled as a pair so only one of them shows.
                    if (bundle.getString("icon_title") != null && !bundle.getString("icon_title").equals("")) {
                        remoteViews.setViewVisibility(R.id.iconTitle, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.text, View.GONE);
                        remoteViews.setTextViewText(R.id.iconTitle, bundle.getString("icon_title"));
                    } else {
                        remoteViews.setViewVisibility(R.id.iconTitle, View.GONE);
                        remoteViews.setViewVisibility(R.id.text, View.VISIBLE);
                    }

                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    String url = bundle.getString("play_link");

                    Intent appLinkIntent = new Intent(Intent.ACTION_VIEW);
                    appLinkIntent.setData(Uri.parse(url));
                    // PendingIntents match on the intent's action and data, so a repeated
                    // play_link reuses the earlier one, with its extras updated by
                    // FLAG_UPDATE_CURRENT. A different link gets a new one.
                    PendingIntent pendingAppLinkIntent = PendingIntent.getActivity(this, 0, appLinkIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // The vibrate pattern alternates off and on times: wait 100 ms, vibrate 250
                    // ms, pause 100 ms, vibrate 250 ms. Auto-cancel removes the notification once
                    // it is tapped.
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                            .setSound(sound).setVibrate(new long[]{100, 250, 100, 250})
                            .setSmallIcon(R.drawable.notification_icon)
                            .setTicker(bundle.getString("app_name")).setAutoCancel(true)
                            .setContentIntent(pendingAppLinkIntent).setContent(remoteViews);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    Log.e("random", " " + notificationId);
                    // The counter only advances after a successful notify. If any step above
                    // throws, the Throwable is caught and the same id is used next time.
                    notificationManager.notify(notificationId, mBuilder.build());
                    // Worked cycle: after posting with id 19 the counter becomes 20, and after
                    // posting with 20 it wraps back to 1.
                    if (notificationId != 20) {
                        notificationId++;
                    } else {
                        notificationId = 1;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }
        } else if (bundle.getString("type") != null && bundle.getString("type").equals("1")) {
            // Type "1" requires is_update, play_link, icon, app_name and icon_title to be present.
            // Without them neither the notification nor the activity launch happens.
            if (bundle.getString("is_update") != null && bundle.getString("play_link") != null && bundle.getString("icon") != null && bundle.getString("app_name") != null && bundle.getString("is_update") != null && bundle.getString("icon_title") != null) {

                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
                // This second layout is attached as the expanded view further down, while
                // remoteViews stays the collapsed view.
                RemoteViews remoteViewsMini = new RemoteViews(getPackageName(), R.layout.notification_big_layout);


                try {
                    remoteViews.setImageViewBitmap(R.id.imagenotileft, downloadBitmap(bundle.getString("icon")));
                    if (bundle.getString("send_icon") != null && !bundle.getString("send_icon").equals("")) {
                        remoteViews.setImageViewBitmap(R.id.imagenotiright, downloadBitmap(bundle.getString("send_icon")));
                    } else {
                        remoteViews.setImageViewResource(R.id.imagenotiright, R.mipmap.download);
                    }
                    remoteViews.setTextViewText(R.id.title, bundle.getString("app_name"));
                    remoteViews.setTextViewText(R.id.text, bundle.getString("message"));

                    if (bundle.getString("icon_title") != null && !bundle.getString("icon_title").equals("")) {
                        remoteViews.setViewVisibility(R.id.iconTitle, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.text, View.GONE);
                        remoteViews.setTextViewText(R.id.iconTitle, bundle.getString("icon_title"));
                    } else {
                        remoteViews.setViewVisibility(R.id.iconTitle, View.GONE);
                        remoteViews.setViewVisibility(R.id.text, View.VISIBLE);
                    }

                    // expanded (big) layout
                    remoteViewsMini.setImageViewBitmap(R.id.imagenotileft, downloadBitmap(bundle.getString("icon")));
                    if (bundle.getString("send_icon") != null && !bundle.getString("send_icon").equals("")) {

                    }
                    // Unlike the collapsed layout, the expanded one keeps the message text visible
                    // even when the icon title is shown.
                    remoteViewsMini.setTextViewText(R.id.title, bundle.getString("app_name"));
                    remoteViewsMini.setTextViewText(R.id.text, bundle.getString("message"));
                    if (bundle.getString("icon_title") != null && !bundle.getString("icon_title").equals("")) {
                        remoteViewsMini.setViewVisibility(R.id.iconTitle, View.VISIBLE);
                        remoteViewsMini.setTextViewText(R.id.iconTitle, bundle.getString("icon_title"));
                    } else {
                        remoteViewsMini.setViewVisibility(R.id.iconTitle, View.GONE);
                    }

                    // is_update is known to be non-null from the guard above. Only the exact value
                    // "update" picks the update label and upload icon; every other value shows the
                    // download variant.
                    if (bundle.getString("is_update").equals("update")) {
                        remoteViewsMini.setTextViewText(R.id.txtUpdate, "Update This App");
                        remoteViewsMini.setImageViewResource(R.id.imagenotiright, R.mipmap.upload);
                    } else {
                        remoteViewsMini.setTextViewText(R.id.txtUpdate, "Download This App");
                        remoteViewsMini.setImageViewResource(R.id.imagenotiright, R.mipmap.download);
                    }

                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    String url = bundle.getString("play_link");

                    Intent appLinkIntent = new Intent(Intent.ACTION_VIEW);
                    appLinkIntent.setData(Uri.parse(url));
                    PendingIntent pendingAppLinkIntent = PendingIntent.getActivity(this, 0, appLinkIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // Maximum priority applies to this branch only. Its custom big content view is
                    // what the user sees when the notification is expanded.
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(this)
                                    .setSound(sound).setVibrate(new long[]{100, 250, 100, 250})
                                    .setSmallIcon(R.drawable.notification_icon)
                                    .setTicker(bundle.getString("app_name"))
                                    .setAutoCancel(true).setContentIntent(pendingAppLinkIntent).setPriority(Notification.PRIORITY_MAX)
                                    .setContent(remoteViews).setCustomBigContentView(remoteViewsMini);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    Log.e("random", " " + notificationId);
                    // Posting the notification and advancing the counter follow the same
                    // wrap-at-20 rule as the type "0" branch.
                    notificationManager.notify(notificationId, mBuilder.build());

                    if (notificationId != 20) {
                        notificationId++;
                    } else {
                        notificationId = 1;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }


                // This launch sits outside the try, so the dialog still opens when building or
                // posting the notification failed. It receives the same payload values under its
                // own extra keys.
                Intent createActivity = new Intent(this, DailogActivity.class);

                createActivity.putExtra("app_name", bundle.getString("app_name"));
                createActivity.putExtra("update", bundle.getString("is_update"));
                createActivity.putExtra("tagLine", bundle.getString("icon_title"));
                createActivity.putExtra("message", bundle.getString("message"));
                createActivity.putExtra("icon_link", bundle.getString("icon"));
                createActivity.putExtra("app_link", bundle.getString("play_link"));
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
                // context rather than from an activity.
                createActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(createActivity);

            }
        } else {
            // Reached for any "type" other than "0" or "1", including a missing one.
            fetchAds(this);
        }
    }

    /**
     * Builds a fresh Volley queue per call. Errors during setup are printed and swallowed, and
     * response handling happens later in the listener callbacks.
     */
    public void fetchAds(final Context context) {
        try {
            RequestQueue queue = Volley.newRequestQueue(context);
            // The endpoint is AppConfig.baseUrl followed by "/ads/" and AppConfig.appId. It is
            // sent as a GET with an empty JSON object passed as the request body.
            String url = AppConfig.baseUrl + "/ads/" + AppConfig.appId;
            Log.e("url", " " + url);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                Log.e("reponse", response.toString());
                                // getString throws if "status" is absent, which jumps to the catch
                                // below. In that case no ads are parsed and ChatHeadService is not
                                // started.
                                AppConfig.adsStatus = response.getString("status");
                                if (AppConfig.adsStatus != null && AppConfig.adsStatus.equals("true")) {
                                    // The list is parsed only while splashAds is empty, so once it
                                    // holds ads, later responses refresh adsStatus but add no
                                    // banners.
                                    if (AppConfig.splashAds.size() <= 0) {
                                        JSONArray jsonArray = response.getJSONArray("data");
                                        AppConfig.splashAds.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Each element of "data" can yield up to six banners,
                                            // from the slot pairs ads_link/banner through
                                            // ads_link5/banner5. A slot is skipped when its link
                                            // or banner is empty, or when the link contains this
                                            // app's package name.
                                            if (!jsonArray.getJSONObject(i).getString("ads_link").equals("") && !jsonArray.getJSONObject(i).getString("banner").equals("") && !jsonArray.getJSONObject(i).getString("ads_link").contains(getPackageName())) {
                                                AdBanner adBanner = new AdBanner();
                                                adBanner.setLink(jsonArray.getJSONObject(i).getString("ads_link"));
                                                // Only the first slot sets a name; banners from the
                                                // numbered slots carry just a link and a banner URL.
                                                adBanner.setName(jsonArray.getJSONObject(i).getString("ads_name"));
                                                // Banner paths are relative. A "banner" value of
                                                // "b.png" becomes AppConfig.bannerUrl + "b.png".
                                                adBanner.setBannerUrl(AppConfig.bannerUrl + jsonArray.getJSONObject(i).getString("banner"));
                                                AppConfig.splashAds.add(adBanner);
                                            }
                                            // Each getString here throws if its key is missing,
                                            // aborting the loop. Banners added before that point
                                            // stay in the list, but their downloads and
                                            // ChatHeadService are never started.
                                            if (!jsonArray.getJSONObject(i).getString("ads_link1").equals("") && !jsonArray.getJSONObject(i).getString("banner1").equals("") && !jsonArray.getJSONObject(i).getString("ads_link1").contains(getPackageName())) {
                                                AdBanner adBanner = new AdBanner();
                                                adBanner.setLink(jsonArray.getJSONObject(i).getString("ads_link1"));
                                                adBanner.setBannerUrl(AppConfig.bannerUrl + jsonArray.getJSONObject(i).getString("banner1"));
                                                AppConfig.splashAds.add(adBanner);
                                            }
                                            if (!jsonArray.getJSONObject(i).getString("ads_link2").equals("") && !jsonArray.getJSONObject(i).getString("banner2").equals("") && !jsonArray.getJSONObject(i).getString("ads_link2").contains(getPackageName())) {
                                                AdBanner adBanner = new AdBanner();
                                                adBanner.setLink(jsonArray.getJSONObject(i).getString("ads_link2"));
                                                adBanner.setBannerUrl(AppConfig.bannerUrl + jsonArray.getJSONObject(i).getString("banner2"));
                                                AppConfig.splashAds.add(adBanner);
                                            }
                                            if (!jsonArray.getJSONObject(i).getString("ads_link3").equals("") && !jsonArray.getJSONObject(i).getString("banner3").equals("") && !jsonArray.getJSONObject(i).getString("ads_link3").contains(getPackageName())) {
                                                AdBanner adBanner = new AdBanner();
                                                adBanner.setLink(jsonArray.getJSONObject(i).getString("ads_link3"));
                                                adBanner.setBannerUrl(AppConfig.bannerUrl + jsonArray.getJSONObject(i).getString("banner3"));
                                                AppConfig.splashAds.add(adBanner);
                                            }
                                            if (!jsonArray.getJSONObject(i).getString("ads_link4").equals("") && !jsonArray.getJSONObject(i).getString("banner4").equals("") && !jsonArray.getJSONObject(i).getString("ads_link4").contains(getPackageName())) {
                                                AdBanner adBanner = new AdBanner();
                                                adBanner.setLink(jsonArray.getJSONObject(i).getString("ads_link4"));
                                                adBanner.setBannerUrl(AppConfig.bannerUrl + jsonArray.getJSONObject(i).getString("banner4"));
                                                AppConfig.splashAds.add(adBanner);
                                            }
                                            if (!jsonArray.getJSONObject(i).getString("ads_link5").equals("") && !jsonArray.getJSONObject(i).getString("banner5").equals("") && !jsonArray.getJSONObject(i).getString("ads_link5").contains(getPackageName())) {
                                                AdBanner adBanner = new AdBanner();
                                                adBanner.setLink(jsonArray.getJSONObject(i).getString("ads_link5"));
                                                adBanner.setBannerUrl(AppConfig.bannerUrl + jsonArray.getJSONObject(i).getString("banner5"));
                                                AppConfig.splashAds.add(adBanner);
                                            }
                                            // When several elements carry a non-null "ad_icon",
                                            // the last one processed wins.
                                            if (!jsonArray.getJSONObject(i).isNull("ad_icon")) {
                                                AppConfig.adIconUrl = AppConfig.bannerUrl + jsonArray.getJSONObject(i).getString("ad_icon");
                                            }
                                        }
                                        if (AppConfig.splashAds != null && AppConfig.splashAds.size() > 0) {
                                            // The loop index is passed along so each download
                                            // writes back to the matching entry of splashAds.
                                            for (int i = 0; i < AppConfig.splashAds.size(); i++) {
                                                downloadBanner(AppConfig.splashAds.get(i).getBannerUrl(), i);
                                            }
                                        }
                                    }
                                    // This check repeats the one above, so the chat head service
                                    // also starts when the ads were already loaded earlier.
                                    if (AppConfig.adsStatus != null && AppConfig.adsStatus.equals("true")) {
                                        Intent chatHeadService = new Intent(GCMNotificationIntentService.this, ChatHeadService.class);
                                        startService(chatHeadService);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network or HTTP failures only log here. adsStatus and splashAds keep their
                    // previous values.
                    Log.e("Error", "Error: " + error.getMessage());
                }
            }
            );
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one banner image asynchronously on its own new queue and stores the decoded bitmap
     * on the splashAds entry at index. It relies on that list not being reordered or cleared
     * before the response arrives.
     */
    private void downloadBanner(String image, final int index) {
        RequestQueue queue = Volley.newRequestQueue(this, new HurlStack());
        imageRequest = new
                ImageRequest(Request.Method.GET, image, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(
                    byte[] response) {
                try {
                    if (response != null) {
                        // decodeByteArray returns null for bytes it cannot decode, so such a
                        // banner ends up with a null bitmap.
                        AppConfig.splashAds.get(index).setBitmap(BitmapFactory.decodeByteArray(response, 0, response.length));
                    }
                } catch (Exception e) {
                    Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {//Handle Error
                // networkResponse is null when no HTTP response was received, such as on a
                // timeout, so the log then shows "null".
                Log.e("Tag", "Volley error: "
                        + error.getMessage() + ", code: " + error.networkResponse);
            }
        }, null);
        queue.add(imageRequest);

    }

    /**
     * Blocking download used by the notification branches on the worker thread. It must not be
     * called on the main thread.
     */
    public Bitmap downloadBitmap(String url) {
        //--------------------
        //   BASIC FUNCTION:
        //--------------------
        // - downloads the image at the given url
        // - returns the downloaded image

        Bitmap bitmap = null;
        // A malformed URL (MalformedURLException) or any connection or read failure is an
        // IOException, logged here, and the method then returns null.
        try {
            // Download Image from URL
            URL imageUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();

            BitmapFactory.decodeStream(connection.getInputStream());
            // decodeStream also yields null when the bytes are not an image, so callers can
            // receive null without an exception.
            bitmap = BitmapFactory.decodeStream(imageUrl.openConnection().getInputStream());
        } catch (IOException e) {
            Log.i("trace", "getBitmapFromURL: " + e);
            e.printStackTrace();
        }
        return bitmap;
    }

}
