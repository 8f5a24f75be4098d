/*
 * Runs a full-screen slideshow of the splash ads in AppConfig.splashAds. Pages come from
 * AdPagerAdapter and are animated by FadeScalePageTransformer, and an indicator row built by
 * AdAdapter tracks the selected ad. A Handler reposts autoSlideRunnable every 5000 ms to advance
 * the pager, wrapping from the last ad to the first. Touches, the previous/next buttons and the
 * pause/resume lifecycle cancel or repost that runnable. The shown position is mirrored into
 * SplashActivity.adPosition so other screens continue from the same ad.
 */
package dotcom.creativephotoposter.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import dotcom.creativephotoposter.R;

import java.util.List;

import unnamed.AdAdapter;
import unnamed.AdBanner;
import unnamed.AdFragmentFactory;
import unnamed.AppConfig;

public class CustomAdActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout previousButton, nextButton;
    /**
     * True while a drag is in progress; autoSlideRunnable then neither advances nor reschedules
     * itself, so sliding restarts only when a touch end or button press reposts it.
     */
    private boolean userTouching;
    private AdPagerAdapter pagerAdapter;
    private ViewPager pager;
    private Handler handler;
    private Runnable autoSlideRunnable;
    private RecyclerView indicatorList;
    private AdAdapter indicatorAdapter;
    private GridLayoutManager indicatorLayoutManager;
    /**
     * Static so they can be read without an instance; adDestroyed is reset to false in onCreate
     * and set to true in onDestroy.
     */
    public static boolean startFromSplash, adDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this and the fullscreen
        // flag come ahead of super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ad);

        startFromSplash = getIntent().getBooleanExtra("isStart", false);

        previousButton = (LinearLayout) findViewById(R.id.llPrevious);
        nextButton = (LinearLayout) findViewById(R.id.llNext);

        pager = (ViewPager) findViewById(R.id.viewPager);
        //set ad adapter
        pagerAdapter = new AdPagerAdapter(getSupportFragmentManager());
        // getCount reads the size of this list, so it must be set before the adapter is attached
        // to the pager.
        pagerAdapter.setAdList(AppConfig.splashAds);
        pager.setAdapter(pagerAdapter);
        // The true argument draws pages in reverse order, so the page entering from the right sits
        // under the page being dragged off.
        pager.setPageTransformer(true, new FadeScalePageTransformer());
        final Animation animation = AnimationUtils.makeInAnimation(CustomAdActivity.this, false);
        pager.setAnimation(animation);

        indicatorList = (RecyclerView) findViewById(R.id.rvCustomeAd);

        adDestroyed = false;

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        setupIndicator();
        // Resumes at the ad last recorded in SplashActivity.adPosition; this must come after
        // setAdapter or the position has no pages to select.
        pager.setCurrentItem(SplashActivity.adPosition);
        final int count = AppConfig.splashAds.size();
        initAutoSlide(count);

        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from intercepting the gesture, so horizontal drags stay with
                // the pager.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //resume auto slide when the user releases the pager or the drag is cancelled.
                        userTouching = false;
                        handler.removeCallbacks(autoSlideRunnable);
                        // Removing first keeps a single pending callback; sliding restarts 5000 ms
                        // after the finger lifts.
                        handler.postDelayed(autoSlideRunnable, 5000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //pause auto slide if user is touching.
                        if (handler == null || userTouching)
                            break;
                        // Pauses only on the first MOVE of a drag; later MOVE events skip this
                        // because userTouching is already true.
                        userTouching = true;
                        handler.removeCallbacks(autoSlideRunnable);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still performs the
                // swipe itself.
                return false;
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Saved in the static field so ExitActivity and later launches start from this ad.
                SplashActivity.adPosition = position;
                if (position == 0) {
                    // On landing at position 0, for example after wrapping from the last ad, every
                    // indicator is cleared before the first is marked.
                    indicatorAdapter.clearSelection();
                    indicatorAdapter.selectAd(position, true);
                } else {
                    indicatorAdapter.selectAd(position, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llPrevious:
                userTouching = true;
                handler.removeCallbacks(autoSlideRunnable);
                userTouching = false;
                // A button press restarts the 5000 ms countdown instead of letting a pending tick
                // fire right after the manual move.
                handler.postDelayed(autoSlideRunnable, 5000);
                if (pager.getCurrentItem() == 0) {
                    // Wraps backwards: with 4 ads, pressing previous on page 0 goes to page 3.
                    pager.setCurrentItem(AppConfig.splashAds.size() - 1, true);
                } else {
                    pager.setCurrentItem((pager.getCurrentItem()) - 1, true);
                }
                break;
            case R.id.llNext:
                userTouching = true;
                handler.removeCallbacks(autoSlideRunnable);
                userTouching = false;
                handler.postDelayed(autoSlideRunnable, 5000);
                if (pager.getCurrentItem() == (AppConfig.splashAds.size() - 1)) {
                    // Wraps forwards: with 4 ads, pressing next on page 3 returns to page 0.
                    pager.setCurrentItem(0, true);
                } else {
                    pager.setCurrentItem((pager.getCurrentItem()) + 1, true);
                }
                break;

            default:
                break;
        }
    }

    //Show Ad Indicator
    private void setupIndicator() {
        // One grid column per ad, so all indicators sit in a single row.
        indicatorLayoutManager = new GridLayoutManager(this, AppConfig.splashAds.size());
        indicatorList.setVisibility(View.VISIBLE);
        indicatorAdapter = new AdAdapter(this, AppConfig.splashAds, 5000);
        indicatorList.setAdapter(indicatorAdapter);
        indicatorList.setLayoutManager(indicatorLayoutManager);
    }

    //Automatic scroll ads
    public void initAutoSlide(final int count) {
        handler = new Handler();
        autoSlideRunnable = new Runnable() {
            @Override
            public void run() {
                // While a drag is active the tick does nothing and is not reposted.
                if (userTouching) {
                } else {
                    // With count 4, a tick on page 3 goes to page 0 and a tick on page 1 goes to
                    // page 2.
                    if (pager.getCurrentItem() == count - 1) {
                        pager.setCurrentItem(0, true);
                    } else {
                        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                    }
                    // The runnable reposts itself, forming the repeating 5000 ms loop that onPause
                    // and onDestroy break by removing it.
                    handler.postDelayed(autoSlideRunnable, 5000);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A zero delay means the first tick runs at once, so resuming advances one page
        // immediately and then every 5000 ms.
        handler.postDelayed(autoSlideRunnable, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adDestroyed = true;
        // Removing pending callbacks stops the self-reposting loop from touching the pager after
        // the activity is gone.
        handler.removeCallbacks(autoSlideRunnable);
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops auto-sliding while the screen is not in the foreground; onResume posts it again.
        handler.removeCallbacks(autoSlideRunnable);
        System.gc();
    }

    public class FadeScalePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            // position is the page's offset from the centre in page widths: 0 is fully shown, -1
            // one page left, 1 one page right.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1, 0]
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                view.setAlpha(1 - position);
                // Cancels the pager's own slide, so a page entering from the right stays in place
                // and only fades and scales.
                view.setTranslationX(pageWidth * -position);

                // Scale runs from 1.0 at position 0 down to 0.75 at position 1; at 0.5 it is
                // 0.875, with alpha 0.5.
                float scaleFactor = 0.75f + (1 - Math.abs(position)) * 0.25f;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    public class AdPagerAdapter extends FragmentStatePagerAdapter {
        private List<AdBanner> adList;

        public AdPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds each page fragment from the ad at that index via AdFragmentFactory.
            return AdFragmentFactory.create(AppConfig.splashAds.get(position));
        }

        @Override
        public int getCount() {
            // The page count is the size of the list passed to setAdList.
            return adList.size();
        }

        public void setAdList(List<AdBanner> adList) {
            this.adList = adList;
        }
    }
}
