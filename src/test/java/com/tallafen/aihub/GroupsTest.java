/*
 * Drives the group screens end to end against the stub server. Groups are added through the form
 * or straight through the API, with titles stamped by nanoTime to tell them apart. The list
 * screens are then reopened to check that the server hands the groups back with their links, click
 * counts and recent totals. Join buttons are judged by the intents they start, since no real app
 * opens under the test.
 */
package com.tallafen.aihub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallafen.aihub.activities.AddGroupActivity;
import com.tallafen.aihub.activities.CategoryActivity;
import com.tallafen.aihub.activities.GroupListActivity;
import com.tallafen.aihub.activities.GroupTypeActivity;
import com.tallafen.aihub.activities.HomeActivity;
import com.tallafen.aihub.activities.RecentGroupsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest extends AppTestSupport {

    @Test
    public void telegramGroupAddedFromTheListIsListedInItsCategoryAndInRecent() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.cv_groups);
        // The groups card opens a dialog that asks which kind of group; this button starts the
        // category screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tg).performClick();
        CategoryActivity categories = next(home, CategoryActivity.class);
        // The first category row is tapped. Its intent is kept as studyGroups and used again below
        // to reopen the same list after adding.
        rows(categories, R.id.rv_categories, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_parent).performClick();
        Intent studyGroups = startedIntent(categories);
        GroupListActivity groups = start(GroupListActivity.class, studyGroups);
        assertEquals("Study Groups - Telegram Groups", ((TextView) groups.findViewById(R.id.tv_toolbar_title)).getText().toString());

        click(groups, R.id.fab_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tg).performClick();
        AddGroupActivity add = next(groups, AddGroupActivity.class);
        // The test waits for both categories to load into the spinner, so that the form is
        // submitted with one of them selected.
        waitFor(() -> ((Spinner) add.findViewById(R.id.spinner_categories)).getCount() == 2);
        click(add, R.id.btn_submit);
        // An empty submit must stop at validation, with the error shown on the title field.
        assertEquals(add.getString(R.string.et_error), error(add, R.id.et_title));
        String title = "Physics " + System.nanoTime();
        type(add, R.id.et_title, title);
        type(add, R.id.et_link, "https://t.me/physics");
        click(add, R.id.btn_submit);
        waitFor(add::isFinishing);

        GroupListActivity again = start(GroupListActivity.class, studyGroups);
        // The new group is expected as the first row, so the list shows the newest group first.
        View row = rows(again, R.id.rv_watsapp, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(title, text(row, R.id.tv_name));
        row.findViewById(R.id.btn_join).performClick();
        Intent telegram = startedIntent(again);
        // For this group type, Join goes straight to one app's package with the group link as
        // data, without a chooser.
        assertEquals("org.telegram", telegram.getPackage());
        assertEquals("https://t.me/physics", telegram.getDataString());

        // The count of recent type 2 groups is read from the server first, so the toolbar title
        // can be matched exactly, double space included. The title is awaited because it is set
        // only when the answer arrives.
        int telegramGroups = api.recentGroup(fields("group_type", "2")).execute().body().getGroupModels().size();
        click(again, R.id.btn_latest);
        RecentGroupsActivity recent = next(again, RecentGroupsActivity.class);
        waitFor(() -> ((TextView) recent.findViewById(R.id.tv_toolbar_title)).getText().toString()
                .equals("Recently Added groups  (" + telegramGroups + " Groups)"));
        assertEquals(title, text(rows(recent, R.id.rv_watsapp, 1).findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
    }

    @Test
    public void joiningAWhatsAppGroupCountsTheClickAndReportingSendsFeedback() throws Exception {
        String title = "Chess " + System.nanoTime();
        api.addGroup(fields("group_title", title, "group_link", "chat.whatsapp.com/chess", "group_type", "1", "category_id", "5")).execute();
        Intent jobs = new Intent().putExtra("group_type", "1").putExtra("category_id", "5");
        GroupListActivity groups = start(GroupListActivity.class, jobs);
        assertEquals("WhatsApp Groups", ((TextView) groups.findViewById(R.id.tv_toolbar_title)).getText().toString());
        View row = rows(groups, R.id.rv_watsapp, 1).findViewHolderForAdapterPosition(0).itemView;
        // A group with no clicks yet hides its counter.
        assertEquals(View.GONE, row.findViewById(R.id.tv_clicks).getVisibility());

        row.findViewById(R.id.btn_join).performClick();
        Dialog apps = ShadowDialog.getLatestDialog();
        // For a type 1 group, Join first asks which app to use; this button picks the app whose
        // package is checked below, and its intent is wrapped in a chooser.
        apps.findViewById(R.id.btn_w4b).performClick();
        Intent chooser = startedIntent(groups);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.w4b", open.getPackage());
        assertEquals("https://chat.whatsapp.com/chess", open.getDataString());
        assertFalse(apps.isShowing());

        // Reopening the list shows the click that the join recorded on the server.
        GroupListActivity again = start(GroupListActivity.class, jobs);
        View counted = rows(again, R.id.rv_watsapp, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Users Clicked: 1", text(counted, R.id.tv_clicks));

        counted.findViewById(R.id.tv_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // The report dialog comes filled with a broken-link message, so submitting needs no
        // typing.
        assertEquals("Group link not working.", ((TextView) report.findViewById(R.id.et_message)).getText().toString());
        report.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !report.isShowing());
        assertEquals("Thanks for your feedback", lastToast());
    }

    @Test
    public void aPlainHttpGroupLinkOpensAsHttps() throws Exception {
        api.addGroup(fields("group_title", "Maths " + System.nanoTime(), "group_link", "http://t.me/maths", "group_type", "2", "category_id", "4")).execute();
        GroupListActivity groups = start(GroupListActivity.class, new Intent().putExtra("group_type", "2").putExtra("category_id", "4"));
        rows(groups, R.id.rv_watsapp, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_join).performClick();
        assertEquals("https://t.me/maths", startedIntent(groups).getDataString());
    }

    @Test
    public void groupTypeScreenShowsItsLayout() {
        GroupTypeActivity screen = start(GroupTypeActivity.class);
        // The check reads the first child of the content view, which is the top of the inflated
        // layout.
        assertEquals("WhatsApp and Telegram groups", ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }
}
