/*
 * Confirms a one-time code entirely on the device: the expected OTP arrives in the intent extras,
 * and the typed text is compared with it as strings. A correct code moves on according to the
 * from_register flag. The resend link calls networkResendOtp, which on a success code overwrites
 * the stored otp so only the latest code matches. The user_id and email_id from the extras are
 * what the resend request sends.
 */
package com.tallafen.aihub.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallafen.aihub.R;
import com.tallafen.aihub.response.OtpResponse;
import com.tallafen.aihub.retrofit.ApiClient;
import com.tallafen.aihub.retrofit.ApiInterface;
import com.tallafen.aihub.utils.CommonUtils;
import com.tallafen.aihub.utils.ConnectionDetector;
import com.tallafen.aihub.utils.ConstantUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the typed OTP against the one the server sent. After sign up it leads to login; after
 * forgot password to ChangePasswordActivity (indent_type 0, then login).
 */
public class VerificationActivity extends AppCompatActivity {
    private Context context;
    private EditText et_otp;
    private Button btn_submit;
    private TextView tv_resend;
    private String user_id, otp, email_id;
    private boolean from_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        context = this;
        // getExtras is read without a null check, so this screen must be started with extras, as
        // RegisterActivity does. A missing from_register reads as false, which takes the
        // password-change branch.
        Bundle extras = getIntent().getExtras();
        user_id = extras.getString("user_id");
        otp = extras.getString("otp");
        email_id = extras.getString("email_id");
        from_register = extras.getBoolean("from_register");
        et_otp = findViewById(R.id.et_otp);
        btn_submit = findViewById(R.id.btn_submit);
        tv_resend = findViewById(R.id.tv_resend);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming lets a code pasted with surrounding spaces still match.
                String typed = et_otp.getText().toString().trim();
                if (typed.contentEquals("")) {
                    et_otp.setError(getString(R.string.et_error));
                } else if (!typed.contentEquals(String.valueOf(otp))) {
                    et_otp.setError(getString(R.string.otp_error));
                } else if (from_register) {
                    startActivity(new Intent(context, LoginActivity.class));
                    finish();
                } else {
                    // Only user_id is passed on to the password screen. The email and OTP stay
                    // here.
                    startActivity(new Intent(context, ChangePasswordActivity.class).putExtra("user_id", user_id).putExtra("indent_type", 0));
                    finish();
                }
            }
        });
        tv_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isInternetConnected(context)) {
                    networkResendOtp();
                } else {
                    CommonUtils.showToast(context, getString(R.string.no_internet));
                }
            }
        });
    }

    private void networkResendOtp() {
        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, "Loading");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("email_id", email_id);
        map.put("user_id", user_id);
        apiInterface.resendOtp(map).enqueue(new Callback<OtpResponse>() {
            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getCode().contentEquals(ConstantUtils.SUCESS_CODE)) {
                        // Replacing otp means a code from an earlier email no longer matches after
                        // a successful resend.
                        otp = response.body().getData().getOtp();
                    }
                    // This toast shows for any 200 reply, success or not, so the user also sees
                    // why a resend was refused.
                    CommonUtils.showToast(context, response.body().getMessage());
                } else {
                    CommonUtils.showToast(context, getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t) {
                CommonUtils.cancelProgressDialog(progressDialog);
                // On a network failure the throwable's message is shown, and otp keeps its
                // previous value.
                CommonUtils.showToast(context, t.getMessage());
            }
        });
    }
}
