/*
 * Implements an exit confirmation screen. Yes returns RESULT_OK and No just finishes, while the
 * back key is ignored, so a button must be used. A grid of other apps is filled from
 * AppConfig.moreApps if already loaded; otherwise it is fetched remotely, with results arriving in
 * onResult, or parsed from JSON cached under exit_json when offline. When online and ads are
 * enabled, a full-screen banner dialog for the ad at SplashActivity.adPosition is shown. Closing
 * it advances that shared position. A connectivity receiver is registered in onResume and
 * unregistered in onPause.
 */
package dotcom.creativephotoposter.Activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import dotcom.creativephotoposter.R;
import dotcom.creativephotoposter.global.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppItem;
import unnamed.AppListAdapter;
import unnamed.AppListLoader;
import unnamed.PrefsHelper;

public class ExitActivity extends AppCompatActivity implements AppListLoader.Callback {
    LinearLayout yesButton, noButton;
    RecyclerView appList;
    AppListAdapter appListAdapter;
    GridLayoutManager appLayoutManager;
    ImageView closeIcon, bannerImage;
    AppListLoader appListLoader;
    private PrefsHelper prefsHelper;
    private BroadcastReceiver networkReceiver;
    private boolean pendingExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        appListLoader = new AppListLoader();
        prefsHelper = PrefsHelper.getInstance(this);

        noButton = (LinearLayout) findViewById(R.id.no);
        yesButton = (LinearLayout) findViewById(R.id.yes);
        appList = (RecyclerView) findViewById(R.id.rvAppList);
        appList.setHasFixedSize(true);
        // Stays hidden until showAppList receives a list, so an empty or failed load leaves no
        // blank grid.
        appList.setVisibility(View.GONE);

        appLayoutManager = new GridLayoutManager(this, 3);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK tells the starting activity the user confirmed exit; the No button
                // finishes without setting a result.
                setResult(RESULT_OK);
                finish();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Uses the apps already held in AppConfig first, then the network, then the cached JSON;
        // this same order is repeated in loadApps.
        if (AppConfig.moreApps.size() > 0) {
            showAppList(AppConfig.moreApps);
        } else {
            if (AppConfig.isNetworkAvailable(ExitActivity.this)) {
                loadAppsRemote();
            } else {
                parseExitJson(prefsHelper.getString("exit_json"));
            }
        }

        // The ad dialog needs network, adsStatus exactly "true", at least one splash ad, and a
        // non-empty banner URL at the current position.
        if (AppConfig.isNetworkAvailable(this) && AppConfig.adsStatus != null && AppConfig.adsStatus.matches("true")) {
            if (AppConfig.splashAds != null && AppConfig.splashAds.size() > 0) {
                if (!AppConfig.splashAds.get(SplashActivity.adPosition).getBannerUrl().matches("")) {
                    showAdDialog();
                }
            }
        }

    }

    private void showAdDialog() {
        // Theme_Translucent plus setLayout to the screen's pixel size makes the dialog cover the
        // whole display over a see-through background.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int screenHeight = metrics.heightPixels;
        final int screenWidth = metrics.widthPixels;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_ad);
        dialog.getWindow().setLayout(screenWidth, screenHeight);
        dialog.setCanceledOnTouchOutside(true);
        bannerImage = (ImageView) dialog.findViewById(R.id.set_banner);

        // Uses a bitmap already stored on the ad if one exists; otherwise Glide loads the banner
        // from its URL.
        if (AppConfig.splashAds.get(SplashActivity.adPosition).getBitmap() != null) {
            bannerImage.setImageBitmap(AppConfig.splashAds.get(SplashActivity.adPosition).getBitmap());
        } else {
            Glide.with(getApplicationContext()).load(AppConfig.splashAds.get(SplashActivity.adPosition).getBannerUrl()).into(bannerImage);
        }

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(AppConfig.splashAds.get(SplashActivity.adPosition).getLink());
                dialog.dismiss();
            }
        });

        closeIcon = (ImageView) dialog.findViewById(R.id.ic_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // advance to the next ad, wrapping around at the end
                if (SplashActivity.adPosition == AppConfig.splashAds.size() - 1) {
                    SplashActivity.adPosition = 0;
                } else if (AppConfig.splashAds.size() > 1) {
                    SplashActivity.adPosition++;
                }
            }
        });

        // matches with a literal pattern succeeds only for the exact string, so this requires
        // "true" and a non-empty banner URL.
        if (AppConfig.adsStatus.matches("true")) {
            if (!AppConfig.splashAds.get(SplashActivity.adPosition).getBannerUrl().matches("")) {
                dialog.show();
                Log.i("vvbb", "setLayoutForAd: dialog show");
            }
        }
    }

    public void openStore(String store_url) {
        Uri uri = Uri.parse(store_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the JSON cached under exit_json. A missing key or bad JSON throws JSONException, which
     * is only logged, and an empty string is skipped.
     */
    private void parseExitJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                AppConfig.privacyLink = obj.getString("privacy_link");
                AppConfig.storeUrl = obj.getString("ac_link");
                JSONArray jsonArray = obj.getJSONArray("data");
                if (jsonArray != null) {
                    // moreApps is replaced before parsing, so a parse that yields no apps leaves
                    // it empty and the grid hidden.
                    AppConfig.moreApps = new ArrayList<>();
                    ArrayList<AppItem> apps = appListLoader.parseApps(jsonArray);
                    if (apps != null && apps.size() > 0) {
                        // Copies one parsed app for each element of the JSON data array.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AppConfig.moreApps.add(apps.get(i));
                        }
                        showAppList(AppConfig.moreApps);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showAppList(ArrayList<AppItem> apps) {
        appList.setVisibility(View.VISIBLE);
        // The third argument, 1, is passed through to AppListAdapter unchanged; the grid uses
        // three columns from appLayoutManager.
        appListAdapter = new AppListAdapter(this, apps, 1);
        appList.setAdapter(appListAdapter);
        appList.setLayoutManager(appLayoutManager);
    }

    private void loadAppsRemote() {
        // Passes this activity as the AppListLoader.Callback, so the fetched list comes back
        // through onResult.
        appListLoader.fetchConfig(this, "app_link/fotolable_exit1/", true);
    }

    @Override
    public void onResult(ArrayList<AppItem> apps, boolean ok) {
        // The ok flag is not checked; any non-empty list is stored in AppConfig and shown, and an
        // empty or null result leaves the grid hidden.
        if (apps != null && apps.size() > 0) {
            AppConfig.moreApps = apps;
            showAppList(AppConfig.moreApps);
        }
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * Repeats onCreate's choice of source: cached list, then remote fetch when online, then the
     * stored JSON.
     */
    public void loadApps() {
        if (AppConfig.moreApps.size() > 0) {
            showAppList(AppConfig.moreApps);
        } else {
            if (AppConfig.isNetworkAvailable(ExitActivity.this)) {
                loadAppsRemote();
            } else {
                parseExitJson(prefsHelper.getString("exit_json"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is registered on each resume and removed in onPause, so registrations
        // stay paired.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }
}
