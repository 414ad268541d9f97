/*
 * Shows a hosted disclaimer page in a WebView with JavaScript enabled and records the user's
 * acceptance. Pressing the accept button stores the flag through AppPref, opens HomeActivity and
 * finishes this activity, so Back does not return here. The page loads only when a connection is
 * present; otherwise a toast is shown, and the button still works.
 */
package com.tallafen.aihub.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.tallafen.aihub.R;
import com.tallafen.aihub.utils.AppPref;
import com.tallafen.aihub.utils.CommonUtils;
import com.tallafen.aihub.utils.ConnectionDetector;
import com.tallafen.aihub.utils.MyWebViewClient;

public class DisclaimerActivity extends AppCompatActivity {

    private WebView webview;
    private String url;
    private Context context;
    private Button btn_accept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the privacy-policy layout; only the button text is changed below.
        setContentView(R.layout.activity_privacy_policy);

        webview = findViewById(R.id.webview);

        context = this;
        webview.getSettings().setJavaScriptEnabled(true);

        btn_accept = findViewById(R.id.btn_accept);
        btn_accept.setText("Accept Disclaimer");
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppPref.acceptDisclaimer(context, true);
                startActivity(new Intent(context, HomeActivity.class));
                finish();
            }
        });

        // Set before loadUrl so the page's URL loading goes through MyWebViewClient from the first
        // request.
        webview.setWebViewClient(new MyWebViewClient(context));

        url = "https://app-host.example/disclaimer.html";

        if (url != null) {
            if (ConnectionDetector.isInternetConnected(context)) {
                webview.loadUrl(url);
            } else {
                CommonUtils.showToast(context,getString(R.string.no_internet));
            }
        }
    }
}
