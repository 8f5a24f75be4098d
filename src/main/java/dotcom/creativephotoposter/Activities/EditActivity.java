/*
 * Runs the photo editing screen: it shows the bitmap handed over in
 * PhotoGalleryStore.sharedBitmap, lets the user change brightness, contrast and saturation, apply
 * effect presets, and add image or text stickers, then renders the whole container to a JPEG and
 * opens ShareActivity. bindViews wires the toolbar to onClick, which opens dialogs and toggles
 * three bottom panels whose visibility is mirrored in boolean flags. Each sticker is a
 * TextStickerView added to stickerContainer and recorded in stickerViews; at most one image
 * sticker and one text sticker are in edit mode, and editCallback clears both before most actions.
 * An interstitial ad is created and loaded in onCreate and shown after a successful save, while a
 * banner ad is added once by updateAdBanner when a network is available.
 */
package dotcom.creativephotoposter.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import dotcom.creativephotoposter.R;
import dotcom.creativephotoposter.Views.HorizontalListView;
import dotcom.creativephotoposter.global.NetworkChangeReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import unnamed.ColorSettings;
import unnamed.EffectFilters;
import unnamed.PhotoGalleryStore;
import unnamed.FontStyleAdapter;
import unnamed.PreferenceUtils;
import unnamed.FilterAdapter;
import unnamed.StickerAdapter;
import unnamed.AppConfig;
import unnamed.ThemeItem;
import unnamed.TextStickerView;
import unnamed.EditCallback;

