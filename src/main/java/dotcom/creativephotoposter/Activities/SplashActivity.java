/*
 * Runs the app's start screen. Its buttons lead to the gallery picker, saved creations, the store,
 * a privacy page and a more-apps link, and the screen is filled with ad content and a sideways
 * list of promoted apps. onCreate builds the views and three interstitial objects, but no ad is
 * requested until refreshAds runs. refreshAds loads the interstitials and a native ad, fetches the
 * ads config, and fills the app list from AppConfig, from the network or from cached JSON. Much of
 * the state lives in static AppConfig and PhotoGalleryStore fields shared with other screens, such
 * as splashAds, exitApps, moreApps and the picked bitmap. Results from child screens and system
 * pages come back through onActivityResult under request codes 2, 10, 1010 and 1020.
 */
package dotcom.creativephotoposter.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import dotcom.creativephotoposter.R;
import dotcom.creativephotoposter.gcm_notification.RegistrationIntentService;
import dotcom.creativephotoposter.global.NetworkChangeReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdBanner;
import unnamed.AdLoadRequest;
import unnamed.AppConfig;
import unnamed.AppItem;
import unnamed.AppListAdapter;
import unnamed.AppListLoader;
import unnamed.CrashKit;
import unnamed.FullScreenAd;
import unnamed.FullScreenAdListener;
import unnamed.ImageRequest;
import unnamed.PhotoGalleryStore;
import unnamed.PrefsHelper;
import unnamed.SdkInitializer;

