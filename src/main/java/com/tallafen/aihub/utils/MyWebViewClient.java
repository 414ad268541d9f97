package com.tallafen.aihub.utils;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of a page inside the app's WebView.
 */
public class MyWebViewClient extends WebViewClient {
    public MyWebViewClient(Context context) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }
}
