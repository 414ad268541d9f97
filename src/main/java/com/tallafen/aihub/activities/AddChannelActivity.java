/*
 * Collects a channel's title, link, description and logo from four text boxes and, when the first
 * three are filled and the device is online, sends them as one string map to the addChannel
 * endpoint. The submit button drives the whole flow, and what happens with the request afterwards
 * is left to CommonUtils.submitForm.
 */
package com.tallafen.aihub.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.tallafen.aihub.R;
import com.tallafen.aihub.retrofit.ApiClient;
import com.tallafen.aihub.retrofit.ApiInterface;
import com.tallafen.aihub.utils.CommonUtils;
import com.tallafen.aihub.utils.ConnectionDetector;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a channel; the logo URL may stay empty.
 */
public class AddChannelActivity extends AppCompatActivity {
    /**
     * Kept as an Activity so the anonymous click listener can hand it to the helpers, since this
     * inside the listener means the listener.
     */
    private Activity context;
    private EditText et_title, et_link, et_description, et_logo;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_channel);
        context = this;
        et_title = findViewById(R.id.et_title);
        et_link = findViewById(R.id.et_link);
        et_description = findViewById(R.id.et_description);
        et_logo = findViewById(R.id.et_logo);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo box is left out of this check, so an empty logo still goes through and
                // is sent as an empty string.
                if (!CommonUtils.hasEmptyField(context, et_title, et_link, et_description)) {
                    if (ConnectionDetector.isInternetConnected(context)) {
                        // A new service proxy is made from ApiClient.getClient() on every tap.
                        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                        Map<String, String> map = new HashMap<>();
                        map.put("title", et_title.getText().toString().trim());
                        map.put("link", et_link.getText().toString().trim());
                        map.put("description", et_description.getText().toString().trim());
                        map.put("logo", et_logo.getText().toString().trim());
                        CommonUtils.submitForm(context, apiInterface.addChannel(map));
                    } else {
                        CommonUtils.showToast(context, getString(R.string.no_internet));
                    }
                }
            }
        });
    }
}
