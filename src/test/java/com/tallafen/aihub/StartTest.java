/*
 * Checks the first-run path. The launcher finishes itself and opens the privacy policy, accepting
 * it opens the disclaimer, and accepting that opens home. A later launch goes straight to home, so
 * both acceptances must be remembered between launches.
 */
package com.tallafen.aihub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import com.tallafen.aihub.activities.DisclaimerActivity;
import com.tallafen.aihub.activities.HomeActivity;
import com.tallafen.aihub.activities.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void privacyThenDisclaimerThenHomeAndLaterStartsGoHome() throws Exception {
        Activity launcher = launch();
        assertTrue(launcher.isFinishing());
        PrivacyPolicyActivity privacy = next(launcher, PrivacyPolicyActivity.class);
        click(privacy, R.id.btn_accept);
        DisclaimerActivity disclaimer = next(privacy, DisclaimerActivity.class);
        // The disclaimer screen reuses the btn_accept id but must show its own label.
        assertEquals("Accept Disclaimer", ((android.widget.Button) disclaimer.findViewById(R.id.btn_accept)).getText().toString());
        click(disclaimer, R.id.btn_accept);
        next(disclaimer, HomeActivity.class);

        // The second launch's started intent must name HomeActivity, skipping both acceptance
        // screens.
        assertEquals(HomeActivity.class.getName(), startedIntent(launch()).getComponent().getClassName());
    }
}
