/*
 * Supplies show with the content's HTML turned into styled text, and builds its arguments with
 * SerializedFragment.contentArguments.
 */
package com.tallafen.aihub.fragments;

import android.os.Build;
import android.text.Html;

/**
 * Shows the content rendered from its HTML.
 */
public class PreviewFragment extends SerializedFragment {

    public static PreviewFragment newInstance(String content) {
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(contentArguments(content));
        return fragment;
    }

    @Override
    protected CharSequence show(String content) {
        // From Android N on, the form with flags is used in compact mode, because older versions
        // only have the one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);
        }
        return Html.fromHtml(content);
    }
}
