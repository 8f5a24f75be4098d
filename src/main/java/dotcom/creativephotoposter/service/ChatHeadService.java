/*
 * Shows a floating icon over other apps while the service runs and opens CustomAdActivity when the
 * icon is tapped. onCreate checks the overlay permission, loads the icon with Glide into an
 * ImageView and adds that view as a window; onDestroy takes the window away. The two share
 * chatHead, which stays null when onCreate stopped early, so onDestroy then removes nothing.
 */
package dotcom.creativephotoposter.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import dotcom.creativephotoposter.Activities.CustomAdActivity;
import dotcom.creativephotoposter.R;

import unnamed.AppConfig;

/**
 * The floating ad head: an icon over other apps (the ad icon, AppConfig.adIconUrl) that opens the
 * custom ad pager when tapped. Without the overlay permission it stops itself.
 */
public class ChatHeadService extends Service {

    private WindowManager windowManager;
    private ImageView chatHead;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service; it only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The overlay permission exists from API 23 on, so older releases get no runtime check
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            stopSelf();
            return;
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        chatHead = new ImageView(this);
        // The bundled drawable shows until the image at the URL has loaded, and stays if loading
        // fails.
        Glide.with(this).load(AppConfig.adIconUrl).placeholder(R.drawable.bird1).into(chatHead);
        chatHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatHeadService.this, CustomAdActivity.class);
                // A service has no task of its own, so the activity can only be started from here
                // with NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // API 26 and later accept only TYPE_APPLICATION_OVERLAY for windows over other apps; older
        // releases use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath, and TRANSLUCENT allows
        // the icon's transparent parts to show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // Combined with the TOP | START gravity, the icon sits at the left edge, 100 px down from
        // the top.
        params.y = 100;
        windowManager.addView(chatHead, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // chatHead is null when onCreate returned early or when onDestroy already ran, so
        // removeView is called only for a view that was added.
        if (chatHead != null) {
            windowManager.removeView(chatHead);
            chatHead = null;
        }
    }
}
