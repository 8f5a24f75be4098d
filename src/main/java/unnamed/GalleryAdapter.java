/*
 * Shows saved photos in a grid in which each cell has a thumbnail and delete, share and store
 * buttons. getView sizes new cells from the screen, reuses old cells through a tagged holder,
 * rebinds all four click listeners to the current position, and loads the thumbnail with Glide.
 * Tapping the image opens a full-screen dialog, and share sends the file through a chooser. Delete
 * removes the file and its path from imagePaths, which is the same list object the caller passed
 * in, then refreshes the grid.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import dotcom.creativephotoposter.R;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    ArrayList<String> imagePaths = new ArrayList<>();
    private Activity activity;

    public GalleryAdapter(Activity a, ArrayList<String> paths) {
        activity = a;
        imagePaths = paths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        GalleryViewHolder holder;

        Resources r = activity.getResources();
        DisplayMetrics outMetrics = r.getDisplayMetrics();
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        if (convertView == null) {
            vi = LayoutInflater.from(activity).inflate(R.layout.list_item_gallary, parent, false);
            holder = new GalleryViewHolder();
            // Cells are half the screen wide and half the screen high minus 80 pixels. On a 1080
            // by 1920 screen that gives 540 by 880.
            vi.setLayoutParams(new AbsListView.LayoutParams(width / 2, (height / 2) - 80));
            holder.imageView = (ImageView) vi.findViewById(R.id.imgIcon);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Clipping to the outline only happens on API 21 and later; older versions skip
                // it.
                holder.imageView.setClipToOutline(true);
            }
            holder.deleteButton = (LinearLayout) vi.findViewById(R.id.imgDelete);
            holder.shareButton = (LinearLayout) vi.findViewById(R.id.imgShare);
            holder.setAsButton = (LinearLayout) vi.findViewById(R.id.imgSetAs);
            vi.setTag(holder);
        } else {
            holder = (GalleryViewHolder) vi.getTag();
        }
        // Listeners are set on every bind, not only on inflate, so a recycled cell acts on its new
        // position rather than the one it was created for.
        holder.imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
                final DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int dialogWindowHeight = metrics.heightPixels;
                int dialogWindowWidth = metrics.widthPixels;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.layout_fullscreen_image);
                // The dialog window is sized to the display metrics measured at tap time.
                dialog.getWindow().setLayout(dialogWindowWidth, dialogWindowHeight);
                dialog.setCanceledOnTouchOutside(true);
                ImageView imageView = (ImageView) dialog.findViewById(R.id.imgDisplay);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imageView.setClipToOutline(true);
                }

                // The preview reads PhotoGalleryStore.imagePaths, not this adapter's list. Both
                // lists must therefore hold the same path at this index for the tapped photo to
                // appear.
                imageView.setImageURI(Uri.parse(PhotoGalleryStore.imagePaths.get(position)));
                dialog.show();
            }
        });
        holder.shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("image/*");
                // The text extra combines the app name and the store link from PhotoGalleryStore,
                // and the stream extra is a file URI built from the path.
                intent.putExtra(Intent.EXTRA_TEXT, PhotoGalleryStore.appName + " Created By : " + PhotoGalleryStore.storeUrl);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(position))));
                activity.startActivity(Intent.createChooser(intent,"Share Image using"));
            }
        });
        holder.setAsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button opens the app's own store page.
                openStore();
            }
        });
        holder.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setMessage("Do you want to delete this photo?");
                alertDialogBuilder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = new File(imagePaths.get(position));
                        // If the file exists and cannot be deleted, nothing changes. If the file
                        // was already gone, its path is still removed from the list.
                        if (file.exists() && !file.delete()) {
                            return;
                        }
                        // remove(int) drops the entry at the position captured at bind time.
                        // notifyDataSetChanged then rebinds the cells so that later listeners use
                        // the shifted indices.
                        imagePaths.remove(position);
                        // Asks the media scanner to rescan the deleted path so the system media
                        // index reflects the removal.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(String.valueOf(file)))));
                        notifyDataSetChanged();
                        if (imagePaths.size() == 0) {
                            Toast.makeText(activity, "No Image Found..", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        // Glide loads the local path asynchronously, and a new request on a recycled view replaces
        // the view's earlier one.
        Glide.with(activity)
                .load(imagePaths.get(position))
                .into(holder.imageView);
        System.gc();
        return vi;
    }
    public void openStore() {
        // Builds a market: URI with this app's package name. When no app can handle it, a toast is
        // shown instead.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
    static class GalleryViewHolder {
        ImageView imageView;
        LinearLayout deleteButton;
        LinearLayout setAsButton;
        LinearLayout shareButton;
    }
}
