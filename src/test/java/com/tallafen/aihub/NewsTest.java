package com.tallafen.aihub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.activities.AddGitLinkActivity;
import com.tallafen.aihub.activities.NewsAndBlogsActivity;
import com.tallafen.aihub.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestSupport {

    @Test
    public void newsPagesByScrollingAndARowSharesAndOpensItsLink() {
        NewsAndBlogsActivity news = start(NewsAndBlogsActivity.class);
        RecyclerView list = rows(news, R.id.rv_github, 20);
        assertEquals(20, list.getAdapter().getItemCount());
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 22);

        list.scrollToPosition(0);
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Data labelling in practice", text(row, R.id.tv_title));
        assertEquals("Source: AI Hub", text(row, R.id.tv_source));
        row.findViewById(R.id.im_share).performClick();
        Intent send = startedIntent(news).getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Data labelling in practice- "));
        assertTrue(shared.endsWith("..... Click to read more: https://news-host.example/22"));

        row.findViewById(R.id.cv_parent).performClick();
        WebViewActivity page = next(news, WebViewActivity.class);
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("https://news-host.example/22", shadowOf(webView).getLastLoadedUrl());

        click(news, R.id.fab_add);
        next(news, AddGitLinkActivity.class);
    }
}