/**
 * Implements AppListLoader.Callback so the loader can hand parsed app lists back through onResult.
 * Implements View.OnClickListener so one onClick serves all seven views that onCreate registers.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener,
        AppListLoader.Callback
{
    private static boolean adsEnabled = false;
    public static int adPosition = 0, clickCount = 0;
    /**
     * Static, so it is shared by every instance, but onCreate resets it to false. After the first
     * native ad request, refreshAds sets it to true so that later calls on the same screen do not
     * request and add a second ad view.
     */
    private static boolean adShown;
    ImageView customAdView, menuButton;
    LinearLayout bannerLayout, nativeAdView, nativeAdContainer;
    TextView startButton, rateButton, myCreationButton, privacyPolicyButton, seeMoreButton;
    RecyclerView appListView;
    GridLayoutManager layoutManager;
    /**
     * Replaced by a new adapter on each showAppList call.
     */
    AppListAdapter appListAdapter;
    /**
     * Each onResume creates and registers a new receiver, and onPause unregisters it. The two
     * calls must stay paired, because unregistering a receiver that is not registered throws.
     */
    private BroadcastReceiver networkReceiver;
    /**
     * Created once in initRegistration and registered with LocalBroadcastManager in each onResume,
     * so initRegistration must run before the first onResume, as onCreate ensures.
     */
    private BroadcastReceiver registrationReceiver;
    /**
     * Fetches app-link lists by path and parses JSON arrays into AppItem lists. Fetched lists come
     * back through onResult.
     */
    AppListLoader dataLoader;
    /**
     * Read in refreshAds for the cached splash JSON stored under splash1_json.
     */
    private PrefsHelper prefsHelper;
    private Animation blinkAnimation;
    /**
     * Holds the most recent banner image request; each loadAdImage call replaces it.
     */
    private ImageRequest customAdRequest;
    /**
     * Kept as a field because the load listener in loadNativeAd reads the ad's title, body, icon
     * and media after the asynchronous load finishes.
     */
    NativeAd nativeAd;

    /**
     * Tried when the custom ad icon is tapped; its listener reloads it after each close.
     */
    private FullScreenAd triggerInterstitial;
    /**
     * Tried after the Start button; its listener reloads it after each close.
     */
    private FullScreenAd admobInterstitial;
    /**
     * Tried after My Creation and after an image has been picked for cropping.
     */
    private InterstitialAd facebookInterstitial;
    /**
     * True only between the Facebook interstitial's displayed and dismissed callbacks. refreshAds
     * skips reloading that ad while this is true.
     */
    private boolean interstitialShown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //-----------------remove titlebar and set fullscreen----------//
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The no-title feature and the fullscreen flag are set before setContentView, because
        // requestWindowFeature throws once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        SdkInitializer.with(this, new CrashKit());
        setContentView(R.layout.activity_splash);

        // The loader must exist before refreshAds, parseSplashData or sendAppLink can reach it.
        dataLoader = new AppListLoader();
        // These three calls only build the ad objects and attach listeners. Loading happens in
        // refreshAds, so until then every show method finds nothing loaded and does nothing.
        initAdMobInterstitial();
        initFacebookInterstitial();
        initTriggerInterstitial();
        Log.e("Tag", "start");

        // Reset on each creation so that a new screen requests its own native ad even though the
        // flag is static.
        adShown = false;

        customAdView = (ImageView) findViewById(R.id.customads);
        menuButton = (ImageView) findViewById(R.id.menu);
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        startButton = (TextView) findViewById(R.id.ll_Start);
        rateButton = (TextView) findViewById(R.id.ll_Rate);
        myCreationButton = (TextView) findViewById(R.id.ll_MyCreation);
        privacyPolicyButton = (TextView) findViewById(R.id.privacy_policy);
        seeMoreButton = (TextView) findViewById(R.id.seemore);
        appListView = (RecyclerView) findViewById(R.id.rvApplist);
        // Two rows that scroll sideways. showAppList attaches this manager to the list each time
        // it sets a new adapter.
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        prefsHelper = PrefsHelper.getInstance(this);

        // Must come before onResume, which registers the receiver this call creates.
        initRegistration();

        // The blink runs from the start. fetchAdsConfig restarts it when ads are on, and
        // refreshAds clears it and hides the icon when offline.
        blinkAnimation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.blink);
        customAdView.startAnimation(blinkAnimation);
        // Storage access is asked for at start with request code 1. The Start and Share actions
        // use the same code, so all of their results land in one case of
        // onRequestPermissionsResult.
        requestStoragePermission();

        customAdView.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        myCreationButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);
        seeMoreButton.setOnClickListener(this);

        // Overlay access is asked for through the system settings page. The result returns to
        // onActivityResult under code 1010, where it is checked again.
        if (!canDrawOverlays(this)) {
            requestOverlayPermission(1010);
        }
    }

    /**
     * Before Android 6.0 this permission is granted at install, so the method returns true. From
     * 6.0 on, it asks Settings for the current grant.
     */
    public boolean canDrawOverlays(final Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the overlay settings page for this package only, through the package: URI, and waits
     * for a result under the given request code.
     */
    private void requestOverlayPermission(int requestCode)
    {
        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        myIntent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(myIntent, requestCode);
    }

    /**
     * Of these cases, only the custom ad, Start and My Creation also try to show an interstitial.
     * Each try does nothing unless that ad has finished loading.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.customads:
                // AppConfig.adsStatus holds the "status" string from the ads response, and
                // matches("true") requires the whole string to be true. The custom ad screen opens
                // only when that status is set and banners were parsed. The trigger interstitial
                // is tried on every tap regardless.
                if (AppConfig.adsStatus != null && AppConfig.adsStatus.matches("true"))
                {
                    if(AppConfig.splashAds!=null && AppConfig.splashAds.size()>0)
                    {
                        startActivityForResult(new Intent(SplashActivity.this, CustomAdActivity.class), 1020);
                    }
                }
                showTriggerInterstitial();
                break;
            case R.id.menu:
                showPopup(v);
                break;
            // On Android 6.0 and later, if storage access is missing, this only asks for it with
            // code 1. The picker does not open after the grant, so the user must tap Start again.
            // The AdMob interstitial is tried in both cases.
            case R.id.ll_Start:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    {
                        pickImage();
                    }
                    else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //Request permission
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                }
                else
                {
                    pickImage();
                }
                showAdMobInterstitial();
                break;
            // Opens the saved-creations screen at once, then tries the Facebook interstitial,
            // which shows over the new screen if it is loaded.
            case R.id.ll_MyCreation:
                startActivity(new Intent(this, MyCreationActivity.class));
                showFacebookInterstitial();
                break;
            // Opens this app's store page; see openMarket for the case where no store app is
            // present.
            case R.id.ll_Rate:
                openMarket();
                break;
            case R.id.privacy_policy:
                // privacyLink is filled from privacy_link in parseSplashData, so the page opens
                // only once that data has been read. The same checks appear in the popup menu and
                // the options menu; keep all three in step.
                if (AppConfig.isNetworkAvailable(SplashActivity.this) && AppConfig.privacyLink!=null)
                {
                    Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            // storeUrl comes from ac_link in parseSplashData. Until that data is read, this shows
            // the no-connection toast even when a network is available.
            case R.id.seemore:
                if (AppConfig.isNetworkAvailable(SplashActivity.this) && AppConfig.storeUrl!=null)
                {
                    openMoreApps();
                }
                else
                {
                    Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /* *
   * Prompt the user to pick an image from the gallery
   * */
    private void pickImage()
    {
        //Start the intent to pick an image from gallery
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, except those of the overlay settings (1010), which
        // never return one. Any other result code is ignored.
        if (resultCode == RESULT_OK || requestCode == 1010)
        {
            // Each request code is started in this class: 2 by pickImage, 10 by onBackPressed,
            // 1010 by requestOverlayPermission and 1020 by the custom ad tap.
            switch (requestCode)
            {

                // ExitActivity returned OK, so this screen closes too and passes RESULT_OK on to
                // whatever started it.
                case 10:
                    setResult(RESULT_OK);
                    finish();
                    break;

                // The chosen image's URI is stored in PhotoGalleryStore.sharedUri, which other
                // screens can read, before the image is decoded and prepared.
                case 2:
                    PhotoGalleryStore.sharedUri = data.getData();
                    onImagePicked(PhotoGalleryStore.sharedUri);
                    break;

                // If overlay access is still off, a dialog offers to open the settings again. Each
                // retry comes back here with the same code, so the cycle ends only when access is
                // granted or the user presses Cancel.
                case 1010:
                    if (!canDrawOverlays(this)) {
                        showOverlayPermissionDialog(requestCode);
                    }
                    break;
                // CustomAdActivity may return a uri extra. It is opened with ACTION_VIEW through
                // openUrl, and if it is absent nothing happens.
                case 1020:
                    if(data!=null && data.getStringExtra("uri")!=null)
                    {
                        openUrl(data.getStringExtra("uri"));
                    }

                    break;
            }
        }
    }

    /**
     * setCancelable(false) closes the dialog only through OK or Cancel. OK reopens the settings
     * page with the same request code, and Cancel leaves overlay access off without asking again.
     */
    private void showOverlayPermissionDialog(final int requestCode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You need to allow permission");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        requestOverlayPermission(requestCode);
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Builds the image that CropActivity reads from PhotoGalleryStore.sharedBitmap in three steps:
     * decode from the URI, fit it onto a display-sized canvas, then trim the black margins. The
     * order matters, because trimBorder removes the black padding fitToScreen leaves around the
     * centred picture, along with any black edges of the photo itself.
     */
    private void onImagePicked(Uri uri)
    {  // Set the picked image
        try
        {
            PhotoGalleryStore.sharedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            PhotoGalleryStore.sharedBitmap = fitToScreen(PhotoGalleryStore.sharedBitmap);
            PhotoGalleryStore.sharedBitmap = trimBorder(PhotoGalleryStore.sharedBitmap, Color.BLACK);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Reading failed: the crop screen does not open.
            return;
        }

        // Request code 456 has no case in onActivityResult, so whatever the crop screen returns is
        // not acted on here.
        startActivityForResult(new Intent(this, CropActivity.class), 456);
        showFacebookInterstitial();
    }


    /**
     * Fit the image to screen
     */
    Bitmap fitToScreen(Bitmap bitmap)
    {
        float scale = 0;
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        // Each side is rounded up to a multiple of 100, then both are divided by their greatest
        // common divisor, which keeps only the aspect ratio. Example: width 250 and height 400
        // become 300 and 400, their gcd is 100, and the result is width 3 and height 4.
        bitmapHeight = (int) (Math.ceil(bitmapHeight / 100d) * 100);
        bitmapWidth = (int) (Math.ceil(bitmapWidth / 100d) * 100);
        int gcd = BigInteger.valueOf(bitmapHeight).gcd(BigInteger.valueOf(bitmapWidth)).intValue();
        bitmapHeight /= gcd;
        bitmapWidth /= gcd;
        // Display size in pixels as the default display reports it. This is the size of the
        // returned bitmap.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // The scale factor grows in steps of 0.2 from zero. The loop stops at the last step before
        // either scaled side would pass the display size.
        while (true)
        {
            // Example: with ratio 3 by 4 on a 720 by 1280 display, the width stops the factor near
            // 240 (3 × 240 = 720) long before the height would stop it near 320 (4 × 320 = 1280).
            // Because 0.2f is added repeatedly as a float, the final factor is only close to that
            // step.
            if (bitmapWidth * (scale + 0.2f) <= screenWidth && bitmapHeight * (scale + 0.2f) <= screenHeight) {
                scale += 0.2f;
            } else {
                break;
            }
        }
        // The output size comes from the reduced ratio times the factor, so the source's own pixel
        // count does not matter. In the example above, the scaled picture is close to 720 by 960.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmapWidth * scale), (int) (bitmapHeight * scale), true);
        // These offsets centre the image on the display.
        int x = (screenWidth - resizedBitmap.getWidth()) / 2;
        int y = (screenHeight - resizedBitmap.getHeight()) / 2;
        // A bitmap the size of the display. The areas the scaled picture does not cover keep the
        // new bitmap's initial pixels, which read back as black in this RGB_565 format.
        Bitmap screenBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(screenBitmap);
        c.drawBitmap(resizedBitmap, x, y, null);

        return screenBitmap;
    }

    /**
     * Trims a bitmap by removing the margin of the given color
     */
    private static Bitmap trimBorder(Bitmap bmp, int imgColor)
    {
        // Used only for the timing log at the end.
        long startTime = System.currentTimeMillis();

        int leftMargin = 0;
        int rightMargin = 0;
        int bottomMargin = 0;
        int topMargin = 0;
        boolean breakFY = false, breakLY = false, breakFX = false, breakLX = false;


        // The pixels are copied into an array indexed [x][y]. Its length is the width and the
        // length of each inner array is the height. This holds a second full copy of every pixel
        // alongside the flat buffer.
        int intArray[] = new int[bmp.getWidth() * bmp.getHeight()];
        int[][] resultIntArray = new int[bmp.getWidth()][bmp.getHeight()];
        bmp.getPixels(intArray, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());

        //--------------convert linear array to 2d array----------//
        int i = 0, j = 0;
        int k = 0;
        // k walks the row-major buffer from getPixels. i moves across a row and wraps to 0 at the
        // bitmap width, and then j moves to the next row.
        for (k = 0; k < intArray.length; k++)
        {

            resultIntArray[i][j] = intArray[k];
            i++;
            if (i >= bmp.getWidth())
            {
                i = 0;
                j++;
                if (j >= bmp.getHeight())
                    break;
            }
        }

        //Y top to bottom
        for (int y = 0; y < resultIntArray[0].length && !breakFY; y++)
        {
            // Each of the four scans stops at the first pixel whose ARGB int differs from
            // imgColor. The comparison is exact, so a nearly black pixel counts as content.
            for (int x = 0; x < resultIntArray.length && !breakFY; x++)
            {
                if (resultIntArray[x][y] != imgColor)
                {
                    // The top margin is the number of rows above the first row
                    // with content.
                    topMargin = y; //first non-margin pixel found from top
                    breakFY = true;
                    Log.e("MTop 2", "Pixel found @" + topMargin);
                    break;
                }
            }
        }

        //Y bottom to top
        for (int y = resultIntArray[0].length - 1; y >= 0 && !breakLY; y--)
        {
            for (int x = 0; x < resultIntArray.length && !breakLY; x++)
            {
                if (resultIntArray[x][y] != imgColor)
                {

                    // The bottom margin is the number of rows below the lowest row
                    // with content.
                    bottomMargin = bmp.getHeight() - 1 - y; //first non-margin pixel found from bottom
                    breakLY = true;
                    Log.e("MBot 2", "Pixel found @" + y);
                    break;
                }
            }
        }

        //X left to right
        for (int x = 0; x < resultIntArray.length && !breakFX; x++)
        {
            for (int y = 0; y < resultIntArray[0].length && !breakFX; y++)
            {
                if (resultIntArray[x][y] != imgColor)
                {

                    // The left margin is the number of columns before the first
                    // column with content.
                    leftMargin = x; //first non-margin pixel found from left
                    breakFX = true;
                    Log.e("MLeft 2", "Pixel found @" + x);
                    break;
                }
            }
        }

        //X right to left
        for (int x = resultIntArray.length - 1; x >= 0 && !breakLX; x--)
        {
            for (int y = 0; y < resultIntArray[0].length && !breakLX; y++)
            {
                if (resultIntArray[x][y] != imgColor)
                {

                    // The right margin is the number of columns after the rightmost
                    // column with content.
                    rightMargin = bmp.getWidth() - 1 - x; //first non-margin pixel found from right
                    breakLX = true;
                    Log.e("MRight 2", "Pixel found @" + x);
                    break;
                }
            }
        }

        // Example: a 10 by 10 bitmap with content in rows 2 to 7 and columns 3 to 8 gives top 2,
        // bottom 10−1−7 = 2, left 3 and right 10−1−8 = 1. The crop starts at (3, 2) and is 6 by 6.
        // If every pixel equals imgColor, no scan matches, all margins stay 0, and the whole
        // bitmap is returned.
        Bitmap croppedBitmap = Bitmap.createBitmap(bmp, leftMargin, topMargin, bmp.getWidth() - rightMargin - leftMargin, bmp.getHeight() - bottomMargin - topMargin);
        // Logs the elapsed time and the sizes. The labels h and w are printed with width and
        // height in that order.
        Log.e("Margin   2", "Time needed " + (System.currentTimeMillis() - startTime) + "mSec\n" + "h:" + bmp.getWidth() + "w:" + bmp.getHeight() + "\n" + "array x:" + resultIntArray.length + "y:" + resultIntArray[0].length);

        return croppedBitmap;
    }



    /**
     * Asks for storage read access on Android 6.0 and later when it is missing. The answer arrives
     * in onRequestPermissionsResult under code 1.
     */
    private  void requestStoragePermission()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                //Request permission
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Ask again for storage access as long as it is denied and the system still asks the user
        switch (requestCode) {
            // Granting access does nothing more here. Start or Share must be tapped again for the
            // picker or the share sheet to open.
            case 1:
                // A denial of request code 1 asks again at once, unless the user chose not to be
                // asked again. An interrupted request has no results and is not repeated.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //Request permission
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                    break;
                }


        }
    }


    /**
     * The receiver is only created here; onResume registers it for the local registrationComplete
     * broadcast. RegistrationIntentService is started on every creation of this screen.
     */
    private void initRegistration()
    {
        //-----------register receiver and service for gcm---------//
        registrationReceiver = new BroadcastReceiver() {
            @SuppressLint("LongLogTag")
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                // The token is copied into AppConfig.deviceToken only after sentTokenToServer was
                // stored as true. Otherwise the broadcast is ignored.
                boolean sentToken = sharedPreferences
                        .getBoolean("sentTokenToServer", false);
                if (sentToken)
                {
                    AppConfig.deviceToken = sharedPreferences.getString("device_token", null);
                    Log.d("TAG", "onReceive() called with: " + "DEVICE_ID[ " + AppConfig.deviceToken + " ]");
                }
            }
        };

        //----------register service for gcm----------//
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    /**
     * Public so that code outside this class can call it. No method here calls it, and every ad
     * load on this screen starts either here or in an ad's close listener. It may run many times,
     * so its steps are guarded: the native ad by adShown, the Facebook interstitial by
     * interstitialShown, and the app lists by what AppConfig already holds.
     */
    public void refreshAds()
    {
        Log.e("test ", "network");
        loadAdMobInterstitial();
        loadTriggerInterstitial();
        // Skips the Facebook load while that interstitial is on screen; its dismiss listener loads
        // the next one.
        if (!isInterstitialShown())
        {
            loadFacebookInterstitial();
        }

        // When online, the native ad container replaces the static banner layout. The ads config
        // is fetched on every call, and fetchAdsConfig decides whether the icon and see-more link
        // show.
        if(AppConfig.isNetworkAvailable(SplashActivity.this))
        {
            nativeAdContainer.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.GONE);
            if(!adShown)
            {
                loadNativeAd(this, nativeAdContainer);
                adShown = true;
            }
            fetchAdsConfig(this);
        }
        else
        {
            // When offline, the custom ad icon and see-more link are hidden and the static banner
            // layout is shown instead of the native ad.
            customAdView.clearAnimation();
            customAdView.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.GONE);
            seeMoreButton.setVisibility(View.GONE);
        }

        // The list is taken from the first source that applies: exitApps already in AppConfig,
        // then the splash list from the network, then the cached JSON under splash1_json when
        // offline.
        if (AppConfig.exitApps.size() > 0)
        {
            showAppList(AppConfig.exitApps);
        }
        else
        {
            if (AppConfig.isNetworkAvailable(SplashActivity.this))
            {
                sendAppLink(false);
            }
            else
            {
                // parseSplashData skips an empty or missing cached string, so no list appears
                // offline until that cache has content.
                String cachedData = prefsHelper.getString("splash1_json");
                parseSplashData(cachedData);
            }
        }

        // moreApps is fetched only while it is empty and a network is available. onResult stores
        // the exit-path list there without showing it.
        if (AppConfig.moreApps.size() <= 0)
        {
            if (AppConfig.isNetworkAvailable(SplashActivity.this))
            {
                sendAppLink(true);
            }
        }
    }
    /**
     * Builds the overflow popup from main_menu. Its item handling matches onOptionsItemSelected
     * and the matching onClick cases, so a change to one belongs in all of them.
     */
    public void showPopup(View v)
    {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main_menu, popup.getMenu());
        try
        {
            // Force the popup menu to show its icons
            Field field = Class.forName(popup.getClass().getName()).getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popup);
            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            //check if the item contains a submenu
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for(int j = 0; j < subMenu.size(); j++){
                    MenuItem subMenuItem = subMenu.getItem(j);
                }
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.privacy_policy:
                        if (AppConfig.isNetworkAvailable(SplashActivity.this) && AppConfig.privacyLink != null) {
                            Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                            startActivity(intent);
                        }
                        else {
                            Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.rate:
                        openMarket();
                        break;
                    // On Android 6.0 and later, without storage access this asks for it under code
                    // 1 instead of sharing, and the user must choose Share again after granting.
                    case R.id.share:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                shareImage();
                            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED)
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        1);
                        } else {
                            shareImage();

                        }
                        break;
                    case R.id.more:
                        if (AppConfig.isNetworkAvailable(SplashActivity.this) && AppConfig.storeUrl != null) {
                            openMoreApps();
                        }
                        else {
                            Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                // Returning true marks every click as handled, including ids that no case matches.
                return true;
            }
        });

        popup.show(); //showing popup menu

    }

    /**
     * Sends a GET to baseUrl + /ads/ + appId through a new Volley queue created on each call.
     * Volley delivers the response on the main thread, so the listener can change views directly.
     * A failure only writes a log entry, and the views keep their state.
     */
    public void fetchAdsConfig(final Context context)
    {

        try {
            RequestQueue queue = Volley.newRequestQueue(context);
            String url = AppConfig.baseUrl + "/ads/" + AppConfig.appId;
            Log.e("url", " " + url);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.e("reponse", response.toString());
                        // AppConfig.adsStatus receives the "status" string. If that key is absent,
                        // getString throws and the catch below leaves every view as it was.
                        AppConfig.adsStatus = response.getString("status");
                        // Only the exact string true turns the ads on. Any other value hides the
                        // icon and the see-more link.
                        if (AppConfig.adsStatus != null && AppConfig.adsStatus.equals("true")) {

                            // Banners are parsed only while AppConfig.splashAds is empty. A later
                            // response, when banners are already stored, just reloads the icon
                            // from adIconUrl.
                            if(AppConfig.splashAds.size()<=0){
                                JSONArray dataArray = response.getJSONArray("data");
                                AppConfig.splashAds.clear();
                                // Each data entry has six slots, from ads_link/banner to
                                // ads_link5/banner5. A slot becomes an AdBanner only if both
                                // strings are non-empty and the link does not contain this app's
                                // package name, and only the first slot carries a name. A missing
                                // key makes getString throw, and banners added before that stay in
                                // the list. Example: an entry with slots 0 and 3 filled and slot 2
                                // pointing at this app gives two banners.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    if (!dataArray.getJSONObject(i).getString("ads_link").equals("") && !dataArray.getJSONObject(i).getString("banner").equals("") && !dataArray.getJSONObject(i).getString("ads_link").contains(getPackageName())) {
                                        AdBanner adBanner = new AdBanner();
                                        adBanner.setLink(dataArray.getJSONObject(i).getString("ads_link"));
                                        adBanner.setName(dataArray.getJSONObject(i).getString("ads_name"));
                                        // The banner value is a path joined to
                                        // AppConfig.bannerUrl; the loop below downloads from the
                                        // joined URL.
                                        adBanner.setBannerUrl(AppConfig.bannerUrl + dataArray.getJSONObject(i).getString("banner"));
                                        AppConfig.splashAds.add(adBanner);
                                    }
                                    if (!dataArray.getJSONObject(i).getString("ads_link1").equals("") && !dataArray.getJSONObject(i).getString("banner1").equals("") && !dataArray.getJSONObject(i).getString("ads_link1").contains(getPackageName())) {
                                        AdBanner adBanner = new AdBanner();
                                        adBanner.setLink(dataArray.getJSONObject(i).getString("ads_link1"));
                                        adBanner.setBannerUrl(AppConfig.bannerUrl + dataArray.getJSONObject(i).getString("banner1"));
                                        AppConfig.splashAds.add(adBanner);
                                    }
                                    if (!dataArray.getJSONObject(i).getString("ads_link2").equals("") && !dataArray.getJSONObject(i).getString("banner2").equals("") && !dataArray.getJSONObject(i).getString("ads_link2").contains(getPackageName())) {
                                        AdBanner adBanner = new AdBanner();
                                        adBanner.setLink(dataArray.getJSONObject(i).getString("ads_link2"));
                                        adBanner.setBannerUrl(AppConfig.bannerUrl + dataArray.getJSONObject(i).getString("banner2"));
                                        AppConfig.splashAds.add(adBanner);
                                    }
                                    if (!dataArray.getJSONObject(i).getString("ads_link3").equals("") && !dataArray.getJSONObject(i).getString("banner3").equals("") && !dataArray.getJSONObject(i).getString("ads_link3").contains(getPackageName())) {
                                        AdBanner adBanner = new AdBanner();
                                        adBanner.setLink(dataArray.getJSONObject(i).getString("ads_link3"));
                                        adBanner.setBannerUrl(AppConfig.bannerUrl + dataArray.getJSONObject(i).getString("banner3"));
                                        AppConfig.splashAds.add(adBanner);
                                    }
                                    if (!dataArray.getJSONObject(i).getString("ads_link4").equals("") && !dataArray.getJSONObject(i).getString("banner4").equals("") && !dataArray.getJSONObject(i).getString("ads_link4").contains(getPackageName())) {
                                        AdBanner adBanner = new AdBanner();
                                        adBanner.setLink(dataArray.getJSONObject(i).getString("ads_link4"));
                                        adBanner.setBannerUrl(AppConfig.bannerUrl + dataArray.getJSONObject(i).getString("banner4"));
                                        AppConfig.splashAds.add(adBanner);
                                    }
                                    if (!dataArray.getJSONObject(i).getString("ads_link5").equals("") && !dataArray.getJSONObject(i).getString("banner5").equals("") && !dataArray.getJSONObject(i).getString("ads_link5").contains(getPackageName())) {
                                        AdBanner adBanner = new AdBanner();
                                        adBanner.setLink(dataArray.getJSONObject(i).getString("ads_link5"));
                                        adBanner.setBannerUrl(AppConfig.bannerUrl + dataArray.getJSONObject(i).getString("banner5"));
                                        AppConfig.splashAds.add(adBanner);
                                    }
                                    // AppConfig.adIconUrl receives the full icon URL. A later
                                    // entry's icon replaces an earlier one's, both in the field
                                    // and in customAdView.
                                    if (!dataArray.getJSONObject(i).isNull("ad_icon")) {
                                        AppConfig.adIconUrl = AppConfig.bannerUrl + dataArray.getJSONObject(i).getString("ad_icon");
                                        Glide.with(context).load(AppConfig.adIconUrl).asBitmap().centerCrop().placeholder(R.drawable.bird1).into(customAdView);
                                    }

                                }
                                // Banner images are fetched by list index, and each response
                                // writes its bitmap back at that index. The list therefore has to
                                // keep its order while these requests are pending.
                                if (AppConfig.splashAds != null) {
                                    if (AppConfig.splashAds.size() > 0) {
                                        for (int i = 0; i < AppConfig.splashAds.size(); i++) {
                                            loadAdImage(AppConfig.splashAds.get(i).getBannerUrl(), i);
                                        }
                                    }
                                }
                            }else if(AppConfig.adIconUrl!=null && !AppConfig.adIconUrl.equals("")){
                                Glide.with(context).load(AppConfig.adIconUrl).asBitmap().centerCrop().placeholder(R.drawable.bird1).into(customAdView);
                            }


                            // Shows the blinking icon and the see-more link. Tapping the icon
                            // opens CustomAdActivity only when splashAds has entries.
                            if (AppConfig.adsStatus != null && AppConfig.adsStatus.equals("true"))
                            {
                                customAdView.startAnimation(blinkAnimation);
                                customAdView.setVisibility(View.VISIBLE);
                                seeMoreButton.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                customAdView.clearAnimation();
                                customAdView.setVisibility(View.GONE);
                                seeMoreButton.setVisibility(View.GONE);
                            }


                        } else {
                            // Any status other than true hides the icon and the see-more link and
                            // stops the blink.
                            customAdView.clearAnimation();
                            customAdView.setVisibility(View.GONE);
                            seeMoreButton.setVisibility(View.GONE);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());
                }
            });
            queue.add(request);

        }
        catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Downloads one banner image through a new queue with HurlStack and decodes the bytes into a
     * bitmap stored on the AdBanner at index. Any exception while decoding or storing is logged,
     * and that banner keeps no bitmap. A network error is only logged.
     */
    private void loadAdImage(String url, final int index)
    {
        RequestQueue queue = Volley.newRequestQueue(SplashActivity.this, new HurlStack());
        customAdRequest = new ImageRequest(Request.Method.GET,
                url,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        if (response != null) {
                            try {
                                AppConfig.splashAds.get(index).setBitmap(BitmapFactory.decodeByteArray(response, 0, response.length));
                            } catch (Exception e) {
                                Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE" + e.getMessage());
                                e.printStackTrace();
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Tag", "Volley error: " + error.getMessage() + ", code: " + error.networkResponse);
                    }

                }, null);

        queue.add(customAdRequest);
    }

    /**
     * Opens any URL with ACTION_VIEW. If no installed app can handle it, the activity start fails
     * and a toast is shown instead.
     */
    public void openUrl(String url)
    {
        Uri marketUri = Uri.parse(url);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try
        {
            startActivity(marketIntent);

        } catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Registers a new connectivity receiver and the registration receiver on each resume. onPause
     * removes both, so the two methods must stay in step.
     */
    @Override
    protected void onResume() {
        super.onResume();

        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
                new IntentFilter("registrationComplete"));
    }


    /**
     * Unregisters what onResume registered, so no broadcast reaches this screen while it is
     * paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
    }

    /**
     * Uses the same main_menu resource as the popup in showPopup.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Returns true for every item, so no selection is passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.privacy_policy:
                if (AppConfig.isNetworkAvailable(SplashActivity.this) && AppConfig.privacyLink != null)
                {
                    Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rate:
                openMarket();
                break;
            case R.id.share:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED)
                    {
                        shareImage();
                    }
                    else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                1);
                }
                else
                {
                    shareImage();

                }
                break;
            case R.id.more:
                if (AppConfig.isNetworkAvailable(SplashActivity.this) && AppConfig.storeUrl != null) {
                    openMoreApps();
                }
                else {
                    Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
        }

        return true;
    }

    public void openMarket()
    {
        Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try
        {
            startActivity(marketIntent);

        } catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Writes the bundled banner image as PNG to image.png in the external cache, replacing any
     * earlier copy. It then shares the file together with this app's store link through a chooser.
     * A write failure is rethrown as a RuntimeException.
     */
    private void shareImage()
    {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
        File file = new File(this.getExternalCacheDir() + "/" + "image.png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        Uri fileURI = Uri.fromFile(file);
        share.putExtra(Intent.EXTRA_STREAM, fileURI);
        startActivity(Intent.createChooser(share, "Share Image using"));

    }
    /**
     * AppConfig.storeUrl must be non-null before this is called; each caller checks it together
     * with the network state.
     */
    private void openMoreApps()
    {
        Uri marketUri = Uri.parse(AppConfig.storeUrl);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try
        {
            startActivity(marketIntent);

        } catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * true requests the exit1 list and false the splash1 list, and the same flag is passed on to
     * the loader. In onResult, a true isExitList stores a list in moreApps and a false one stores
     * it in exitApps and shows it.
     */
    private void sendAppLink(boolean isShowDialog)
    {
        if (isShowDialog)
            dataLoader.fetchConfig(this, "app_link/fotolable_exit1", isShowDialog);
        else
            dataLoader.fetchConfig(this, "app_link/fotolable_splash1", isShowDialog);
    }

    /**
     * Makes the list visible and attaches a new adapter for the given list each time, then the
     * shared two-row horizontal manager.
     */
    private void showAppList(ArrayList<AppItem> appList)
    {
        appListView.setVisibility(View.VISIBLE);

        appListAdapter = new AppListAdapter(this, appList, 0);
        Log.e("robin DATA Splash", String.valueOf(appList));
        appListView.setAdapter(appListAdapter);
        appListView.setLayoutManager(layoutManager);
    }

    private void parseSplashData(String response)
    {
        // Null or empty input is skipped, leaving AppConfig's links and the list view unchanged.
        if (!TextUtils.isEmpty(response))
        {
            try
            {
                JSONObject dataobj = new JSONObject(response);
                // privacyLink holds privacy_link and storeUrl holds ac_link; both gate the privacy
                // and more-apps actions. If either key is missing, it throws and no list is shown.
                AppConfig.privacyLink = dataobj.getString("privacy_link");
                AppConfig.storeUrl = dataobj.getString("ac_link");
                JSONArray appList = dataobj.getJSONArray("data");
                Log.e("Splash data robin", String.valueOf(appList));
                if (appList != null)
                {
                    // Uses the loader's own parser, and only a non-empty result is shown.
                    ArrayList<AppItem> splashList = dataLoader.parseApps(appList);
                    if (splashList != null && splashList.size() > 0)
                    {
                        showAppList(splashList);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does not call the superclass, so Back does not close this screen directly. It opens
     * ExitActivity under code 10, and this screen finishes only if that screen returns RESULT_OK.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(this, ExitActivity.class);
        startActivityForResult(intent, 10);
    }

    /**
     * Null or empty lists are dropped, so a stored list is never replaced by an empty one.
     * isExitList true stores the list in AppConfig.moreApps without showing it. false stores it in
     * AppConfig.exitApps and shows it, and refreshAds reuses that list on later calls.
     */
    @Override
    public void onResult(ArrayList<AppItem> appList, boolean isExitList) {
        if (appList != null && appList.size() > 0)
        {
            if (isExitList)
            {
                AppConfig.moreApps = appList;
            }
            else
            {
                AppConfig.exitApps = appList;
                showAppList(appList);
            }
        }
    }

    /**
     * Requests one Facebook native ad for the native_fb placement. When it loads, the ad_unit
     * layout is inflated into linearLayout and filled from the ad's metadata. Load errors are
     * ignored, leaving the container empty. Each completed load adds another view, so refreshAds
     * calls this only while adShown is false.
     */
    public void loadNativeAd(final Context context, final LinearLayout linearLayout) {

        nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));

        // Set a listener to get notified when the ad was loaded.
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflate Native Ad into Container
                LayoutInflater mLayoutInflater = LayoutInflater.from(context);


                // Inflated with attachToRoot false so that the container's layout params apply,
                // then added once by hand on the next line.
                nativeAdView = (LinearLayout) mLayoutInflater.inflate(R.layout.ad_unit,
                        linearLayout, false);
                linearLayout.addView(nativeAdView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text

                nativeAdTitle.setText(nativeAd.getAdTitle());

                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

                nativeAdBody.setText(nativeAd.getAdBody());

                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Downloading and setting the ad icon.

                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Setting the ad media.


                nativeAdMedia.setNativeAd(nativeAd);

                // Add adChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                // The AdChoices container is looked up in the whole activity view tree, which at
                // this point includes the newly added ad view.
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);


                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button inside the container respond to
                // clicks on the ad.
                nativeAd.registerViewForInteraction(linearLayout, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });

        // Request an ad
        nativeAd.loadAd();

    }

    /**
     * Creates the trigger interstitial with its unit id. Its close listener loads the next ad so
     * that a later tap on the custom ad icon has one ready.
     */
    public void initTriggerInterstitial()
    {
        triggerInterstitial = new FullScreenAd(this);
        triggerInterstitial.setAdUnitId(getString(R.string.trigger_interstitial));
        FullScreenAdListener adListener = new FullScreenAdListener()
        {
            @Override
            public void onAdClosed() {
                loadTriggerInterstitial();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {

            }
        };
        triggerInterstitial.setAdListener(adListener);
    }

    /**
     * Sends a request with default settings; the ad can be shown once isLoaded reports true.
     */
    public void loadTriggerInterstitial() {
        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
        triggerInterstitial.loadAd(adRequest);
    }

    /**
     * Shows the ad only if it was created and has finished loading. Otherwise the tap goes on
     * without an ad.
     */
    public void showTriggerInterstitial() {
        if (triggerInterstitial != null && triggerInterstitial.isLoaded()) {
            triggerInterstitial.show();
        }
    }

    /**
     * Creates the Facebook interstitial for the fb_interstitial placement. Its listener only
     * tracks whether the ad is on screen: it sets the flag on display, clears it on dismissal and
     * then loads the next ad.
     */
    public void initFacebookInterstitial() {
        facebookInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdLoaded(Ad ad) {

            }
            @Override
            public void onAdClicked(Ad ad) {

            }
            @Override
            public void onLoggingImpression(Ad ad) {

            }
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                setInterstitialShown(true);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                setInterstitialShown(false);
                if (!isInterstitialShown())
                {
                    loadFacebookInterstitial();
                }
            }


        });
    }
    /**
     * Requires initFacebookInterstitial to have run, which onCreate does before anything else can
     * call this.
     */
    public void loadFacebookInterstitial() {facebookInterstitial.loadAd();}

    /**
     * Shows the ad only if it was created and has finished loading. Otherwise nothing happens.
     */
    public void showFacebookInterstitial() {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded())
        {
            facebookInterstitial.show();
        }
    }
    public boolean isInterstitialShown() {return interstitialShown;}

    public void setInterstitialShown(boolean interstitialShown)
    {
        this.interstitialShown = interstitialShown;
    }

    /**
     * Creates the AdMob interstitial with its unit id. Its close listener loads the next ad so
     * that a later tap on Start has one ready.
     */
    public void initAdMobInterstitial() {
        admobInterstitial = new FullScreenAd(this);
        admobInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
        FullScreenAdListener adListener = new FullScreenAdListener() {
            @Override
            public void onAdClosed() {
                loadAdMobInterstitial();
            }

            @Override
            public void onAdOpened() {

            }
            @Override
            public void onAdLoaded() {

            }
        };
        admobInterstitial.setAdListener(adListener);
    }

    /**
     * Sends a request with default settings. refreshAds and the close listener are the only
     * callers.
     */
    public void loadAdMobInterstitial() {
        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }

    /**
     * Shows the ad only if it was created and has finished loading. Otherwise the Start action
     * continues without an ad.
     */
    public void showAdMobInterstitial() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

}
