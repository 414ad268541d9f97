/*
 * Covers the link and channel screens: seeding data through the API, adding through the forms, and
 * reading back rows and the intents they open. The link list is checked for paging, with a first
 * page of 20 and more fetched on reaching the end, and for reloading on restart. The channel
 * adapter is also driven directly, to check how a reused row handles a missing logo.
 */
package com.tallafen.aihub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;

import com.tallafen.aihub.activities.AddChannelActivity;
import com.tallafen.aihub.activities.AddGitLinkActivity;
import com.tallafen.aihub.activities.ChannelActivity;
import com.tallafen.aihub.activities.GitListActivity;
import com.tallafen.aihub.activities.HomeActivity;
import com.tallafen.aihub.activities.RecentLinksActivity;
import com.tallafen.aihub.adapters.ChannelListAdapter;
import com.tallafen.aihub.models.ChannelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LinksAndChannelsTest extends AppTestSupport {

    @Test
    public void linksPageOpenAndAnAddedLinkIsListedAndRecent() throws Exception {
        // Twenty-one links guarantee at least one more than a page of 20, so scrolling to the end
        // must fetch more.
        for (int i = 0; i < 21; i++) {
            api.addGithub(fields("title", "Repo " + i, "link", "https://code.example/" + i, "author", "kim")).execute();
        }
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.cv_github);
        GitListActivity links = next(home, GitListActivity.class);
        // The list holds exactly 20 rows at first, because only one page is requested even though
        // more exist.
        RecyclerView list = rows(links, R.id.rv_github, 20);
        assertEquals(20, list.getAdapter().getItemCount());
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() > 20);

        click(links, R.id.fab_add);
        AddGitLinkActivity add = next(links, AddGitLinkActivity.class);
        click(add, R.id.btn_submit);
        assertEquals(add.getString(R.string.et_error), error(add, R.id.et_title));
        String title = "Notebooks " + System.nanoTime();
        type(add, R.id.et_title, title);
        type(add, R.id.et_link, "https://code.example/notebooks");
        type(add, R.id.et_author, "lin");
        click(add, R.id.btn_submit);
        waitFor(add::isFinishing);
        // onRestart is called on the list screen, as when the user comes back to it. The list is
        // expected to reload and include the new link.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(links);
        waitFor(() -> list.getAdapter().getItemCount() > 21);
        // rowTitled searches the whole list, because the new row's position depends on the order
        // the server returns.
        assertEquals("Author: lin", text(rowTitled(list, title), R.id.tv_author));

        click(links, R.id.btn_latest);
        RecentLinksActivity recent = next(links, RecentLinksActivity.class);
        // The newest link is expected as the first row of the recent screen.
        View row = rows(recent, R.id.rv_github, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(title, text(row, R.id.tv_title));
        assertEquals("Author: lin", text(row, R.id.tv_author));
        row.findViewById(R.id.btn_open).performClick();
        Intent open = startedIntent(recent);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://code.example/notebooks", open.getDataString());
    }

    @Test
    public void anAddedChannelIsInTheGridAndOpensItsLink() {
        ChannelActivity channels = start(ChannelActivity.class);
        click(channels, R.id.btn_add);
        AddChannelActivity add = next(channels, AddChannelActivity.class);
        click(add, R.id.btn_submit);
        assertEquals(add.getString(R.string.et_error), error(add, R.id.et_title));
        String title = "ML talks " + System.nanoTime();
        type(add, R.id.et_title, title);
        type(add, R.id.et_link, "https://video.example/mltalks");
        type(add, R.id.et_description, "Weekly talks");
        click(add, R.id.btn_submit);
        waitFor(add::isFinishing);

        ChannelActivity again = start(ChannelActivity.class);
        View row = rows(again, R.id.rv_channels, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(title, text(row, R.id.tv_name));
        assertEquals("Weekly talks", text(row, R.id.tv_description));
        // The whole card, not a button, opens the channel's link.
        row.findViewById(R.id.cv_parent).performClick();
        assertEquals("https://video.example/mltalks", startedIntent(again).getDataString());
    }

    @Test
    public void aRowReusedForAChannelWithoutLogoDropsTheLastLogo() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG is encoded in memory and served on loopback, which gives the first channel
        // a logo URL that really loads.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<ChannelModel> channels = new ArrayList<>();
        Gson gson = new Gson();
        channels.add(gson.fromJson("{\"title\": \"With logo\", \"logo\": \"" + serve("/logo.png", png.toByteArray()) + "\"}", ChannelModel.class));
        // The second channel's JSON has no logo, so that field stays unset.
        channels.add(gson.fromJson("{\"title\": \"Without logo\"}", ChannelModel.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelListAdapter adapter = new ChannelListAdapter(activity, channels);
        FrameLayout parent = new FrameLayout(activity);
        // Binding one holder twice mimics RecyclerView recycling a row for another item.
        ChannelListAdapter.ChannelHolder row = adapter.onCreateViewHolder(parent, 0);
        ImageView logo = row.itemView.findViewById(R.id.im_channel);
        adapter.onBindViewHolder(row, 0);
        // The logo loads asynchronously, so the test waits until a bitmap drawable appears before
        // it binds the row again.
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);
        adapter.onBindViewHolder(row, 1);
        // Binding the row to a channel without a logo must leave no bitmap from the previous item.
        assertFalse(logo.getDrawable() instanceof BitmapDrawable);
    }
}
