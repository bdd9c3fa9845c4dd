/*
 * Uses a bare WebView, made in code, as the whole content and loads Config.privacyPolicyUrl as it
 * stands when the activity is created.
 */
package mobi.almenex.photopeshayari.tool.SplashExit.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.webkit.WebView;

import mobi.almenex.photopeshayari.tool.SplashExit.config.Config;

/**
 * Shows the privacy policy page.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(Config.privacyPolicyUrl);
    }
}
