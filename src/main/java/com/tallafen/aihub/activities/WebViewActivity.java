/*
 * Opens the URL from the launching intent in a WebView with JavaScript on, and hands page handling
 * to a MyWebViewClient built with this activity.
 */
package com.tallafen.aihub.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallafen.aihub.R;
import com.tallafen.aihub.utils.MyWebViewClient;

/**
 * Shows the page of the "url" extra.
 */
public class WebViewActivity extends AppCompatActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new MyWebViewClient(this));
        // Loading starts only after the client is set, so even the first page goes through it.
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
