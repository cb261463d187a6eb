/*
 * Shows an about page by loading a fixed web address into a full-screen WebView created in code.
 * The screen has a Persian title and a right-to-left layout on API 17 and up. Its action bar home
 * button closes the screen.
 */
package com.valrivex.app;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class AboutUs extends android.support.v7.app.AppCompatActivity {
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped when getSupportActionBar() returns null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.setTitle("درباره ما");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        WebView webview = new WebView(this);
        webview.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // JavaScript is enabled for the loaded page; the matching lint warning is suppressed on
        // onCreate.
        webview.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows open inside this WebView rather than in
        // an external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl("http://mylink.example/about");

        setContentView(webview);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
