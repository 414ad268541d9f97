/*
 * Shows the stored name and email from AppPref in editable fields, and opens the password-change
 * screen with the stored user id and "indent_type" set to 1. Nothing in this activity reads the
 * fields back or saves them.
 */
package com.tallafen.aihub.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallafen.aihub.R;
import com.tallafen.aihub.utils.AppPref;

public class ProfileActivity extends AppCompatActivity {

    private EditText et_name,et_email_id;
    private Context context;
    private Button btn_change_password;
    private TextView tv_toolbar_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        this.context=ProfileActivity.this;
        et_name=findViewById(R.id.et_name);
        et_email_id=findViewById(R.id.et_email);
        tv_toolbar_title=findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText("My Profile");
        et_name.setText(AppPref.getName(context));
        et_email_id.setText(AppPref.getEmailId(context));
        btn_change_password=findViewById(R.id.btn_change_password);
        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id is read from AppPref at click time, not when the screen was created.
                startActivity(new Intent(context,ChangePasswordActivity.class).putExtra("user_id",AppPref.getUserId(context)).putExtra("indent_type",1));
            }
        });
    }
}