/**
 * One onClick method serves the toolbar buttons, the slider icons, back, save and the clear
 * button, because bindViews registers this activity as their listener; the switch tells them apart
 * by view id.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Builds the swatch colours for the text dialog's colour grid, in a fixed order that grid
     * positions index into. Hue runs from 0 to 360 in steps of 20, which is 19 hues per pass: 19
     * full-strength colours, then 57 tints at saturation 0.25, 0.5 and 0.75, then 38 darker shades
     * at value 0.5 and 0.75, then a run of greys. For example, hue 120 at saturation 0.5 and value
     * 1 gives a pale green. The raw list holds boxed ARGB ints, and callers cast each element back
     * to int.
     */
    public static ArrayList buildColorPalette() {
        ArrayList<Integer> colors = new ArrayList<>();

        //add list of colors and reference these using position
        for (int i = 0; i <= 360; i = i + 20) {
            float hsv[] = new float[]{i, 1, 1};
            colors.add(hsvToColor(hsv[0], hsv[1], hsv[2]));
        }
        for (int i = 0; i <= 360; i = i + 20) {
            colors.add(hsvToColor(i, .25f, 1));
            colors.add(hsvToColor(i, .5f, 1));
            colors.add(hsvToColor(i, .75f, 1));
        }
        for (int i = 0; i <= 360; i = i + 20) {
            colors.add(hsvToColor(i, 1, .5f));
            colors.add(hsvToColor(i, 1, .75f));
        }
        // The greys keep hue 0 and saturation 0 and pass the loop variable as the value argument,
        // so they run from black at 0 toward white as it nears 1, in steps of 0.1.
        for (float sat = 0; sat <= 1; sat = sat + .1f) {
            colors.add(hsvToColor(0, 0, sat));
        }

        return colors;
    }


    /**
     * Takes hue in degrees and saturation and value in the range 0 to 1, and returns an ARGB int
     * with alpha fixed at 255, so every swatch is fully opaque.
     */
    public static int hsvToColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    LinearLayout adContainer;
    InputMethodManager inputMethodManager;
    LinearLayout stickerButton, effectButton, brightnessButton, textButton;
    /**
     * This is the bitmap shown when the screen opens. bindViews copies it from
     * PhotoGalleryStore.sharedBitmap, and applyAdjustments always renders from it, so slider
     * changes never build on one another.
     */
    public static Bitmap sourceBitmap;
    /**
     * Holds the latest output of applyAdjustments; each call replaces it with a new bitmap.
     */
    private Bitmap adjustedBitmap;
    private ImageView backButton, saveButton;
    private FrameLayout imageContainer, stickerContainer;
    private ImageView originalImage;
    private ImageView clearMagicButton;
    /**
     * Holds the persisted save counter, which saveImageToCache reads, increments and stores back.
     */
    private Integer fileCount;
    private LinearLayout magicPanel, brightnessPanel;
    private ImageView brightnessIcon;
    private ImageView contrastIcon;
    private ImageView saturateIcon;
    private DiscreteSeekBar brightnessSeek, contrastSeek, saturateSeek;
    private AdView bannerAd;
    private EditText textInput;
    private ImageView doneIcon;
    private android.graphics.Typeface textTypeface;
    private LinearLayout fontListLayout;
    private GridView fontGrid;
    /**
     * This colour is applied to new text. showTextDialog resets it to white each time it opens,
     * and a tap in the colour grid changes it.
     */
    private int textColor = Color.WHITE;
    private ImageView colorIcon;
    private LinearLayout colorListLayout;
    private GridView colorGrid;
    private ImageView keyboardIcon;
    /**
     * Holds the alignment cycle state for the text dialog: 0 means the next tap aligns right, 1
     * means the next tap aligns left, and 2 means the next tap centres.
     */
    private int gravityMode = 0;
    private ImageView fontStyleIcon;
    private ImageView gravityIcon;
    private FilterAdapter effectAdapter;

    ArrayList<Integer> pendingIds = new ArrayList<>();
    ArrayList<String> fontFiles = new ArrayList<>();
    private ArrayList<ThemeItem> themeItems;
    private StickerAdapter stickerAdapter;
    private ArrayList<Integer> stickerResIds;
    /**
     * Every sticker added on this screen goes here, image and text alike, in insertion order;
     * onBringToFront moves an entry to the end and onDelete removes it.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * This is the image sticker currently in edit mode, or null before the first one is added.
     */
    private TextStickerView activeSticker;
    public static int pendingCount = 0;
    public static Matrix transformMatrix = new Matrix();
    private LinearLayout stickerButtonLayout;
    private HorizontalListView effectList;
    /**
     * Each flag is true while its panel is hidden. The Effect and Brightness toggles read the flag
     * rather than the view, so every place that changes a panel's visibility also updates its
     * flag.
     */
    private boolean magicPanelHidden = true, brightnessPanelHidden = true, effectListHidden = true;
    /**
     * This is the text sticker currently in edit mode, or null before the first text is added.
     */
    private TextStickerView activeTextSticker;
    /**
     * Takes both active stickers out of edit mode. onClick calls it before almost every toolbar
     * action, and a tap on the photo calls it too, so a tap anywhere off a sticker leaves nothing
     * selected.
     */
    EditCallback editCallback = new EditCallback() {
        @Override
        public void execute() {
            if (activeSticker != null)
                activeSticker.setInEdit(false);
            if (activeTextSticker != null)
                activeTextSticker.setInEdit(false);
        }
    };
    /**
     * A new receiver is created in each onResume and unregistered in onPause, so registration and
     * removal always come in pairs.
     */
    private BroadcastReceiver networkReceiver;
    public static Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        //init Ad
        initAds();
        // loadInterstitial calls loadAd on the object that initAds creates just above, so these
        // two calls must keep this order. The ad then loads in the background, ready for
        // showInterstitial after a save.
        loadInterstitial();

        bindViews();


    }

    /**
     * These are scratch references for captureView. Each call points them at a new bitmap and
     * canvas, so callers keep a capture by holding the returned bitmap.
     */
    private static Bitmap viewBitmap;
    private static Canvas viewCanvas;
    /**
     * Set once the banner has been added, so that updateAdBanner never adds a second AdView to the
     * container.
     */
    private boolean bannerShown;

    // Views that were never measured are measured and laid out at wrap-content size first
    public static Bitmap captureView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The size comes from the measure pass just made. A view that measures to zero width
            // or height would make createBitmap throw.
            viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            // The view is laid out at the origin before drawing, so its bounds match the bitmap
            // exactly.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(viewCanvas);
            return viewBitmap;
        } else {
            // A view that is already measured is drawn at its current size; re-applying its
            // existing bounds leaves its position unchanged.
            viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(viewCanvas);
            return viewBitmap;
        }
    }

    public static int selectedIndex = 0;
    /**
     * Sets the width and height, in pixels, of each colour swatch cell in the text dialog.
     */
    private static int swatchSize = 80;

    /**
     * Looks up every view of activity_edit, attaches the click and slider listeners, and sets the
     * sliders to neutral defaults. It relies on setContentView having run first.
     */
    private void bindViews() {
        adContainer = (LinearLayout) findViewById(R.id.llAdView);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        imageContainer = (FrameLayout) findViewById(R.id.fl_container);
        originalImage = (ImageView) findViewById(R.id.originalimage);
        originalImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editCallback.execute();
            }
        });
        // applyAdjustments reads this bitmap's size and config, so it has to be non-null before
        // any slider moves.
        sourceBitmap = PhotoGalleryStore.sharedBitmap;
        originalImage.setImageBitmap(sourceBitmap);

        stickerContainer = (FrameLayout) findViewById(R.id.fl_Sticker);
        stickerButton = (LinearLayout) findViewById(R.id.ll_Sticker);
        stickerButton.setOnClickListener(this);

        stickerButtonLayout = (LinearLayout) findViewById(R.id.ll_Sticker1);
        stickerButtonLayout.setOnClickListener(this);

        effectButton = (LinearLayout) findViewById(R.id.ll_Effect);
        effectButton.setOnClickListener(this);
        brightnessButton = (LinearLayout) findViewById(R.id.ll_Brightness);
        brightnessButton.setOnClickListener(this);
        textButton = (LinearLayout) findViewById(R.id.ll_Text);
        textButton.setOnClickListener(this);
        effectList = (HorizontalListView) findViewById(R.id.ll_effect_list);
        setupEffectList();
        // These defaults match the initial slider progress set below: 65 of 130 means no
        // brightness offset, 0 means contrast factor 1, and 237 of 475 is the saturation midpoint.
        ColorSettings.brightness = 65;
        ColorSettings.contrast = 0;
        ColorSettings.saturation = 237;
        brightnessPanel = (LinearLayout) findViewById(R.id.ll_Brightness_Panel);
        brightnessIcon = (ImageView) findViewById(R.id.imgiconBright);
        contrastIcon = (ImageView) findViewById(R.id.imgiconContrast);
        saturateIcon = (ImageView) findViewById(R.id.imgiconSaturate);
        brightnessIcon.setOnClickListener(this);
        contrastIcon.setOnClickListener(this);
        saturateIcon.setOnClickListener(this);
        brightnessSeek = (DiscreteSeekBar) findViewById(R.id.seekBright);
        contrastSeek = (DiscreteSeekBar) findViewById(R.id.seekContrast);
        saturateSeek = (DiscreteSeekBar) findViewById(R.id.seekSaturate);
        // Brightness uses 0 to 130, centred on 65, so the offset runs from -65 to +65. Contrast
        // uses 0 to 100, and saturation uses 0 to 475.
        brightnessSeek.setMax(130);
        brightnessSeek.setProgress(65);
        contrastSeek.setMax(100);
        contrastSeek.setProgress(0);
        saturateSeek.setMax(475);
        saturateSeek.setProgress(237);
        // The value shown to the user is progress divided by 1.3 and rounded, so the 0 to 130
        // range reads as 0 to 100 and the default of 65 reads as 50.
        brightnessSeek.setNumericTransformer(new DiscreteSeekBar.c() {
            @Override
            public int a(int i) {
                return (int) Math.round(i / 1.3);
            }
        });
        // Every progress change re-renders the full image from sourceBitmap. The initial
        // setProgress calls above run before any listener is attached, so they trigger no render.
        brightnessSeek.setOnProgressChangeListener(new DiscreteSeekBar.d() {
            @Override
            public void a(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
                applyAdjustments();
            }

            @Override
            public void a(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void b(DiscreteSeekBar discreteSeekBar) {

            }
        });
        // Contrast is displayed as its raw progress, from 0 to 100.
        contrastSeek.setNumericTransformer(new DiscreteSeekBar.c() {
            @Override
            public int a(int i) {
                return i;
            }
        });
        contrastSeek.setOnProgressChangeListener(new DiscreteSeekBar.d() {
            @Override
            public void a(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
                applyAdjustments();
            }

            @Override
            public void a(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void b(DiscreteSeekBar discreteSeekBar) {

            }
        });
        // Progress is divided by 4.75 for display, so 475 reads as 100 and the default 237 reads
        // as 49.9, which rounds to 50.
        saturateSeek.setNumericTransformer(new DiscreteSeekBar.c() {
            @Override
            public int a(int i) {
                return (int) Math.round(i / 4.75);
            }
        });
        saturateSeek.setOnProgressChangeListener(new DiscreteSeekBar.d() {
            @Override
            public void a(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
                applyAdjustments();
            }

            @Override
            public void a(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void b(DiscreteSeekBar discreteSeekBar) {

            }
        });
        // The magic panel starts hidden, in step with magicPanelHidden starting true.
        magicPanel = (LinearLayout) findViewById(R.id.ll_Magic_Panel);
        magicPanel.setVisibility(View.GONE);
        clearMagicButton = (ImageView) findViewById(R.id.clear_magic);
        clearMagicButton.setOnClickListener(this);

    }

    /**
     * Fills themeItems, binds them to the horizontal list, and turns a tap at a position into one
     * EffectFilters call on originalImage.
     */
    private void setupEffectList() {
        loadThemes();
        effectAdapter = new FilterAdapter(this, themeItems);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The adapter records the tapped position, and notifyDataSetChanged makes the list
                // rebind its rows with that selection.
                effectAdapter.setSelectedIndex(pos);
                effectAdapter.notifyDataSetChanged();
                // Positions 0..18 map to applyOriginal..applyPunch, one for each entry added in
                // loadThemes; any other position does nothing. The switch and loadThemes must stay
                // the same length.
                switch (pos) {
                    case 0:
                        EffectFilters.applyOriginal(originalImage);
                        break;
                    case 1:
                        EffectFilters.applyGreyscale(originalImage);
                        break;
                    case 2:
                        EffectFilters.applySepia(originalImage);
                        break;
                    case 3:
                        EffectFilters.applyBloom(originalImage);
                        break;
                    case 4:
                        EffectFilters.applyKakao(originalImage);
                        break;
                    case 5:
                        EffectFilters.applyOld(originalImage);
                        break;
                    case 6:
                        EffectFilters.applyMoon(originalImage);
                        break;
                    case 7:
                        EffectFilters.applyNight(originalImage);
                        break;
                    case 8:
                        EffectFilters.applyGold(originalImage);
                        break;
                    case 9:
                        EffectFilters.applyBlue(originalImage);
                        break;
                    case 10:
                        EffectFilters.applyCharm(originalImage);
                        break;
                    case 11:
                        EffectFilters.applyHappy(originalImage);
                        break;
                    case 12:
                        EffectFilters.applyCandy(originalImage);
                        break;
                    case 13:
                        EffectFilters.applySmoky(originalImage);
                        break;
                    case 14:
                        EffectFilters.applyGreen(originalImage);
                        break;
                    case 15:
                        EffectFilters.applyToon(originalImage);
                        break;
                    case 16:
                        EffectFilters.applyMoonrise(originalImage);
                        break;
                    case 17:
                        EffectFilters.applyMidnight(originalImage);
                        break;
                    case 18:
                        EffectFilters.applyPunch(originalImage);
                        break;
                    default:
                        break;
                }
            }
        });
        // Only item taps apply an effect; selection events are received and ignored.
        effectList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Adds 19 entries, all with the same thumbnail resource, so rows differ only by position and
     * the effect is chosen by position alone.
     */
    private void loadThemes() {
        themeItems = new ArrayList<>();
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
        themeItems.add(new ThemeItem(R.mipmap.theme_thumb));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 23 is the one saveAndShare uses for ShareActivity. When that screen
                // finishes with RESULT_OK, this screen passes RESULT_OK on and closes too.
                case 23:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }


    /**
     * Recomputes the displayed image from sourceBitmap using all three sliders at once. Brightness
     * is progress minus 65, an offset added to each colour channel: progress 130 adds 65, and
     * progress 0 subtracts 65. The result goes into adjustedBitmap and onto originalImage.
     */
    public void applyAdjustments() {

        //get the current values of our UI controls
        float brightness = brightnessSeek.getProgress() - 65.0f;
        // Contrast is a scale factor: progress 0 gives 1.0, which changes nothing, 50 gives 1.5
        // and 100 gives 2.0.
        float contrast = ((float) contrastSeek.getProgress() / 100) + 1;
        // Saturation maps progress p to (p + 18) / 256. The default 237 gives 255/256, just under
        // unchanged; 0 gives about 0.07, close to grey; 475 gives about 1.93, roughly double the
        // colour.
        float saturation = (float) ((saturateSeek.getProgress()) + 18) / 256;

        // The raw progress values are copied to the ColorSettings statics, the same fields
        // bindViews resets to the defaults.
        ColorSettings.brightness = brightnessSeek.getProgress();
        ColorSettings.contrast = contrastSeek.getProgress();
        ColorSettings.saturation = saturateSeek.getProgress();
        //set the brightness and 'contrast' of our image
        ColorMatrix cmB = new ColorMatrix(new float[]
                {contrast, 0, 0, 0, brightness
                        , 0, contrast, 0, 0, brightness
                        , 0, 0, contrast, 0, brightness
                        , 0, 0, 0, 1, 0});


        //DEAL WITH THE BRIGHTNESS-ADJUSTMENT OUTPUT
        //(including rendering to an offscreen bitmap)

        //create the bitmap receiver for the brightness-adjusted bitmap
        Bitmap brightnessBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), sourceBitmap.getConfig());
        //create an offscreen canvas...
        Canvas brightnessCanvas = new Canvas(brightnessBitmap);
        //establish the paint setting by which to render
        //to that offscreen canvas the final results
        Paint brightnessPaint = new Paint();
        // Each colour channel becomes contrast × channel + brightness, clamped by the colour
        // matrix to 0 to 255, while alpha passes through. For example, contrast 1.5 and brightness
        // 20 turn a red value of 100 into 170.
        brightnessPaint.setColorFilter(new ColorMatrixColorFilter(cmB));
        //render the source bitmap with the brightness and contrast matrix
        brightnessCanvas.drawBitmap(sourceBitmap, 0, 0, brightnessPaint);


        //DEAL WITH SATURATION OUTPUT
        //(including rendering the saturation output to an offscreen bitmap)

        //create a new bitmap object
        adjustedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), sourceBitmap.getConfig());
        //create an offscreen canvas
        Canvas saturationCanvas = new Canvas(adjustedBitmap);
        //create a color matrix using the saturation value
        ColorMatrix cmSaturation = new ColorMatrix();
        // A saturation of 0 yields greyscale, 1 leaves colours as they are, and values above 1
        // strengthen them.
        cmSaturation.setSaturation(saturation);
        //render the bitmap using color matrix's setting
        Paint satPaint = new Paint();
        satPaint.setColorFilter(new ColorMatrixColorFilter(cmSaturation));
        // The saturation pass reads the brightness and contrast output, so the two matrices apply
        // in that order. Both bitmaps are new on each call, and sourceBitmap is only read.
        saturationCanvas.drawBitmap(brightnessBitmap, 0, 0, satPaint);


        //DISPLAY THE ADJUSTED BITMAP TO THE USER
        originalImage.setImageBitmap(adjustedBitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Edit mode is cleared first, so the selection frames of active stickers are not drawn
            // into the saved image.
            case R.id.save:
                editCallback.execute();

                saveAndShare();
                break;
            // Closes all three panels and resets their flags together, so the next toggle opens a
            // panel instead of closing it.
            case R.id.fl_container:
                editCallback.execute();
                effectList.setVisibility(View.GONE);
                effectListHidden = true;
                brightnessPanel.setVisibility(View.GONE);
                brightnessPanelHidden = true;
                magicPanel.setVisibility(View.GONE);
                magicPanelHidden = true;
                break;
            case R.id.fl_Magic_Brush_Container:
                editCallback.execute();
                break;
            // The three icons work as tabs over one panel: the tapped icon gets its highlighted
            // drawable, and only its slider stays visible. The contrast and saturation cases below
            // follow the same pattern.
            case R.id.imgiconBright:
                editCallback.execute();
                brightnessIcon.setImageResource(R.drawable.brightness1);
                contrastIcon.setImageResource(R.drawable.contrast2);
                saturateIcon.setImageResource(R.drawable.saturatoin2);
                brightnessSeek.setVisibility(View.VISIBLE);
                contrastSeek.setVisibility(View.GONE);
                saturateSeek.setVisibility(View.GONE);
                break;
            case R.id.imgiconContrast:
                editCallback.execute();
                brightnessIcon.setImageResource(R.drawable.brightness2);
                contrastIcon.setImageResource(R.drawable.contrast1);
                saturateIcon.setImageResource(R.drawable.saturatoin2);
                brightnessSeek.setVisibility(View.GONE);
                contrastSeek.setVisibility(View.VISIBLE);
                saturateSeek.setVisibility(View.GONE);
                break;
            case R.id.imgiconSaturate:
                editCallback.execute();
                brightnessIcon.setImageResource(R.drawable.brightness2);
                contrastIcon.setImageResource(R.drawable.contrast2);
                saturateIcon.setImageResource(R.drawable.saturation1);
                brightnessSeek.setVisibility(View.GONE);
                contrastSeek.setVisibility(View.GONE);
                saturateSeek.setVisibility(View.VISIBLE);
                break;
            // Opening the sticker picker also closes every bottom panel, keeping the flags in step
            // with what is shown.
            case R.id.ll_Sticker:
                editCallback.execute();
                showStickerDialog();
                effectList.setVisibility(View.GONE);
                effectListHidden = true;
                brightnessPanel.setVisibility(View.GONE);
                brightnessPanelHidden = true;
                magicPanel.setVisibility(View.GONE);
                magicPanelHidden = true;
                break;
            // Effects toggles on each tap, based on effectListHidden; the other two panels are
            // always closed, so at most one panel shows at a time.
            case R.id.ll_Effect:
                editCallback.execute();
                if (effectListHidden) {
                    effectList.setVisibility(View.VISIBLE);
                    effectListHidden = false;
                } else {
                    effectList.setVisibility(View.GONE);
                    effectListHidden = true;
                }
                brightnessPanel.setVisibility(View.GONE);
                brightnessPanelHidden = true;
                magicPanel.setVisibility(View.GONE);
                magicPanelHidden = true;
                break;

            // This case works like the effect toggle for the brightness panel: it flips that panel
            // and closes the other two.
            case R.id.ll_Brightness:
                editCallback.execute();
                if (brightnessPanelHidden) {
                    brightnessPanel.setVisibility(View.VISIBLE);
                    brightnessPanelHidden = false;
                } else {
                    brightnessPanel.setVisibility(View.GONE);
                    brightnessPanelHidden = true;
                }
                effectList.setVisibility(View.GONE);
                effectListHidden = true;
                magicPanel.setVisibility(View.GONE);
                magicPanelHidden = true;
                break;

            // Opens the text editor dialog and closes every bottom panel.
            case R.id.ll_Text:
                editCallback.execute();
                showTextDialog();
                effectList.setVisibility(View.GONE);
                effectListHidden = true;
                brightnessPanel.setVisibility(View.GONE);
                brightnessPanelHidden = true;
                magicPanel.setVisibility(View.GONE);
                magicPanelHidden = true;
                break;
            // Opens the text-sticker picker, which uses sticker_dialog1, and closes every bottom
            // panel.
            case R.id.ll_Sticker1:
                editCallback.execute();
                showTextStickerDialog();
                effectList.setVisibility(View.GONE);
                effectListHidden = true;
                brightnessPanel.setVisibility(View.GONE);
                brightnessPanelHidden = true;
                magicPanel.setVisibility(View.GONE);
                magicPanelHidden = true;
                break;
        }
    }

    /**
     * Renders the whole image container, stickers included, and writes it to external storage. It
     * then opens ShareActivity with request code 23; onActivityResult finishes this activity when
     * that one returns RESULT_OK. When the write fails, a toast says so and nothing opens.
     */
    private void saveAndShare() {
        // Render the edited image container to a bitmap
        PhotoGalleryStore.previewBitmap = renderViewToBitmap(imageContainer);

        if (!saveImageToCache(PhotoGalleryStore.previewBitmap)) {
            Toast.makeText(this, "Unable to save the photo", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(EditActivity.this, ShareActivity.class);
        startActivityForResult(intent, 23);
        showInterstitial();

    }

    /**
     * Draws the view at its current laid-out size without measuring or laying it out again, unlike
     * captureView. A view with zero width or height makes createBitmap throw. For imageContainer
     * the result includes the photo and every sticker child.
     */
    private Bitmap renderViewToBitmap(final View view) {

        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;

    }



    /**
     * Writes the bitmap as a JPEG into a folder named by PhotoGalleryStore.appTitle under the
     * external storage root, and records the full path in PhotoGalleryStore.currentPath. It
     * returns false if any exception occurs while opening, compressing, flushing or closing the
     * file, and true otherwise.
     */
    private boolean saveImageToCache(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/" + PhotoGalleryStore.appTitle);
        // mkdirs creates any missing parent folders and leaves an existing folder as it is.
        dir.mkdirs();

        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date now = new Date();
        timeStampFormat.format(now);

        // A counter persisted in preferences numbers the files. With a stored count of 4, this
        // save stores 5 and writes Movie_FX_5.jpeg. Because the incremented count is stored before
        // the write, each call uses a new number.
        fileCount = PreferenceUtils.getIntPreference(getApplicationContext(), "fileCount", 0);
        this.fileCount++;
        PreferenceUtils.setIntPreference(getApplicationContext(), "fileCount", this.fileCount);
        fileCount = PreferenceUtils.getIntPreference(getApplicationContext(), "fileCount", 0);
        String fileName = "Movie_FX_" + fileCount.toString() + ".jpeg";

        File file = new File(dir, fileName);
        file.renameTo(file);

        String cacheUri = "file://" + sdCard.getAbsolutePath() + "/" + PhotoGalleryStore.appTitle + "/" + fileName;

        PhotoGalleryStore.currentPath = sdCard.getAbsolutePath() + "/" + PhotoGalleryStore.appTitle + "/" + fileName;

        Log.d("cache uri=", cacheUri);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The JPEG is written at quality 100, the highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The media scan broadcast asks the system to index the new file so gallery apps can
            // list it. It is sent only after the stream has closed without error.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Shows a full-screen translucent picker of text-style stickers. A tap on an item places that
     * sticker on the photo, puts it in edit mode and closes the dialog; the back button or a touch
     * outside closes the dialog without adding anything.
     */
    public void showTextStickerDialog() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sticker_dialog1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        ImageView dialogBackButton = (ImageView) dialog.findViewById(R.id.back_dialog);
        dialogBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each opening starts a new list, and loadTextStickers appends its 23 ids to it. The grid
        // position tapped below indexes this same list, so the adapter is built from it in the
        // same order.
        stickerResIds = new ArrayList<>();

        final GridView gridView = (GridView) dialog.findViewById(R.id.gridStickerList);
        loadTextStickers();

        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
        gridView.setAdapter(stickerAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each tap creates a separate TextStickerView, so the same item can be placed
                // several times.
                final TextStickerView stickerView = new TextStickerView(EditActivity.this);
                stickerView.setImageResource(stickerResIds.get(i));
                stickerView.setOperationListener(new TextStickerView.TextStickerOperationListener() {
                    @Override
                    public void onDelete() {
                        // Delete removes the sticker both from the tracking list and from the
                        // container that draws it.
                        stickerViews.remove(stickerView);
                        stickerContainer.removeView(stickerView);
                    }

                    // Touching a sticker moves image edit mode from the previous one to it and
                    // takes any text sticker out of edit mode. The previous one is taken from
                    // activeSticker, which setActiveSticker below has set by then.
                    @Override
                    public void onTouched(TextStickerView sticker) {
                        activeSticker.setInEdit(false);
                        activeSticker = sticker;
                        activeSticker.setInEdit(true);
                        if (activeTextSticker != null)
                            activeTextSticker.setInEdit(false);
                    }

                    // Moves the touched sticker to the end of stickerViews. For example, [A, B, C]
                    // with A brought forward becomes [B, C, A], and a sticker already last is left
                    // where it is. Only the list order changes here.
                    @Override
                    public void onBringToFront(TextStickerView sticker) {
                        int index = stickerViews.indexOf(sticker);
                        if (index != stickerViews.size() - 1) {
                            TextStickerView tempStickerView = (TextStickerView) stickerViews.remove(index);
                            int tempIndex = stickerViews.size();
                            stickerViews.add(tempIndex, tempStickerView);
                        }
                    }
                });

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(300, 300, Gravity.CENTER));
                // The sticker fills the container, since addView applies the MATCH_PARENT params
                // given here.
                stickerContainer.addView(stickerView, params);
                stickerViews.add(stickerView);
                // Makes the new sticker the only image sticker in edit mode.
                setActiveSticker(stickerView);
                stickerResIds.clear();
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Appends 23 text-style sticker ids without clearing first; the caller supplies a new list.
     */
    private void loadTextStickers() {
        stickerResIds.add(R.mipmap.sticker_type_text_1);
        stickerResIds.add(R.mipmap.sticker_type_text_2);
        stickerResIds.add(R.mipmap.sticker_type_text_3);
        stickerResIds.add(R.mipmap.sticker_type_text_4);
        stickerResIds.add(R.mipmap.sticker_type_text_5);
        stickerResIds.add(R.mipmap.sticker_type_text_6);
        stickerResIds.add(R.mipmap.sticker_type_text_7);
        stickerResIds.add(R.mipmap.sticker_type_text_9);
        stickerResIds.add(R.mipmap.sticker_type_text_10);
        stickerResIds.add(R.mipmap.sticker_type_text_11);
        stickerResIds.add(R.mipmap.sticker_type_text_12);
        stickerResIds.add(R.mipmap.sticker_type_text_13);
        stickerResIds.add(R.mipmap.sticker_type_text_15);
        stickerResIds.add(R.mipmap.sticker_type_text_16);
        stickerResIds.add(R.mipmap.sticker_type_text_18);
        stickerResIds.add(R.mipmap.sticker_type_text_19);
        stickerResIds.add(R.mipmap.sticker_type_text_20);
        stickerResIds.add(R.mipmap.sticker_type_text_21);
        stickerResIds.add(R.mipmap.sticker_type_text_22);
        stickerResIds.add(R.mipmap.sticker_type_text_23);
        stickerResIds.add(R.mipmap.sticker_type_text_25);
        stickerResIds.add(R.mipmap.sticker_type_text_26);
        stickerResIds.add(R.mipmap.sticker_type_text_28);


    }

    /**
     * Shows the same kind of picker for image stickers, with five set buttons that swap the grid
     * contents. It starts on set one, and tapping an item places it exactly as
     * showTextStickerDialog does.
     */
    public void showStickerDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sticker_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        ImageView dialogBackButton = (ImageView) dialog.findViewById(R.id.back_dialog);


        dialogBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final ImageView c1 = (ImageView) dialog.findViewById(R.id.c1);
        final ImageView c2 = (ImageView) dialog.findViewById(R.id.c2);
        final ImageView c3 = (ImageView) dialog.findViewById(R.id.c3);
        final ImageView c4 = (ImageView) dialog.findViewById(R.id.c4);
        final ImageView c5 = (ImageView) dialog.findViewById(R.id.c5);


        stickerResIds = new ArrayList<>();

        final GridView gridView = (GridView) dialog.findViewById(R.id.gridStickerList);
        loadStickerSetOne();

        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
        gridView.setAdapter(stickerAdapter);

        // Each of these five listeners empties the shared id list, refills it from one set loader
        // and binds a new adapter, so grid positions always index the set currently shown.
        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerResIds.clear();
                loadStickerSetOne();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
                gridView.setAdapter(stickerAdapter);
            }
        });
        c2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerResIds.clear();
                loadStickerSetTwo();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
                gridView.setAdapter(stickerAdapter);
            }
        });
        c3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerResIds.clear();
                loadStickerSetThree();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
                gridView.setAdapter(stickerAdapter);
            }
        });
        c4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerResIds.clear();
                loadStickerSetFour();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
                gridView.setAdapter(stickerAdapter);
            }
        });
        c5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerResIds.clear();
                loadStickerSetFive();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
                gridView.setAdapter(stickerAdapter);
            }
        });


        // Positions index the set shown at the moment of the tap, because every set switch
        // rebuilds both the list and the adapter.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final TextStickerView stickerView = new TextStickerView(EditActivity.this);
                stickerView.setImageResource(stickerResIds.get(i));
                stickerView.setOperationListener(new TextStickerView.TextStickerOperationListener() {
                    @Override
                    public void onDelete() {
                        stickerViews.remove(stickerView);
                        stickerContainer.removeView(stickerView);
                    }

                    @Override
                    public void onTouched(TextStickerView sticker) {
                        activeSticker.setInEdit(false);
                        activeSticker = sticker;
                        activeSticker.setInEdit(true);
                        if (activeTextSticker != null)
                            activeTextSticker.setInEdit(false);
                    }

                    @Override
                    public void onBringToFront(TextStickerView sticker) {
                        int index = stickerViews.indexOf(sticker);
                        if (index != stickerViews.size() - 1) {
                            TextStickerView tempStickerView = (TextStickerView) stickerViews.remove(index);
                            int tempIndex = stickerViews.size();
                            stickerViews.add(tempIndex, tempStickerView);
                        }
                    }
                });

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(300, 300, Gravity.CENTER));
                stickerContainer.addView(stickerView, params);
                stickerViews.add(stickerView);
                setActiveSticker(stickerView);
                stickerResIds.clear();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Each set loader, including this one, appends 18 drawable ids without clearing; callers
     * either clear stickerResIds or create a new list first, so sets never mix.
     */
    private void loadStickerSetOne() {

        stickerResIds.add(R.drawable.r1);
        stickerResIds.add(R.drawable.r2);
        stickerResIds.add(R.drawable.r3);
        stickerResIds.add(R.drawable.r4);
        stickerResIds.add(R.drawable.r5);
        stickerResIds.add(R.drawable.r6);
        stickerResIds.add(R.drawable.r7);
        stickerResIds.add(R.drawable.r9);
        stickerResIds.add(R.drawable.r10);
        stickerResIds.add(R.drawable.r11);
        stickerResIds.add(R.drawable.r12);
        stickerResIds.add(R.drawable.r13);
        stickerResIds.add(R.drawable.r15);
        stickerResIds.add(R.drawable.r16);
        stickerResIds.add(R.drawable.r18);
        stickerResIds.add(R.drawable.r19);
        stickerResIds.add(R.drawable.r20);
        stickerResIds.add(R.drawable.r21);

    }

    private void loadStickerSetTwo() {

        stickerResIds.add(R.drawable.y1);
        stickerResIds.add(R.drawable.y2);
        stickerResIds.add(R.drawable.y3);
        stickerResIds.add(R.drawable.y4);
        stickerResIds.add(R.drawable.y5);
        stickerResIds.add(R.drawable.y6);
        stickerResIds.add(R.drawable.y7);
        stickerResIds.add(R.drawable.y8);
        stickerResIds.add(R.drawable.y9);
        stickerResIds.add(R.drawable.y10);
        stickerResIds.add(R.drawable.y11);
        stickerResIds.add(R.drawable.y12);
        stickerResIds.add(R.drawable.y13);
        stickerResIds.add(R.drawable.y14);
        stickerResIds.add(R.drawable.y15);
        stickerResIds.add(R.drawable.y16);
        stickerResIds.add(R.drawable.y17);
        stickerResIds.add(R.drawable.y18);
    }

    private void loadStickerSetThree() {

        stickerResIds.add(R.drawable.e1);
        stickerResIds.add(R.drawable.e2);
        stickerResIds.add(R.drawable.e3);
        stickerResIds.add(R.drawable.e4);
        stickerResIds.add(R.drawable.e5);
        stickerResIds.add(R.drawable.e6);
        stickerResIds.add(R.drawable.e7);
        stickerResIds.add(R.drawable.e8);
        stickerResIds.add(R.drawable.e9);
        stickerResIds.add(R.drawable.e10);
        stickerResIds.add(R.drawable.e11);
        stickerResIds.add(R.drawable.e12);
        stickerResIds.add(R.drawable.e13);
        stickerResIds.add(R.drawable.e14);
        stickerResIds.add(R.drawable.e15);
        stickerResIds.add(R.drawable.e16);
        stickerResIds.add(R.drawable.e17);
        stickerResIds.add(R.drawable.e18);

    }

    private void loadStickerSetFour() {

        stickerResIds.add(R.drawable.q1);
        stickerResIds.add(R.drawable.q2);
        stickerResIds.add(R.drawable.q4);
        stickerResIds.add(R.drawable.q6);
        stickerResIds.add(R.drawable.q8);
        stickerResIds.add(R.drawable.q9);
        stickerResIds.add(R.drawable.q10);
        stickerResIds.add(R.drawable.q11);
        stickerResIds.add(R.drawable.q12);
        stickerResIds.add(R.drawable.q13);
        stickerResIds.add(R.drawable.q15);
        stickerResIds.add(R.drawable.q16);
        stickerResIds.add(R.drawable.q17);
        stickerResIds.add(R.drawable.q18);
        stickerResIds.add(R.drawable.q19);
        stickerResIds.add(R.drawable.q20);
        stickerResIds.add(R.drawable.q21);
        stickerResIds.add(R.drawable.q22);

    }

    private void loadStickerSetFive() {

        stickerResIds.add(R.drawable.s5);
        stickerResIds.add(R.drawable.s6);
        stickerResIds.add(R.drawable.s7);
        stickerResIds.add(R.drawable.s8);
        stickerResIds.add(R.drawable.s9);
        stickerResIds.add(R.drawable.s10);
        stickerResIds.add(R.drawable.s11);
        stickerResIds.add(R.drawable.s12);
        stickerResIds.add(R.drawable.s13);
        stickerResIds.add(R.drawable.s14);
        stickerResIds.add(R.drawable.s15);
        stickerResIds.add(R.drawable.s16);
        stickerResIds.add(R.drawable.s17);
        stickerResIds.add(R.drawable.s18);
        stickerResIds.add(R.drawable.s19);
        stickerResIds.add(R.drawable.s20);
        stickerResIds.add(R.drawable.s21);
        stickerResIds.add(R.drawable.s22);
    }

    /**
     * Keeps at most one image sticker in edit mode: the previous one is switched off before the
     * new one is switched on. It is independent of the text sticker slot, which setActiveText
     * manages.
     */
    private void setActiveSticker(TextStickerView sticker) {
        if (activeSticker != null)
            activeSticker.setInEdit(false);
        activeSticker = sticker;
        activeSticker.setInEdit(true);
    }

    /**
     * Opens the text editor with four tools: keyboard, font list, colour grid and alignment cycle.
     * Done turns the typed text into a cropped bitmap and places it as a new text sticker.
     * Typeface and colour are reset on each opening, while gravityMode is a field and carries over
     * between openings.
     */
    protected void showTextDialog() {
        final TextView previewText;
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The keyboard is raised as soon as the dialog opens, so the user can type right away.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        textTypeface = android.graphics.Typeface.DEFAULT;
        textColor = Color.WHITE;
        previewText = new TextView(this);
        // Fills fontFiles before the adapter below is built from it; loadFontNames clears the list
        // first, so reopening does not duplicate entries.
        loadFontNames();
        textInput = (EditText) dialog.findViewById(R.id.edittext);
        textInput.requestFocus();
        fontListLayout = (LinearLayout) dialog.findViewById(R.id.lyfontlist);
        fontListLayout.setVisibility(View.GONE);
        fontGrid = (GridView) dialog.findViewById(R.id.gvfontlist);
        FontStyleAdapter fontAdapter = new FontStyleAdapter(this, fontFiles);
        fontGrid.setAdapter(fontAdapter);
        // Positions index fontFiles, and each name is loaded as a typeface from the app's assets.
        // The same typeface goes to both the input and the preview text so they match.
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textTypeface = android.graphics.Typeface.createFromAsset(getAssets(), fontFiles.get(position));
                textInput.setTypeface(textTypeface);
                previewText.setTypeface(textTypeface);
            }
        });
        colorListLayout = (LinearLayout) dialog.findViewById(R.id.lycolorlist);
        colorListLayout.setVisibility(View.GONE);
        colorGrid = (GridView) dialog.findViewById(R.id.gvcolorlist);
        // The palette is rebuilt on each opening, and its order is what grid positions refer to.
        final ArrayList list = buildColorPalette();

        // simple_list_item_1 supplies a TextView for each cell. Its text is cleared and its
        // background is set to the swatch colour, so each cell shows only a coloured square of
        // swatchSize pixels.
        ArrayAdapter colorAdapter = new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setBackgroundColor((int) list.get(position));
                textView.setText("");
                //now we make each swatch a consistent size
                textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT));

                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) textView.getLayoutParams();
                layoutParams.width = swatchSize;//dimension in pixels you want the textView to be
                layoutParams.height = swatchSize;

                textView.setLayoutParams(layoutParams);
                textView.requestLayout();

                return textView;
            }
        };
        colorGrid.setAdapter(colorAdapter);
        // getItemAtPosition returns the boxed colour from the palette list, which is applied to
        // both the input and the preview text.
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textColor = (int) parent.getItemAtPosition(position);
                textInput.setTextColor(textColor);
                previewText.setTextColor(textColor);
            }
        });
        // Raises the keyboard and hides both pickers, so only one input tool shows at a time; the
        // font and colour icons below likewise hide the keyboard and the other picker.
        keyboardIcon = (ImageView) dialog.findViewById(R.id.iv_keyboard);
        keyboardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
                fontListLayout.setVisibility(View.GONE);
                colorListLayout.setVisibility(View.GONE);
            }
        });
        fontStyleIcon = (ImageView) dialog.findViewById(R.id.iv_fontstyle);
        fontStyleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontListLayout.setVisibility(View.VISIBLE);
                colorListLayout.setVisibility(View.GONE);
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(textInput.getWindowToken(), 0);

            }
        });
        colorIcon = (ImageView) dialog.findViewById(R.id.iv_color);
        colorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                colorListLayout.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);

            }
        });
        gravityIcon = (ImageView) dialog.findViewById(R.id.iv_gravity);
        // Each tap moves one step through the cycle: from 0 to right-aligned, then to
        // left-aligned, then back to centred, updating the icon, the input and the preview text
        // together.
        gravityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gravityMode == 0) {
                    gravityMode = 1;
                    gravityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_right));
                    textInput.setGravity(Gravity.RIGHT);
                    previewText.setGravity(Gravity.RIGHT);
                } else if (gravityMode == 1) {
                    gravityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_left));
                    textInput.setGravity(Gravity.LEFT);
                    previewText.setGravity(Gravity.LEFT);
                    gravityMode = 2;
                } else if (gravityMode == 2) {
                    gravityMode = 0;
                    gravityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_aligncenter));
                    textInput.setGravity(Gravity.CENTER);
                    previewText.setGravity(Gravity.CENTER);
                }
            }
        });

        doneIcon = (ImageView) dialog.findViewById(R.id.iv_done);
        final TextView enteredText = (TextView) dialog.findViewById(R.id.txtEnteredText);
        // Turns the entered text into a bitmap and adds it to the photo as a text sticker; empty
        // input only shows a toast and leaves the dialog open.
        doneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textInput.getText().toString().matches("")) {
                    Toast.makeText(EditActivity.this, "Please enter text First", Toast.LENGTH_SHORT).show();
                } else {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    String text = textInput.getText().toString();
                    if (!text.isEmpty()) {
                        // The typed text and its chosen style are copied onto txtEnteredText, a
                        // view in the dialog, so it can be drawn at its laid-out size.
                        enteredText.setText(text);
                        enteredText.setTypeface(textTypeface);
                        enteredText.setTextColor(textColor);
                        enteredText.setGravity(textInput.getGravity());
                        // render the styled text and trim its transparent border
                        ImageView textImage = new ImageView(EditActivity.this);
                        textImage.setImageBitmap(renderViewToBitmap(enteredText));
                        // The rendered text is wrapped in an ImageView that has never been
                        // measured, so captureView takes its measuring branch before drawing.
                        PhotoGalleryStore.savedBitmap = captureView(textImage);
                        // Trims the transparent margin around the glyphs, so the sticker bitmap is
                        // only as large as the visible text.
                        PhotoGalleryStore.savedBitmap = cropToContent(PhotoGalleryStore.savedBitmap);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    } else {
                        Toast.makeText(EditActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                    }
                    // The new sticker takes the bitmap stored just above in
                    // PhotoGalleryStore.savedBitmap.
                    final TextStickerView textSticker = new TextStickerView(EditActivity.this);
                    textSticker.setBitmap(PhotoGalleryStore.savedBitmap);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    stickerContainer.addView(textSticker, params);
                    stickerViews.add(textSticker);
                    // Makes the new text sticker the only one in edit mode before its listener is
                    // attached.
                    setActiveText(textSticker);
                    textSticker.setOperationListener(new TextStickerView.TextStickerOperationListener() {
                        @Override
                        public void onDelete() {
                            stickerViews.remove(textSticker);
                            stickerContainer.removeView(textSticker);
                        }

                        // Mirrors the image sticker handler: edit mode moves from the previous
                        // text sticker to the touched one, and the active image sticker is
                        // switched off.
                        @Override
                        public void onTouched(TextStickerView sticker) {
                            activeTextSticker.setInEdit(false);
                            activeTextSticker = sticker;
                            activeTextSticker.setInEdit(true);
                            if (activeSticker != null)
                                activeSticker.setInEdit(false);
                        }

                        @Override
                        public void onBringToFront(TextStickerView sticker) {
                            int index = stickerViews.indexOf(sticker);
                            if (index != stickerViews.size() - 1) {
                                TextStickerView tempTextSticker = (TextStickerView) stickerViews.remove(index);
                                int tempIndex = stickerViews.size();
                                stickerViews.add(tempIndex, tempTextSticker);
                            }
                        }
                    });
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
        // The window is stretched to fill the screen once the dialog is shown, starting from a
        // copy of its current attributes.
        WindowManager.LayoutParams dialogLayoutParams = new WindowManager.LayoutParams();
        dialogLayoutParams.copyFrom(window.getAttributes());
        dialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(dialogLayoutParams);
    }


    /**
     * Lists 26 font file names, which are paths inside the app's assets. The position of each row
     * in FontStyleAdapter indexes this list.
     */
    private void loadFontNames() {
        fontFiles.clear();
        fontFiles.add("font1.ttf");
        fontFiles.add("font2.ttf");
        fontFiles.add("font3.ttf");
        fontFiles.add("font4.ttf");
        fontFiles.add("font5.ttf");
        fontFiles.add("font6.ttf");
        fontFiles.add("font7.ttf");
        fontFiles.add("font8.ttf");
        fontFiles.add("font9.ttf");
        fontFiles.add("font10.ttf");
        fontFiles.add("font11.ttf");
        fontFiles.add("font12.ttf");
        fontFiles.add("font13.ttf");
        fontFiles.add("font14.otf");
        fontFiles.add("font15.otf");
        fontFiles.add("font16.otf");
        fontFiles.add("font17.ttf");
        fontFiles.add("font18.ttf");
        fontFiles.add("font19.ttf");
        fontFiles.add("font20.ttf");
        fontFiles.add("font21.otf");
        fontFiles.add("font22.otf");
        fontFiles.add("font23.otf");
        fontFiles.add("font24.otf");
        fontFiles.add("font25.ttf");
        fontFiles.add("font26.OTF");
    }


    /**
     * Keeps at most one text sticker in edit mode, in the same way setActiveSticker does for image
     * stickers.
     */
    private void setActiveText(TextStickerView tActive) {
        if (activeTextSticker != null)
            activeTextSticker.setInEdit(false);
        activeTextSticker = tActive;
        activeTextSticker.setInEdit(true);
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if there are none
    Bitmap cropToContent(final Bitmap bmp) {
        // Starts with the minimums past the far edges and the maximums at -1, so the first visible
        // pixel sets all four bounds.
        int smallX = bmp.getWidth();
        int smallY = bmp.getHeight();
        int largeX = -1;
        int largeY = -1;
        int i, j;

        for (i = 0; i < bmp.getHeight(); ++i) {
            for (j = 0; j < bmp.getWidth(); ++j) {
                // A pixel counts as visible when the alpha byte, the top 8 bits of the ARGB int,
                // is above zero. Every pixel is read once, so cost grows with the bitmap area.
                if (((bmp.getPixel(j, i) >> 24) & 0xff) > 0) {
                    smallX = (j < smallX) ? j : smallX;
                    if (j > largeX)
                        largeX = j;
                    smallY = (i < smallY) ? i : smallY;
                    if (i > largeY)
                        largeY = i;
                }
            }
        }

        // For example, in a 5 by 4 bitmap whose only visible pixels are at (1,1) and (3,2), the
        // result is a 3 by 2 crop starting at (1,1). If no pixel is visible, largeX stays at -1
        // and the method returns null.
        return largeX >= smallX && largeY >= smallY
                ? Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1)
                : null;
    }


    /**
     * Back closes the first visible panel, checked in the order effects, brightness, magic, and
     * resets its flag. The screen finishes only when no panel is open.
     */
    @Override
    public void onBackPressed() {
        if (effectList.getVisibility() == View.VISIBLE) {
            effectList.setVisibility(View.GONE);
            effectListHidden = true;
        } else if (brightnessPanel.getVisibility() == View.VISIBLE) {
            brightnessPanel.setVisibility(View.GONE);
            brightnessPanelHidden = true;
        } else if (magicPanel.getVisibility() == View.VISIBLE) {
            magicPanel.setVisibility(View.GONE);
            magicPanelHidden = true;
        } else {
            finish();
        }
    }

    /**
     * The receiver listens for connectivity changes only while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(EditActivity.this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the instance registered in the matching onResume.
        unregisterReceiver(networkReceiver);
    }

    /**
     * Shows the ad container while a network is available and hides it otherwise. The banner view
     * is created on the first online call only; later calls just change the container's
     * visibility.
     */
    public void updateAdBanner() {
        boolean isNetConn = AppConfig.isNetworkAvailable(EditActivity.this);
        if (isNetConn) {
            adContainer.setVisibility(View.VISIBLE);
            if (!bannerShown) {
                showBannerAd(EditActivity.this, adContainer);
                bannerShown = true;
            }
        } else {
            adContainer.setVisibility(View.GONE);

        }
    }

    /**
     * The interstitial is created in initAds and used by loadInterstitial and showInterstitial.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set true when the interstitial is displayed and false when it is dismissed.
     */
    private boolean adClosed;

    /**
     * Creates the interstitial with the placement id from resources and attaches its listener. It
     * has to run before loadInterstitial, which uses this object.
     */
    public void initAds() {

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

                // Empty
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {

                // Empty
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                // Empty
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                setAdClosed(true);
            }

            // After a dismissal the flag is cleared and the check passes, so a fresh ad is
            // requested for the next save.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                setAdClosed(false);
                if (!isAdClosed()) {
                    loadInterstitial();
                }
            }
        });
    }

    public void loadInterstitial() {
        interstitialAd.loadAd();
    }

    /**
     * Shows the ad only once it has finished loading; otherwise the call does nothing and the flow
     * to ShareActivity is unaffected.
     */
    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    public boolean isAdClosed() {
        return adClosed;
    }

    public void setAdClosed(boolean adClosed) {
        this.adClosed = adClosed;
    }

    /**
     * Each call adds a new 50dp-high banner to the given layout and starts loading it;
     * updateAdBanner uses bannerShown to call it once.
     */
    public void showBannerAd(Context context, LinearLayout mLinear) {
        bannerAd = new AdView(context, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        mLinear.addView(bannerAd);
        bannerAd.loadAd();
    }

}
