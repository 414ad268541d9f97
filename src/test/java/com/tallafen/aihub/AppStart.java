/*
 * Starts the stub server and puts its address in the aihub.api_url property, then runs its own
 * single test under JUnit. That test opens the app from its launcher inside Robolectric and
 * follows each screen that one starts, in turn. It prints the last screen's class name and its
 * visible texts. The exit status is 0 when the test passes and 1 otherwise.
 */
package com.tallafen.aihub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallafen.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: the stub server on this machine, then the app from its launcher under
 * Robolectric (the app's host here), printing what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) throws Exception {
        // The property is set before any test class loads, so AppTestSupport's static block finds
        // it and starts no second server.
        System.setProperty("aihub.api_url", new StubServer(0).url());
        System.out.println("Stub server at " + System.getProperty("aihub.api_url"));
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Activity activity = AppTestSupport.launch();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes each intent off the queue, so the loop follows a chain of
        // forwards and stops at the first screen that starts nothing.
        while (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped with its whole subtree, and empty texts are skipped too, so
        // only text a user could read is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
