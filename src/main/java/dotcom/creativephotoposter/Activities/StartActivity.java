/*
 * Splash screen that shows a loader GIF and two translate animations and starts loading a
 * full-screen ad. After three seconds it opens SplashActivity, shows the ad if it has loaded, and
 * finishes itself. The adShown flag links onCreate to the ad listener: a load starts only when no
 * ad is on screen, and each dismissal starts a new load. The delayed runnable is posted on a
 * Handler field so that onDestroy can cancel it.
 */
package dotcom.creativephotoposter.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import dotcom.creativephotoposter.R;
import dotcom.creativephotoposter.Views.CutIntoLayout;
import dotcom.creativephotoposter.Views.TintLayout;

import unnamed.CrashKit;
import unnamed.SdkInitializer;

public class StartActivity extends AppCompatActivity {

    ImageView loaderImage;
    private InterstitialAd interstitialAd;
    private boolean adShown;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate and setContentView, since Android
        // rejects them once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        SdkInitializer.with(this, new CrashKit());
        setContentView(R.layout.activity_start);

        loadInterstitialAd();
        // adShown is false on a new instance, so this always starts the first load.
        if(!getAdShown()){
            showInterstitialAd();
        }
        loaderImage = (ImageView) findViewById(R.id.imgloader);
        Glide.with(this)
                .load(Integer.valueOf(R.drawable.loader))
                .asGif()
                .into(loaderImage);

        TintLayout tintLayout = (TintLayout) findViewById(R.id.tint_layout);
        Animation textAnimation;
        Animation logoAnimation;
        int animationDuration = 1000;
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // screenHeight / 5 is integer division done before the float conversion, so a 1922 px
        // screen gives 384, not 384.4.
        float fifthOfScreenHeight = screenHeight / 5;

        CutIntoLayout cutIntoLayoutText = (CutIntoLayout) findViewById(R.id.cut_into_layoutText);
        // Moves the text block from its place to 0.1 px lower, so over one second it stays
        // visually still.
        textAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.1f);
        textAnimation.setDuration(animationDuration);
        cutIntoLayoutText.startAnimation(textAnimation);

        CutIntoLayout logo = (CutIntoLayout) findViewById(R.id.cut_into_layoutLogo);
        // The logo starts 2.5 fifths of the screen height, about half, below its place and rises
        // to it. With 384, that is 960 px.
        logoAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 2.5f * fifthOfScreenHeight, Animation.ABSOLUTE, 0.0f);
        logoAnimation.setDuration(animationDuration);
        logo.startAnimation(logoAnimation);

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                Intent show_home = new Intent(StartActivity.this, SplashActivity.class);
                // Request code 101; this screen finishes just below, so no result comes back to
                // it.
                startActivityForResult(show_home, 101);
                try {
                    // Shows the ad only if it finished loading within the three seconds; otherwise
                    // the app moves on without it.
                    showAdIfReady();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                overridePendingTransition(R.anim.alpha, R.anim.alpha);
                finish();
            }

        }, 3000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before its 3 s are up opens no home screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Creates the ad object for the id in the string resources; only the displayed and dismissed
     * callbacks act.
     */
    public void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(StartActivity.this, getResources().getString(R.string.fb_interstitial));

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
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
                setAdShown(true);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The flag is reset just before the check, so every dismissal starts loading
                // another ad.
                setAdShown(false);
                if(!getAdShown()){
                    showInterstitialAd();
                }
            }

        });
    }

    public void showInterstitialAd(){
        // Only starts a load; display happens in showAdIfReady.
        interstitialAd.loadAd();
    }

    public void showAdIfReady(){
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    public boolean getAdShown(){
        return adShown;
    }

    public void setAdShown(boolean shown){
        adShown = shown;
    }
}
