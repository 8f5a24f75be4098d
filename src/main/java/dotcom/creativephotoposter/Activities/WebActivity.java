/*
 * Shows the page at AppConfig.privacyLink in a WebView under a toolbar whose back icon acts like
 * the system back button. Web links load inside the view, any other URL scheme is handed to an app
 * on the device, and load errors appear as a toast.
 */
package dotcom.creativephotoposter.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dotcom.creativephotoposter.R;

import unnamed.AppConfig;

public class WebActivity extends AppCompatActivity {
    private WebView webView;
    Toolbar toolbar;
    ImageView backButton;
    TextView titleLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (ImageView) toolbar.findViewById(R.id.backWeb);
        titleLabel = (TextView) toolbar.findViewById(R.id.lblTitle);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Scale 1, together with overview mode and a wide viewport, zooms out so the full page
        // width fits the screen. Pinch zoom stays on, but the on-screen zoom buttons are hidden.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                boolean override = false;
                // Returning false lets the WebView load http and https pages itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    override = false;
                }

                // Hand any other scheme to a matching app
                else {
                    // Returning true stops the WebView from loading a URL such as a mailto: or
                    // tel: link, and an ACTION_VIEW intent goes out instead. If no app can handle
                    // it, the caught exception becomes a toast.
                    override = true;
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(WebActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                }

                return override;
            }

            @Override
            public void onReceivedError(WebView webview, int errCode, String description,
                                        String failingUrl) {
                // The description is the WebView's own error text; nothing retries the load.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });
        webView.loadUrl(AppConfig.privacyLink);
    }

}
