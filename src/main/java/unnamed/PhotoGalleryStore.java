/*
 * Keeps process-wide static state shared between screens: the app name and share text, bitmaps and
 * URIs passed between steps, several path strings, and the list of saved image paths. loadImages
 * fills that list from a folder, and GalleryAdapter's full-screen preview reads it by index.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class PhotoGalleryStore {
    public static String appName = "Movie FX Photo Effect";/* App name   */
    public static String storeUrl = "https://play.google.com/store/apps/details?id=dotcom.creativephotoposter";
    public static String shareText = "";
    public static String appTitle = "Movie FX Photo Effect";
    public static Bitmap previewBitmap = null;
    public static Uri sharedUri;
    public static Bitmap sharedBitmap;
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static String tempPath;
    public static String exportPath = "";
    public static String cachePath = "";
    public static String currentPath = "";
    public static  String outputPath ="";
    public static String lastPath ="";
    public static Bitmap savedBitmap = null;

    /* Adds the image files larger than 1 KB from the folder, last file first */
    public static void loadImages(final File f) {
        // listFiles returns null when f is not a directory or cannot be read, which leads to the
        // "Empty Folder" branch.
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File file = new File(path);
                Log.d(file.length() + "", file.length() + "");
                // Files of 1024 bytes or less are skipped. Larger files are kept when the path
                // contains .jpg, .png or .jpeg anywhere, matched case-sensitively, so a.JPG is
                // skipped and b.jpg.tmp is kept.
                if (file.length() > 1024) {
                    if (file.toString().contains(".jpg")
                            || file.toString().contains(".png")
                            || file.toString().contains(".jpeg")) {
                        // Paths are appended without clearing the list, so loading the same folder
                        // twice without clearing lists each image twice.
                        imagePaths.add(path);
                    }
                } else {
                    Log.i("Invalid Image", "Delete Image");
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }
}
