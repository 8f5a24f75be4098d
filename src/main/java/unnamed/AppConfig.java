/*
 * Holds app-wide static settings and shared lists that other screens read and fill, plus a
 * connectivity check. The lists start empty and the counters start at zero, and nothing here fills
 * them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class AppConfig {
    public static String deviceToken = "DEVICE_ID";
    public static String privacyLink;
    public static Bitmap placeholderBitmap;
    public static String adIconUrl;
    public static String appId = "YOUR_APP_ID";
    public static String storeUrl;
    public static String baseUrl = "http://api.example/service";
    public static String bannerUrl = "http://api.example/images/banner/";
    public static String adsStatus;
    public static ArrayList<AppItem> moreApps = new ArrayList<>();
    public static ArrayList<AppItem> exitApps = new ArrayList<>();
    public static ArrayList<AdBanner> splashAds = new ArrayList<>();
    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();

    public static int adCounter = 0, clickCounter = 0;

    /**
     * Returns true only when an active network is connected or connecting and the Wi-Fi or mobile
     * network is as well. An active network of another type, such as Ethernet, with neither of
     * those up yields false. The Context must be able to supply the connectivity service.
     */
    public static Boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        Boolean isNetworkAvailable = false;

        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {

            NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((mNetwork != null && mNetwork.isConnectedOrConnecting()) || (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting())) {
                isNetworkAvailable = true;
            }
        }
        return isNetworkAvailable;
    }
}
