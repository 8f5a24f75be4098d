/*
 * Lists the images saved under the app's folder on external storage in a grid, and lets the user
 * pick a photo from the device gallery to hand to CropActivity. Every resume runs setupViews,
 * which checks storage access, rescans the folder into the static PhotoGalleryStore.imagePaths
 * list, sets the empty-state view and rebuilds the adapter over that same list. A picked photo is
 * decoded, centered on a screen-sized canvas by fitToScreen, and stripped of its black border by
 * trimColorMargins. The result goes into the static sharedUri and sharedBitmap fields before this
 * screen closes.
 */
package dotcom.creativephotoposter.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import dotcom.creativephotoposter.R;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Collections;

import unnamed.GalleryAdapter;
import unnamed.PhotoGalleryStore;

public class MyCreationActivity extends AppCompatActivity {

    GalleryAdapter creationAdapter;
    GridView gridView;
    ImageView backButton;
    TextView noImageText;
    /**
     * Both permission requests use this code, and onRequestPermissionsResult matches on it. It
     * works as a case label only because it is final with a constant initializer.
     */
    final int permissionRequestCode=5;
    /** Set once the screen asked for storage access by itself, so that it asks only once. */
    private boolean permissionAsked;
    private ImageView galleryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_creation);
        Collections.reverse(PhotoGalleryStore.imagePaths);

    }

    @Override
    protected void onResume() {
        super.onResume();
        setupViews();
    }

    /**
     * Runs on every resume, so views are looked up again, listeners reattached and a new adapter
     * built each time. The scan runs before the visibility check so the empty-state choice
     * reflects the fresh list when access is granted.
     */
    private void setupViews() {

        noImageText=(TextView)findViewById(R.id.txtNoImageFound);
        gridView = (GridView)findViewById(R.id.gridview);
        galleryButton=(ImageView)findViewById(R.id.ivgal);

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 storage access is granted at install, so the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                        pickImage();
                    } else {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            // Only asks here. A grant leads to a rescan in
                            // onRequestPermissionsResult, and the picker opens on the next tap.
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    permissionRequestCode);

                        }
                    }
                } else {
                    pickImage();
                }
            }
        });

        checkPermissionAndLoad();


        // An empty list shows the no-image text and hides the grid.
        if(PhotoGalleryStore.imagePaths.size()>0){
            noImageText.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        else{
            noImageText.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }


        backButton=(ImageView)findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the same result as the system back key in onBackPressed.
                setResult(RESULT_OK);
                finish();
            }
        });

        // Sorting and then reversing yields descending lexicographic path order. For example,
        // "b.jpg" comes before "a.jpg". The adapter is given the shared list itself.
        Collections.sort(PhotoGalleryStore.imagePaths);
        Collections.reverse(PhotoGalleryStore.imagePaths);
        creationAdapter=new GalleryAdapter(this,PhotoGalleryStore.imagePaths);
        gridView.setAdapter(creationAdapter);
    }

    /**
     * The permission dialog pauses and then resumes this activity, which calls this method again.
     * permissionAsked keeps that second pass from opening the dialog once more.
     */
    private void checkPermissionAndLoad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                scanImages();
            } else {
                if (!permissionAsked && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    permissionAsked = true;
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            permissionRequestCode);

                }
            }
        } else {
            scanImages();
        }
    }

    private void scanImages() {
        // Clearing first means entries from an earlier scan do not stay next to the new ones.
        PhotoGalleryStore.imagePaths.clear();
        // The scanned folder is the external storage root plus appTitle as a subfolder.
        PhotoGalleryStore.loadImages(new File(Environment.getExternalStorageDirectory() + "/" + PhotoGalleryStore.appTitle + "/"));

        Collections.sort(PhotoGalleryStore.imagePaths);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * checkSelfPermission and shouldShowRequestPermissionRationale need API 23. This callback only
     * follows requestPermissions, which is called on API 23 and above only.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case permissionRequestCode: {
                // An empty result array, as from a cancelled request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanImages();
                } else if (grantResults.length > 0) {
                    // Asks again unless the user chose not to be asked again.
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                permissionRequestCode);
                    }
                }
            }
            break;
        }
    }

    /**
     * Request code 10 is the one onActivityResult handles for the picked image.
     */
    private void pickImage() {
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhotoIntent, 10);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    setResult(RESULT_OK);
                    finish();
                    break;

                case 10:
                    // The picked image's content URI is kept in the shared store as well as
                    // decoded.
                    PhotoGalleryStore.sharedUri = data.getData();
                    loadPickedImage(PhotoGalleryStore.sharedUri);
                    break;
            }
        }
    }

    /**
     * If decoding throws IOException, the method returns and the screen stays open. Otherwise it
     * opens CropActivity and finishes, so back from cropping does not return here.
     */
    private void loadPickedImage(Uri mImageCaptureUri)  {

        try {
            PhotoGalleryStore.sharedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
            PhotoGalleryStore.sharedBitmap = fitToScreen(PhotoGalleryStore.sharedBitmap);
            // Removes the black border that fitToScreen adds around the scaled image. Black edges
            // that belong to the photo itself are cut as well.
            PhotoGalleryStore.sharedBitmap = trimColorMargins(PhotoGalleryStore.sharedBitmap, Color.BLACK);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        startActivity(new Intent(MyCreationActivity.this, CropActivity.class));
        finish();
    }

    // Crops away the outer rows and columns that contain only the given color.
    private static Bitmap trimColorMargins(Bitmap rawBitmap, int color) {
        long tStart = System.currentTimeMillis();
        // Copies the row-major pixel array into pixels[x][y]. With width 3, index 4 lands at x=1,
        // y=1.
        int[] bitmapIntArray = new int[rawBitmap.getWidth() * rawBitmap.getHeight()];
        int[][] pixels = new int[rawBitmap.getWidth()][rawBitmap.getHeight()];
        rawBitmap.getPixels(bitmapIntArray, 0, rawBitmap.getWidth(), 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight());
        int x = 0;
        int y = 0;
        for (int i = 0; i < bitmapIntArray.length; i++) {
            pixels[x][y] = bitmapIntArray[i];
            x++;
            if (x >= rawBitmap.getWidth()) {
                x = 0;
                y++;
                if (y >= rawBitmap.getHeight()) {
                    break;
                }
            }
        }

        int marginTop = 0;
        boolean leaveX = false;
        boolean leaveY = false;
        // Scans rows from the top and stops at the first row holding any pixel that differs from
        // color. leaveX is never set, so each inner loop ends only by its bound or by the break.
        for (int yList = 0; yList < pixels[0].length && leaveY == false; yList++) {
            for (int xList = 0; xList < pixels.length && leaveX == false; xList++) {
                if (pixels[xList][yList] != color) {
                    Log.e("MTop 2", "Pixel found @" + yList);
                    marginTop = yList;
                    leaveY = true;
                    break;
                }
            }
        }
        y = pixels[0].length - 1;
        int marginBottom = 0;
        leaveX = false;
        leaveY = false;
        // A hit at row count leaves height-1-count rows below it. For height 100 and a last
        // content row of 89, marginBottom is 10.
        for (int count = y; count >= 0 && leaveY == false; count--) {
            for (int carr = 0; carr < pixels.length && leaveX == false; carr++) {
                if (pixels[carr][count] != color) {
                    Log.e("MBot 2", "Pixel found @" + count);
                    marginBottom = (rawBitmap.getHeight() - 1 - count);
                    leaveY = true;
                    break;
                }
            }
        }
        int marginLeft = 0;
        leaveX = false;
        leaveY = false;
        // Same scan by columns from the left. If every pixel equals color, all four margins stay 0
        // and the full bitmap is returned.
        for (int count = 0; count < pixels.length && leaveY == false; count++) {
            for (int carr = 0; carr < pixels[0].length && leaveX == false; carr++) {
                if (pixels[count][carr] != color) {
                    Log.e("MLeft 2", "Pixel found @" + count);
                    marginLeft = count;
                    leaveY = true;
                    break;
                }
            }
        }
        x = pixels.length - 1;
        int marginRight = 0;
        leaveX = false;
        leaveY = false;
        for (int count = x; count >= 0 && leaveY == false; count--) {
            for (int carr = 0; carr < pixels[0].length && leaveX == false; carr++) {
                if (pixels[count][carr] != color) {
                    Log.e("MRight 2", "Pixel found @" + count);
                    // For width 1080 and a last content column of 1039, marginRight is 40.
                    marginRight = (rawBitmap.getWidth() - 1 - count);
                    leaveY = true;
                    break;
                }
            }
        }

        int newHeight = rawBitmap.getHeight() - marginBottom - marginTop;

        // The new width is the original width minus both margins. For example, 1080-40-40 gives
        // 1000.
        Bitmap croppedBitmap = Bitmap.createBitmap(rawBitmap, marginLeft, marginTop, rawBitmap.getWidth() - marginRight - marginLeft, newHeight);
        Log.e("Margin   2", "Time needed " + (System.currentTimeMillis() - tStart) + "mSec\nh:" + rawBitmap.getWidth() + "w:" + rawBitmap.getHeight() + "\narray x:" + pixels.length + "y:" + pixels[0].length);

        return croppedBitmap;

    }

    // Scales the bitmap in its reduced aspect ratio in steps of 0.2 as far as it fits the screen,
    // then draws it centered on a screen-sized canvas.
    Bitmap fitToScreen(Bitmap cameraBitmap) {

        float scale = 0;

        // Rounds each side up to the next multiple of 100. A height of 1234 becomes 1300 and a
        // width of 817 becomes 900.
        int h=(int)(Math.ceil((cameraBitmap.getHeight()/100.0))*100.0);
        int w=(int)(Math.ceil((cameraBitmap.getWidth()/100.0))*100.0);



        // Both values are multiples of 100, so the gcd is at least 100. With 1300 and 900 the gcd
        // is 100, giving the reduced ratio 13:9.
        int gcd = BigInteger.valueOf(h).gcd(BigInteger.valueOf(w)).intValue();

        h=h/gcd;
        w=w/gcd;

        int requiredW = getWindowManager().getDefaultDisplay().getWidth();
        int requiredH = getWindowManager().getDefaultDisplay().getHeight();


        // Grows scale in 0.2 steps while the next step still fits both screen sides. On a
        // 1080x1920 screen with 9:13, scale stops near 120 because 1080/9 is 120, giving about
        // 1080x1560.
        while(requiredW>=w*(scale+0.2f) && requiredH>=h*(scale+0.2f)){
            scale+=0.2f;

        }



        // The scaled size follows the rounded ratio, for example 13:9, rather than the photo's
        // exact 1234:817.
        Bitmap bmpScaled = Bitmap.createScaledBitmap(cameraBitmap, (int)(w*scale), (int)(h*scale), true);

        // Centers the scaled image. In the example above the left offset is 0 and the top offset
        // is (1920-1560)/2, which is 180.
        int leftOffset=(requiredW-bmpScaled.getWidth())/2;
        int topOffset=(requiredH-bmpScaled.getHeight())/2;

        // A new RGB_565 bitmap starts as opaque black. That is the border trimColorMargins later
        // strips.
        Bitmap background = Bitmap.createBitmap(requiredW, requiredH, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(background);

        canvas.drawBitmap(bmpScaled, leftOffset, topOffset, null);


        return background;

    }
}
