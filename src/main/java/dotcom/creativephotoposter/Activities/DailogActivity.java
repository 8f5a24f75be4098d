/*
 * Shows a promotion or update dialog for another app, using details passed as intent extras. The
 * dialog appears only when app_name is non-empty; otherwise the activity finishes at once. The
 * dialog's buttons open app_link, or simply dismiss, and any dismissal finishes the activity, so
 * the activity lives only as long as the dialog.
 */
package dotcom.creativephotoposter.Activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import dotcom.creativephotoposter.R;

public class DailogActivity extends AppCompatActivity {

    private String appName, tagLine, message, iconLink, updateType, appLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailog);

        Intent intent = getIntent();
        appName = intent.getStringExtra("app_name");
        tagLine = intent.getStringExtra("tagLine");
        message = intent.getStringExtra("message");
        iconLink = intent.getStringExtra("icon_link");
        updateType = intent.getStringExtra("update");
        appLink = intent.getStringExtra("app_link");

        // A null or empty app name means nothing to show, so the activity closes without
        // displaying anything.
        if (appName != null && !appName.equals("")) {
            showUpdateDialog();
        } else {
            finish();
        }
    }

    private void showUpdateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable means back press or outside touch dismisses it, which triggers the dismiss
        // listener and finishes the activity.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.notification_dialog);
        final TextView txtUpdate = (TextView) dialog.findViewById(R.id.txtUpdate);
        final TextView txtTitle = (TextView) dialog.findViewById(R.id.title);
        final TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMessage);
        final TextView tvTagLine = (TextView) dialog.findViewById(R.id.txtTagLine);
        final ImageView cancle = (ImageView) dialog.findViewById(R.id.ivCancle);

        AssetManager assetManager = this.getAssets();
        Typeface regular = Typeface.createFromAsset(assetManager, "OpenSans-Regular.ttf");
        Typeface bold = Typeface.createFromAsset(assetManager, "OpenSans-Bold.ttf");
        txtMsg.setTypeface(regular);
        txtTitle.setTypeface(bold);

        final LinearLayout llDownload = (LinearLayout) dialog.findViewById(R.id.llDownload);
        final LinearLayout llCancle = (LinearLayout) dialog.findViewById(R.id.llCancle);
        // Only the exact value "update" labels the button Update; any other value shows Download.
        if (updateType.equals("update")) {
            txtUpdate.setText("Update");
        } else {
            txtUpdate.setText("Download");
        }
        txtTitle.setText(appName);
        txtMsg.setText(message);
        tvTagLine.setText(tagLine);
        // set icon
        ImageView bannerImage = (ImageView) dialog.findViewById(R.id.imagenotileft);
        // Loads the icon from iconLink as a center-cropped bitmap, showing the app icon resource
        // until it arrives.
        Glide.with(this).load(iconLink).asBitmap().centerCrop().placeholder(R.mipmap.appicon).into(bannerImage);
        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore(appLink);
                dialog.dismiss();
            }
        });

        llCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The llCancle row also opens appLink before dismissing, just like the download
                // row.
                openPlayStore(appLink);
                dialog.dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Ties the activity to the dialog: every dismissal path, including back press and outside
        // taps, ends the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    public void openPlayStore(String applink) {
        Uri uri = Uri.parse(applink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starts the link in a new task and clears any activities already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app can handle the URI; the user sees a toast and the
            // dialog still closes.
            Toast.makeText(DailogActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
