/*
 * Shows the finished poster with buttons that send its saved file either to one of four named apps
 * or through a system chooser, and on back press asks the user to rate the app before leaving. The
 * preview bitmap and the file path come from static fields on PhotoGalleryStore, so the screen
 * before this one must fill them first. Back presses go through onBackPressed, which either
 * finishes at once or calls showRateDialog. The dialog's buttons set the stored "SetRateUs" flag,
 * and every exit path finishes with RESULT_OK. A connectivity receiver is registered between
 * onResume and onPause, and updateAdVisibility shows the ad row and loads one banner the first
 * time a network is found.
 */
package dotcom.creativephotoposter.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import dotcom.creativephotoposter.R;
import dotcom.creativephotoposter.global.NetworkChangeReceiver;

import java.io.File;

import unnamed.AdLoadRequest;
import unnamed.AdDimensions;
import unnamed.AdBannerView;
import unnamed.PhotoGalleryStore;
import unnamed.AppConfig;
import unnamed.PreferenceUtils;
import unnamed.FeedbackSender;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView saveImageView;
    private Bitmap bitmap;
    private LinearLayout adContainer;
    private Dialog rateDialog;
    /**
     * Static, so the value is shared by every instance. While it is true, showRateDialog returns
     * without scheduling anything, and a back press then does nothing unless the stored flag is
     * already set.
     */
    public static Boolean rateDialogSuppressed = false;
    /**
     * Set once the banner has been added, so later network changes only toggle visibility instead
     * of adding another ad view.
     */
    private boolean adLoaded;
    private BroadcastReceiver networkReceiver;
    /**
     * Becomes true when any of the three reaction icons is tapped; the second stage of the confirm
     * button reads it.
     */
    private boolean ratingSelected;
    /**
     * Copy of the stored preference, read again each time showRateDialog runs.
     */
    private boolean rateUsSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);

        initViews();
    }

    private void initViews() {
        saveImageView = (ImageView) findViewById(R.id.ivSaveImage);
        // Shows the bitmap that an earlier screen left in a static field; a null value leaves the
        // view empty.
        saveImageView.setImageBitmap(PhotoGalleryStore.previewBitmap);

        adContainer = (LinearLayout) findViewById(R.id.llAdView);
        bitmap = AppConfig.placeholderBitmap;

        // All five share buttons go to onClick, which tells them apart by view id.
        findViewById(R.id.ivWhatsApp).setOnClickListener(this);
        findViewById(R.id.ivFacebook).setOnClickListener(this);
        findViewById(R.id.ivInsta).setOnClickListener(this);
        findViewById(R.id.ivHike).setOnClickListener(this);
        findViewById(R.id.ivMore).setOnClickListener(this);
    }


    /**
     * Schedules the rating dialog one second later, unless the stored flag says the user already
     * rated or declined, or the static suppression flag is set. The dialog runs in stages inside
     * one layout. First comes the llRating panel. For ratings of 3 or less, a row of three
     * reaction icons (llRateLike) follows, then a feedback box (llFeedback). A rating above 3
     * skips those stages and goes to the Play Store.
     */
    private void showRateDialog() {
        rateUsSet = PreferenceUtils.getBooleanPreference(ShareActivity.this, "SetRateUs", false);

        if (!rateUsSet && !rateDialogSuppressed) {
            // The Handler binds to the looper of the thread that calls this, which is the UI
            // thread for a back press, so the runnable builds the dialog on the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // A second back press before this ran posted a second run; one dialog is enough.
                    if (rateDialog != null) {
                        return;
                    }

                    rateDialog = new Dialog(ShareActivity.this, R.style.CustomDialog);
                    rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rateDialog.setContentView(R.layout.rate_dialog_pager);
                    rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // With outside taps and back both disabled, the dialog closes only through
                    // askMeLater, noSorry or the final confirm steps, and all of these finish the
                    // activity.
                    rateDialog.setCanceledOnTouchOutside(false);
                    rateDialog.setCancelable(false);

                    final RatingBar bar = (RatingBar) rateDialog.findViewById(R.id.ratingBar);
                    final TextView askMeLater = (TextView) rateDialog.findViewById(R.id.askmelater);
                    final TextView noSorry = (TextView) rateDialog.findViewById(R.id.nosorry);
                    final TextView confirm = (TextView) rateDialog.findViewById(R.id.confirm);
                    final TextView txtRate = (TextView) rateDialog.findViewById(R.id.txtRate);
                    final EditText feedback = (EditText) rateDialog.findViewById(R.id.etFeedback);
                    final ImageView ivLike = (ImageView) rateDialog.findViewById(R.id.ivLike);
                    final ImageView ivDisLike = (ImageView) rateDialog.findViewById(R.id.ivDisLike);
                    final ImageView ivSmile = (ImageView) rateDialog.findViewById(R.id.ivSmile);
                    final LinearLayout llRating = (LinearLayout) rateDialog.findViewById(R.id.llRating);
                    final LinearLayout llRateLike = (LinearLayout) rateDialog.findViewById(R.id.llRateLike);
                    final LinearLayout llFeedback = (LinearLayout) rateDialog.findViewById(R.id.llFeedback);
                    final LinearLayout llDecision = (LinearLayout) rateDialog.findViewById(R.id.lldecision);

                    // Labels the star value after truncating it to an int, so 3.5 stars reads
                    // "It's Ok" and any value below 1 hides the label.
                    bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            txtRate.setVisibility(View.VISIBLE);
                            if ((int) ratingBar.getRating() == 0) {
                                txtRate.setVisibility(View.INVISIBLE);
                            } else if ((int) ratingBar.getRating() == 1) {
                                txtRate.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.darkred));
                                txtRate.setText("Hate it.");
                            } else if ((int) ratingBar.getRating() == 2) {
                                txtRate.setText("Dislike it.");
                                txtRate.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.darkred));
                            } else if ((int) ratingBar.getRating() == 3) {
                                txtRate.setText("It's Ok");
                                txtRate.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.blue));
                            } else if ((int) ratingBar.getRating() == 4) {
                                txtRate.setText("Liked it.");
                                txtRate.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.green_notification));
                            } else if ((int) ratingBar.getRating() == 5) {
                                txtRate.setText("Loved it.");
                                txtRate.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.green_notification));
                            }
                        }
                    });

                    // Each reaction icon turns its own image green and resets the other two. While
                    // the reaction row is showing, it slides that row out and slides in the
                    // feedback box, and leaves only the confirm button, now reading "Finish",
                    // visible in the button row.
                    ivLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set first, so the ratingSelected test below passes on every tap.
                            ratingSelected = true;

                            ivDisLike.setImageResource(R.drawable.dislike_icon);
                            ivSmile.setImageResource(R.drawable.happiness_icon);
                            ivLike.setImageResource(R.drawable.like_icon_green);
                            if (llRateLike.getVisibility() == View.VISIBLE) {
                                if (ratingSelected) {
                                    Animation slide_down = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.slide_right);
                                    llRateLike.setAnimation(slide_down);
                                    llRateLike.setVisibility(View.GONE);

                                    Animation slide_up2 = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.slide_right2);
                                    llFeedback.setAnimation(slide_up2);
                                    llFeedback.setVisibility(View.VISIBLE);

                                    confirm.setVisibility(View.VISIBLE);
                                    noSorry.setVisibility(View.INVISIBLE);
                                    askMeLater.setVisibility(View.INVISIBLE);
                                    confirm.setText("Finish");
                                    // Focus moves to the feedback box so typing can start at once.
                                    feedback.requestFocus();
                                    llDecision.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(ShareActivity.this, "Please select any one.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                    // Same flow as ivLike, with the dislike image highlighted.
                    ivDisLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ratingSelected = true;

                            ivDisLike.setImageResource(R.drawable.dislike_icon_green);
                            ivSmile.setImageResource(R.drawable.happiness_icon);
                            ivLike.setImageResource(R.drawable.like_icon);

                            if (llRateLike.getVisibility() == View.VISIBLE) {
                                if (ratingSelected) {
                                    Animation slide_down = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.slide_right);
                                    llRateLike.setAnimation(slide_down);
                                    llRateLike.setVisibility(View.GONE);

                                    Animation slide_up2 = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.slide_right2);
                                    llFeedback.setAnimation(slide_up2);
                                    llFeedback.setVisibility(View.VISIBLE);
                                    confirm.setVisibility(View.VISIBLE);
                                    noSorry.setVisibility(View.INVISIBLE);
                                    askMeLater.setVisibility(View.INVISIBLE);
                                    confirm.setText("Finish");
                                    llDecision.setVisibility(View.VISIBLE);
                                    feedback.requestFocus();
                                } else {
                                    Toast.makeText(ShareActivity.this, "Please select any one.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                    // Same flow again, with the smile image highlighted.
                    ivSmile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ratingSelected = true;

                            ivDisLike.setImageResource(R.drawable.dislike_icon);
                            ivSmile.setImageResource(R.drawable.happiness_icon_green);
                            ivLike.setImageResource(R.drawable.like_icon);

                            if (llRateLike.getVisibility() == View.VISIBLE) {
                                if (ratingSelected) {

                                    Animation slide_down = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.slide_right);
                                    llRateLike.setAnimation(slide_down);
                                    llRateLike.setVisibility(View.GONE);

                                    Animation slide_up2 = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.slide_right2);
                                    llFeedback.setAnimation(slide_up2);
                                    llFeedback.setVisibility(View.VISIBLE);
                                    confirm.setVisibility(View.VISIBLE);
                                    noSorry.setVisibility(View.INVISIBLE);
                                    askMeLater.setVisibility(View.INVISIBLE);
                                    confirm.setText("Finish");
                                    llDecision.setVisibility(View.VISIBLE);
                                    feedback.requestFocus();
                                } else {
                                    Toast.makeText(ShareActivity.this, "Please select any one.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                    // Stores false, so the next back press on a new instance offers the dialog
                    // again; this instance finishes anyway.
                    askMeLater.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            PreferenceUtils.setBooleanPreference(getApplicationContext(), "SetRateUs", false);
                            rateDialog.cancel();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });

                    noSorry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Stores true, so later back presses skip the dialog and finish at
                            // once.
                            PreferenceUtils.setBooleanPreference(getApplicationContext(), "SetRateUs", true);
                            rateDialog.cancel();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });

                    // Confirm moves through the stages by checking which panel is visible. With 2
                    // stars, the first tap hides llRating and shows the reaction row. Picking a
                    // reaction icon opens the feedback box, and the next tap sends the feedback.
                    // With 4 stars, the first tap stores the flag, closes the screen and opens the
                    // store.
                    confirm.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            float rating = bar.getRating();
                            // A rating of zero only shows a prompt, and the dialog stays open.
                            if (rating > 0) {
                                if (rating <= 3) {
                                    if (llRating.getVisibility() == View.VISIBLE) {
                                        Animation slide_down = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.slide_right);
                                        llRating.setAnimation(slide_down);
                                        llRating.setVisibility(View.GONE);

                                        Animation slide_up = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.slide_right2);
                                        llRateLike.setAnimation(slide_up);
                                        llRateLike.setVisibility(View.VISIBLE);
                                        // The button row stays hidden until a reaction icon is
                                        // tapped and brings it back.
                                        llDecision.setVisibility(View.GONE);
                                    } else if (llRateLike.getVisibility() == View.VISIBLE) {
                                        if (ratingSelected) {
                                            Animation slide_down = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.slide_right);
                                            llRateLike.setAnimation(slide_down);
                                            llRateLike.setVisibility(View.GONE);

                                            Animation slide_up2 = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.slide_right2);
                                            llFeedback.setAnimation(slide_up2);
                                            llFeedback.setVisibility(View.VISIBLE);
                                            confirm.setVisibility(View.VISIBLE);
                                            noSorry.setVisibility(View.INVISIBLE);
                                            askMeLater.setVisibility(View.INVISIBLE);
                                            confirm.setText("Finish");
                                        } else {
                                            Toast.makeText(ShareActivity.this, "Please select any one.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Final stage: both earlier panels are gone, so the rating
                                        // is sent as text such as "2.0", together with whatever
                                        // was typed.
                                        FeedbackSender feedbackSender = new FeedbackSender();
                                        feedbackSender.sendFeedback(String.valueOf(rating), feedback.getText().toString(), ShareActivity.this);

                                        Toast.makeText(ShareActivity.this, "Thanks for Review Us.", Toast.LENGTH_LONG).show();
                                        // Stored as true, so later back presses finish without the
                                        // dialog.
                                        PreferenceUtils.setBooleanPreference(getApplicationContext(), "SetRateUs", true);
                                        rateDialog.dismiss();
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }


                                } else {
                                    // A rating above 3, such as 3.5 or 4, stores the flag and
                                    // leads to the store listing instead of asking for feedback.
                                    PreferenceUtils.setBooleanPreference(getApplicationContext(), "SetRateUs", true);
                                    rateDialog.cancel();
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                    // This runs after finish(). finish only schedules the close,
                                    // so the store intent still starts.
                                    openPlayStore();
                                }
                            } else {
                                Toast.makeText(ShareActivity.this, "Please Select Rating.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    rateDialog.show();
                }

            }, 1000L);
        }
    }

    /**
     * Opens the app's own listing through a market: URI built from the package name. If no app
     * handles that scheme, startActivity throws ActivityNotFoundException and a toast is shown
     * instead.
     */
    public void openPlayStore() {
        try {
            Intent intent;
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
            Toast.makeText(ShareActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the ad row whenever a network is reported and hides it otherwise. The banner is
     * created only on the first visible pass, so later connectivity changes reuse the same view.
     */
    public void updateAdVisibility() {
        if (AppConfig.isNetworkAvailable(this)) {
            adContainer.setVisibility(View.VISIBLE);
            if (!adLoaded) {
                loadNativeAd(this, adContainer);
                adLoaded = true;
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver, given this activity, is created on each resume. onPause unregisters this
        // same instance, so the two calls must stay paired, or a receiver is leaked or an
        // unregistered one is removed.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivWhatsApp: {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : " + this.getPackageName());
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(PhotoGalleryStore.currentPath)));
                    // Pinning the package sends the intent to that app alone, with no chooser.
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
            break;
            case R.id.ivFacebook: {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : " + this.getPackageName());
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(PhotoGalleryStore.currentPath)));
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
            break;
            case R.id.ivInsta: {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : " + this.getPackageName());
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(PhotoGalleryStore.currentPath)));
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
            break;
            case R.id.ivHike: {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : " + this.getPackageName());
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(PhotoGalleryStore.currentPath)));
                    share.setPackage("com.bsb.hike");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
            break;
            // Here no package is set, and the intent is wrapped in a chooser, so any app that
            // accepts images can take it; this case has no catch.
            case R.id.ivMore: {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : " + this.getPackageName());
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(PhotoGalleryStore.currentPath)));
                startActivity(Intent.createChooser(share, "Share Image using"));
            }
            break;
        }

    }


    /**
     * Back finishes at once when the stored flag is true; otherwise it opens the rating dialog.
     * Once a dialog exists, further presses are ignored, and the activity closes only through the
     * dialog's buttons.
     */
    @Override
    public void onBackPressed() {
        if (PreferenceUtils.getBooleanPreference(ShareActivity.this, "SetRateUs", false)) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (null == rateDialog) {
            showRateDialog();
        }
    }

    /**
     * Creates a 360 by 250 banner for the ad unit id in the string resources, starts its load and
     * adds it to the given container without waiting for the load.
     */
    public void loadNativeAd(Context context, LinearLayout adPlaceHolder) {
        AdBannerView adView = new AdBannerView(context);
        adView.setAdSize(new AdDimensions(360, 250));
        adView.setAdUnitId(context.getString(R.string.admob_native));
        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
        adView.loadAd(adRequest);
        adPlaceHolder.addView(adView);
    }

}
