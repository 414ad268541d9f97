/*
 * Drives the news screen and the news adapter under Robolectric. The first test pages the list
 * from 20 rows to 22 by scrolling, then checks one row's title, source, share text and link. It
 * also checks that the row's card opens the link in the web view screen and that the add button
 * opens the link form. The second test builds an adapter by hand to pin the share text for an item
 * that has no description.
 */
package com.tallafen.aihub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.tallafen.aihub.activities.AddGitLinkActivity;
import com.tallafen.aihub.activities.NewsAndBlogsActivity;
import com.tallafen.aihub.activities.WebViewActivity;
import com.tallafen.aihub.adapters.NewsAdapter;
import com.tallafen.aihub.models.NewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestSupport {

    @Test
    public void newsPagesByScrollingAndARowSharesAndOpensItsLink() {
        NewsAndBlogsActivity news = start(NewsAndBlogsActivity.class);
        RecyclerView list = rows(news, R.id.rv_github, 20);
        assertEquals(20, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // The first page holds 20 rows and exactly two more must arrive after reaching the end, so
        // the test needs 22 news items behind the list.
        waitFor(() -> list.getAdapter().getItemCount() == 22);

        // RecyclerView only has view holders for laid-out positions, so the list is scrolled back
        // and laid out before row 0 is looked up; otherwise findViewHolderForAdapterPosition gives
        // null.
        list.scrollToPosition(0);
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Data labelling in practice", text(row, R.id.tv_title));
        assertEquals("Source: AI Hub", text(row, R.id.tv_source));
        row.findViewById(R.id.im_share).performClick();
        // The started intent carries the text intent under EXTRA_INTENT, as a chooser does, so it
        // is unwrapped before EXTRA_TEXT is read.
        Intent send = startedIntent(news).getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // Only the ends are checked because the description sits between the title's "- " and the
        // "..... Click to read more: " part.
        assertTrue(shared.startsWith("Data labelling in practice- "));
        assertTrue(shared.endsWith("..... Click to read more: https://news-host.example/22"));

        row.findViewById(R.id.cv_parent).performClick();
        WebViewActivity page = next(news, WebViewActivity.class);
        WebView webView = page.findViewById(R.id.webview);
        // The shadow records the URL last passed to loadUrl, so this proves the card hands the
        // item's link to the page.
        assertEquals("https://news-host.example/22", shadowOf(webView).getLastLoadedUrl());

        click(news, R.id.fab_add);
        next(news, AddGitLinkActivity.class);
    }

    @Test
    public void sharingNewsWithoutADescriptionSendsTitleAndLink() {
        // A bare Activity hosts the list, so the adapter is checked apart from the news screen and
        // its loading.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<NewsModel> news = new ArrayList<>();
        // The JSON gives only a title and a link, so Gson leaves the description unset.
        news.add(new Gson().fromJson("{\"title\": \"No summary\", \"link\": \"https://news-host.example/x\"}", NewsModel.class));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new NewsAdapter(activity, news));
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_share).performClick();
        Intent send = startedIntent(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        // With no description the middle part is empty, so "- " runs straight into the ".....".
        assertEquals("No summary- ..... Click to read more: https://news-host.example/x", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
