package com.tallafen.aihub.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tallafen.aihub.utils.AppPref;

/**
 * The launcher: the privacy policy until it is accepted, then the disclaimer until it is
 * accepted, then home.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = HomeActivity.class;
        if (!AppPref.isPrivacyAccepted(this)) {
            next = PrivacyPolicyActivity.class;
        } else if (!AppPref.isDisclaimerAccepted(this)) {
            next = DisclaimerActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
