/*
 * Lets the user crop and rotate one image taken from the static PhotoGalleryStore.sharedBitmap
 * slot, then writes the cropped bitmap back to that slot and opens EditActivity. onCreate sets up
 * a full-screen ad and starts loading it, looks up the views, then places the shared bitmap into
 * the CropImageView. A row of nine aspect-ratio options drives the crop frame. Each click clears
 * every highlight, colors the chosen icon and label, and sets the matching crop mode, so one
 * option shows as selected at a time. Done shows the ad if it has finished loading and closes this
 * screen.
 */
package dotcom.creativephotoposter.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;

import dotcom.creativephotoposter.R;

import unnamed.AdLoadRequest;
import unnamed.FullScreenAd;
import unnamed.FullScreenAdListener;
import unnamed.PhotoGalleryStore;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Crop widget holding the image; its crop mode changes with each ratio choice and its cropped
     * output is read on Done.
     */
    CropImageView cropImageView;
    private LinearLayout originalLayout, ratio1x1Layout, ratio3x4Layout, ratio4x3Layout, ratio4x6Layout, ratio6x4Layout, ratio9x16Layout, ratio16x9Layout, freeLayout;
    private ImageView originalIcon, ratio1x1Icon, ratio3x4Icon, ratio4x3Icon, ratio4x6Icon, ratio6x4Icon, ratio9x16Icon, ratio16x9Icon, freeIcon, doneButton, cancelButton, rotateLeftButton, rotateRightButton;
    private TextView originalLabel, ratio1x1Label, ratio3x4Label, ratio4x3Label, ratio4x6Label, ratio6x4Label, ratio9x16Label, ratio16x9Label, freeLabel;
    /**
     * Static copy of the bitmap read from the shared slot in onCreate; it is reassigned on each
     * creation, and the Done path does not update it.
     */
    public static Bitmap croppedBitmap;
    /**
     * Interstitial created in initAds; loadAd and showAd both dereference it, so initAds has to
     * run before either.
     */
    private FullScreenAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Order matters: loadAd uses the object initAds builds, and the bitmap step below needs
        // the cropImageView that initViews looks up.
        initAds();
        loadAd();
        initViews();
        croppedBitmap = PhotoGalleryStore.sharedBitmap;
        // Only hands the bitmap to the view if the view holds none yet, so an image already in the
        // view is not replaced.
        if (cropImageView.getImageBitmap() == null)
            cropImageView.setImageBitmap(croppedBitmap);
    }

    /**
     * Looks up every ratio option with its icon and label, and registers this activity as click
     * handler for the options and the four buttons. It finishes by starting in Free mode.
     */
    private void initViews() {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        freeLayout = (LinearLayout) findViewById(R.id.lll_free);
        freeLayout.setOnClickListener(this);
        originalLayout = (LinearLayout) findViewById(R.id.lll_Original);
        originalLayout.setOnClickListener(this);
        ratio1x1Layout = (LinearLayout) findViewById(R.id.lll_1_1);
        ratio1x1Layout.setOnClickListener(this);
        ratio3x4Layout = (LinearLayout) findViewById(R.id.lll_3_4);
        ratio3x4Layout.setOnClickListener(this);
        ratio4x3Layout = (LinearLayout) findViewById(R.id.lll_4_3);
        ratio4x3Layout.setOnClickListener(this);
        ratio4x6Layout = (LinearLayout) findViewById(R.id.lll_4_6);
        ratio4x6Layout.setOnClickListener(this);
        ratio6x4Layout = (LinearLayout) findViewById(R.id.lll_6_4);
        ratio6x4Layout.setOnClickListener(this);
        ratio9x16Layout = (LinearLayout) findViewById(R.id.lll_9_16);
        ratio9x16Layout.setOnClickListener(this);
        ratio16x9Layout = (LinearLayout) findViewById(R.id.lll_16_9);
        ratio16x9Layout.setOnClickListener(this);

        freeIcon = (ImageView) findViewById(R.id.ll_free);
        originalIcon = (ImageView) findViewById(R.id.ll_Original);
        ratio1x1Icon = (ImageView) findViewById(R.id.ll_1_1);
        ratio3x4Icon = (ImageView) findViewById(R.id.ll_3_4);
        ratio4x3Icon = (ImageView) findViewById(R.id.ll_4_3);
        ratio4x6Icon = (ImageView) findViewById(R.id.ll_4_6);
        ratio6x4Icon = (ImageView) findViewById(R.id.ll_6_4);
        ratio9x16Icon = (ImageView) findViewById(R.id.ll_9_16);
        ratio16x9Icon = (ImageView) findViewById(R.id.ll_16_9);
        freeLabel = (TextView) findViewById(R.id.tv_free);
        originalLabel = (TextView) findViewById(R.id.tv_Original);
        ratio1x1Label = (TextView) findViewById(R.id.tv_1_1);
        ratio3x4Label = (TextView) findViewById(R.id.tv_3_4);
        ratio4x3Label = (TextView) findViewById(R.id.tv_4_3);
        ratio4x6Label = (TextView) findViewById(R.id.tv_4_6);
        ratio6x4Label = (TextView) findViewById(R.id.tv_6_4);
        ratio9x16Label = (TextView) findViewById(R.id.tv_9_16);
        ratio16x9Label = (TextView) findViewById(R.id.tv_16_9);

        // clearSelection touches all nine icons and labels, so it can run only after every lookup
        // above; Free is then highlighted to match the FREE crop mode set next.
        clearSelection();
        freeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
        freeLabel.setTextColor(getResources().getColor(R.color.custom_main));
        cropImageView.setCropMode(CropImageView.CropMode.FREE);
        doneButton = (ImageView) findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(this);
        cancelButton = (ImageView) findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(this);
        rotateLeftButton = (ImageView) findViewById(R.id.buttonRotateLeft);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton = (ImageView) findViewById(R.id.buttonRotateRight);
        rotateRightButton.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches by view id: the buttons confirm, cancel or rotate, and each ratio option clears
     * the highlights, highlights itself and sets the crop frame.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonDone:
                // Replaces the shared bitmap with only the cropped region, so anything reading the
                // slot afterwards gets the crop rather than the original read in onCreate.
                PhotoGalleryStore.sharedBitmap = cropImageView.getCroppedBitmap();
                // Request code 563 tags this launch; the edit screen is started before the ad is
                // shown and before finish runs below.
                startActivityForResult(new Intent(getApplicationContext(), EditActivity.class), 563);
                showAd();
                // falls through: this screen closes after handing the crop over

            case R.id.buttonCancel:
                finish();
                break;
            case R.id.buttonRotateLeft:
                // Rotates by minus 90 degrees, the opposite direction to ROTATE_90D in the next
                // case.
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.lll_free:
                clearSelection();
                freeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                freeLabel.setTextColor(getResources().getColor(R.color.custom_main));
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.lll_Original:
                clearSelection();
                originalIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                originalLabel.setTextColor(getResources().getColor(R.color.custom_main));
                // Original maps to FIT_IMAGE, keeping the frame at the image's own aspect ratio.
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.lll_1_1:
                clearSelection();
                ratio1x1Icon.setColorFilter(getResources().getColor(R.color.custom_main));
                ratio1x1Label.setTextColor(getResources().getColor(R.color.custom_main));
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.lll_3_4:
                clearSelection();
                ratio3x4Icon.setColorFilter(getResources().getColor(R.color.custom_main));
                ratio3x4Label.setTextColor(getResources().getColor(R.color.custom_main));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.lll_4_3:
                clearSelection();
                ratio4x3Icon.setColorFilter(getResources().getColor(R.color.custom_main));
                ratio4x3Label.setTextColor(getResources().getColor(R.color.custom_main));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.lll_4_6:
                clearSelection();
                ratio4x6Icon.setColorFilter(getResources().getColor(R.color.custom_main));
                ratio4x6Label.setTextColor(getResources().getColor(R.color.custom_main));
                // 4:6 and 6:4 use no CropMode constant, so they are set as custom width:height
                // pairs; for example 4,6 gives a frame two thirds as wide as it is tall.
                cropImageView.setCustomRatio(4, 6);
                break;
            case R.id.lll_6_4:
                clearSelection();
                ratio6x4Icon.setColorFilter(getResources().getColor(R.color.custom_main));
                ratio6x4Label.setTextColor(getResources().getColor(R.color.custom_main));
                cropImageView.setCustomRatio(6, 4);
                break;
            case R.id.lll_9_16:
                clearSelection();
                ratio9x16Icon.setColorFilter(getResources().getColor(R.color.custom_main));
                ratio9x16Label.setTextColor(getResources().getColor(R.color.custom_main));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.lll_16_9:
                clearSelection();
                ratio16x9Icon.setColorFilter(getResources().getColor(R.color.custom_main));
                ratio16x9Label.setTextColor(getResources().getColor(R.color.custom_main));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
        }
    }

    /**
     * Resets all nine icons to no tint and all nine labels to text_color, so after the caller
     * highlights one option exactly that option stands out.
     */
    private void clearSelection() {
        freeIcon.setColorFilter(null);
        originalIcon.setColorFilter(null);
        ratio1x1Icon.setColorFilter(null);
        ratio3x4Icon.setColorFilter(null);
        ratio4x3Icon.setColorFilter(null);
        ratio4x6Icon.setColorFilter(null);
        ratio6x4Icon.setColorFilter(null);
        ratio9x16Icon.setColorFilter(null);
        ratio16x9Icon.setColorFilter(null);
        freeLabel.setTextColor(getResources().getColor(R.color.text_color));
        originalLabel.setTextColor(getResources().getColor(R.color.text_color));
        ratio1x1Label.setTextColor(getResources().getColor(R.color.text_color));
        ratio3x4Label.setTextColor(getResources().getColor(R.color.text_color));
        ratio4x3Label.setTextColor(getResources().getColor(R.color.text_color));
        ratio4x6Label.setTextColor(getResources().getColor(R.color.text_color));
        ratio6x4Label.setTextColor(getResources().getColor(R.color.text_color));
        ratio9x16Label.setTextColor(getResources().getColor(R.color.text_color));
        ratio16x9Label.setTextColor(getResources().getColor(R.color.text_color));
    }



    /**
     * Creates the interstitial with the unit id from the admob_interstitial string, plus a
     * listener whose only action is reloading when the ad closes.
     */
    public void initAds() {
        interstitialAd = new FullScreenAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.setAdListener(new FullScreenAdListener() {

            @Override
            public void onAdLoaded() {

            }

            // reload the next interstitial once this one is done
            @Override
            public void onAdClosed() {
                loadAd();
            }


            @Override
            public void onAdOpened() {

            }
        });
    }

    /**
     * Requests a fresh ad with a default request; it runs once from onCreate and again each time
     * an ad closes, so every shown ad is followed by a new load.
     */
    public void loadAd() {
        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad only when it has finished loading; otherwise Done goes on with no ad and no
     * retry.
     */
    public void showAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
