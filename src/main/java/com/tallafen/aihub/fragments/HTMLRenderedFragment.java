/*
 * Renders the content string as HTML in a WebView created in code, with no layout file. The text
 * travels in the fragment arguments under SerializedFragment.CONTENT, so it is still there when
 * the fragment is recreated.
 */
package com.tallafen.aihub.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Shows the content as a page in a WebView.
 */
public class HTMLRenderedFragment extends Fragment {

    public static HTMLRenderedFragment newInstance(String content) {
        HTMLRenderedFragment fragment = new HTMLRenderedFragment();
        fragment.setArguments(SerializedFragment.contentArguments(content));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        // With a null base URL, relative links in the content have no page address to resolve
        // against.
        webView.loadDataWithBaseURL(null, getArguments().getString(SerializedFragment.CONTENT), "text/html", "utf-8", null);
        return webView;
    }
}
