/*
 * Loads the privacy policy page into a WebView with JavaScript on, when a connection is available.
 * The accept button records consent through AppPref, opens DisclaimerActivity and finishes this
 * screen, so Back does not return here. Offline, only a toast appears, but the button still works.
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

public class PrivacyPolicyActivity extends AppCompatActivity {

    private WebView webview;
    private Context context;
    private String url;
    private Button btn_accept;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        webview=findViewById(R.id.webview);
        this.context=PrivacyPolicyActivity.this;
        webview.getSettings().setJavaScriptEnabled(true);
        btn_accept=findViewById(R.id.btn_accept);
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPref.acceptPrivacy(context,true);
                startActivity(new Intent(context,DisclaimerActivity.class));
                // Finishing after starting the next activity removes this screen from the back
                // stack.
                finish();
            }
        });

        // Page navigation is handled by MyWebViewClient, which is given this activity as context.
        webview.setWebViewClient(new MyWebViewClient(context));
        url="https://policy-host.example/privacy_policy_2019.html";
        if (url!=null){
            if (ConnectionDetector.isInternetConnected(context)){
                webview.loadUrl(url);
            }else{
                CommonUtils.showToast(context,getString(R.string.no_internet));
            }
        }
    }

}
