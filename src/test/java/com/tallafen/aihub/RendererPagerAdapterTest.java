/*
 * Checks that RendererPagerAdapter offers three tabs over one content string. The "Rendered" tab
 * shows the string as formatted text without its tags, "Serialized" shows the raw string, and
 * "HTML" loads it into a WebView.
 */
package com.tallafen.aihub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tallafen.aihub.adapters.RendererPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RendererPagerAdapterTest {

    @Test
    public void threeTabsShowOneContentRenderedSerializedAndAsHtml() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String content = "<b>Bold</b> move";
        RendererPagerAdapter adapter = new RendererPagerAdapter(activity.getSupportFragmentManager(), activity, content);
        assertEquals(3, adapter.getCount());
        Fragment[] pages = new Fragment[3];
        for (int i = 0; i < 3; i++) {
            pages[i] = adapter.getItem(i);
            // Each fragment is added and committed at once so that its view exists; getView would
            // give null for a fragment never added.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pages[i]).commitNow();
        }
        assertEquals("Rendered", adapter.getPageTitle(0));
        assertEquals("Serialized", adapter.getPageTitle(1));
        assertEquals("HTML", adapter.getPageTitle(2));
        // Rendering "<b>Bold</b> move" keeps the words and drops the tags, so the plain text is
        // "Bold move".
        assertEquals("Bold move", ((TextView) pages[0].getView()).getText().toString());
        assertEquals(content, ((TextView) pages[1].getView()).getText().toString());
        // The shadow keeps the data last passed to loadDataWithBaseURL, so this checks that the
        // HTML tab loads the content unchanged.
        assertEquals(content, shadowOf((WebView) pages[2].getView()).getLastLoadDataWithBaseURL().data);
    }
}
