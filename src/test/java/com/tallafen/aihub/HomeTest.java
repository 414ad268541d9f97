/*
 * Checks the home screen's drawer, Back handling, feedback dialog and toolbar buttons. Drawer
 * items are reached in two ways. tapDrawerItem clicks the rendered item so the NavigationView
 * marks it checked, while performIdentifierAction runs the item's handler without that step.
 * Rating actions are judged by the market URI they start, or by the toast shown when nothing can
 * take it.
 */
package com.tallafen.aihub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.tallafen.aihub.activities.HomeActivity;
import com.tallafen.aihub.activities.LoginActivity;
import com.tallafen.aihub.activities.SearchActivity;
import com.tallafen.aihub.utils.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * This is the store page that the rate item and the Back dialog's positive button are both
     * expected to open.
     */
    private static final String MARKET = "market://details?id=com.tallafen.aihub&hl=en";

    /** Taps an item of the drawer as a user would, so the drawer checks it. */
    private static void tapDrawerItem(HomeActivity home, String title) {
        DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation and then laid out, so that the menu's item views
        // exist to be searched.
        drawerLayout.openDrawer(GravityCompat.START, false);
        layOut(drawerLayout);
        ArrayList<View> found = new ArrayList<>();
        // This collects the views whose text contains title and clicks the parent of the first
        // match, which is the item row; an empty result throws.
        drawerLayout.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    @Test
    public void drawerLogsOutAndRatesAndTheCheckedItemSurvivesRecreation() throws Exception {
        // The controller is kept so that the same activity can be recreated below, as on rotation.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        assertEquals(R.id.nav_home, drawer.getCheckedItem().getItemId());
        tapDrawerItem(home, "Rate us");
        assertEquals(MARKET, startedIntent(home).getDataString());
        assertEquals(R.id.nav_rate, drawer.getCheckedItem().getItemId());

        // Recreation builds a new activity with new views, so the drawer must be looked up again.
        home = controller.recreate().get();
        drawer = home.findViewById(R.id.nav_view);
        assertEquals(R.id.nav_rate, drawer.getCheckedItem().getItemId());

        // A logged-in user is stored first so that logout has something to clear; afterwards the
        // saved name reads back as an empty string.
        logIn(home, "Dee");
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        next(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(AppPref.isLoggedIn(home));
        assertEquals("", AppPref.getName(home));
    }

    @Test
    public void ratingWithoutAnAppStoreSaysSo() {
        // With activity checking on, Robolectric throws when no activity can handle a started
        // intent, as happens on a device without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HomeActivity home = start(HomeActivity.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals(home.getString(R.string.no_market), lastToast());
    }

    @Test
    public void backClosesTheDrawerThenAsksToRate() {
        HomeActivity home = start(HomeActivity.class);
        DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // the drawer's closing animation never ends under Robolectric: no dialog tells that Back went to it
        assertNull(ShadowDialog.getLatestDialog());
        drawerLayout.closeDrawer(GravityCompat.START, false);

        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each Back press shows a fresh rate dialog, which is fetched as the latest one; the
        // negative button only dismisses it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MARKET, startedIntent(home).getDataString());

        home.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void feedbackNeedsAMessageThenIsSent() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.fab_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_submit).performClick();
        // Submitting with an empty message puts the shared et_error text on the message field.
        assertEquals(home.getString(R.string.et_error), ((android.widget.EditText) dialog.findViewById(R.id.et_message)).getError());
        // The field lives in the dialog's window, so the dialog's decor view is searched, not the
        // activity's.
        type(dialog.getWindow().getDecorView(), R.id.et_message, "Great app");
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("Thanks for your feedback", lastToast());
    }

    @Test
    public void toolbarSharesTheAppAndOpensSearch() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.im_share);
        Intent chooser = startedIntent(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the end of the shared text is fixed: the store link for the app's package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.tallafen.aihub&hl=en"));
        click(home, R.id.im_search);
        next(home, SearchActivity.class);
    }
}
