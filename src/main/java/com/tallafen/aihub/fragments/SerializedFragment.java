/*
 * Displays a string in a padded TextView built in code, with no layout file. newInstance packs the
 * string into the arguments Bundle through contentArguments, and onCreateView reads it back under
 * CONTENT and passes it through show. Subclasses can override show to render the string; here it
 * returns the string unchanged.
 */
package com.tallafen.aihub.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Shows the content as it is, markup included.
 */
public class SerializedFragment extends Fragment {
    static final String CONTENT = "content";

    public static SerializedFragment newInstance(String content) {
        SerializedFragment fragment = new SerializedFragment();
        fragment.setArguments(contentArguments(content));
        return fragment;
    }

    static Bundle contentArguments(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, content);
        return bundle;
    }

    protected CharSequence show(String content) {
        return content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        // This is 16 dp in pixels; at density 2.0 it gives 32 px, and the cast drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(show(getArguments().getString(CONTENT)));
        return textView;
    }
}
