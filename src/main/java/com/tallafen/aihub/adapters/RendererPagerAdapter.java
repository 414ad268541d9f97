/*
 * Supplies three ViewPager tabs that show the same content string three ways: position 0 builds a
 * PreviewFragment, 1 a SerializedFragment, and any other position an HTMLRenderedFragment, each
 * through newInstance(content). Tab titles are read from tabTitles by the same index.
 */
package com.tallafen.aihub.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tallafen.aihub.fragments.HTMLRenderedFragment;
import com.tallafen.aihub.fragments.PreviewFragment;
import com.tallafen.aihub.fragments.SerializedFragment;

public class RendererPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    final String content;

    /**
     * getCount returns this value, so the pager asks only for positions 0, 1 and 2, and tabTitles
     * needs three entries.
     */
    final int PAGE_COUNT = 3;

    /**
     * Order must match getItem: index 0 is the preview, 1 the serialized view, 2 the HTML view.
     */
    private String tabTitles[] = new String[]{"Rendered", "Serialized", "HTML"};

    public RendererPagerAdapter(FragmentManager fm, Context context, String content) {
        super(fm);
        this.context = context;
        this.content = content;
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            return PreviewFragment.newInstance(content);
        } else if (position == 1) {

            return SerializedFragment.newInstance(content);
        } else {
            return HTMLRenderedFragment.newInstance(content);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
