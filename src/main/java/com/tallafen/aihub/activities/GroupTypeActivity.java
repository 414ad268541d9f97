/*
 * Displays the activity_group_type layout and nothing more; it holds no state, listeners or
 * network calls.
 */
package com.tallafen.aihub.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tallafen.aihub.R;

public class GroupTypeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_type);
    }
}
