/*
 * Starts password recovery: the user enters an email, and after a non-empty check and a
 * connectivity check, networkSendOtp posts it to the forget-password endpoint. On a success code,
 * the returned OTP and user id are passed with the email to VerificationActivity. Otherwise the
 * server's message, a server-error toast or the failure's own message is shown. The otp_received
 * and user_id fields keep the last values received.
 */
package com.tallafen.aihub.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.tallafen.aihub.R;
import com.tallafen.aihub.response.ForgetPasswordResponse;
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

public class ForgetPasswordActivity extends AppCompatActivity {

    private Activity context;
    private Button btSend;
    private EditText et_email_id;
    /**
     * Set only on a successful response and used to build the intent for VerificationActivity.
     */
    private String otp_received;
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        context = this;
        et_email_id = findViewById(R.id.et_email_id);
        btSend = findViewById(R.id.bt_send);

        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input made only of spaces counts as empty and gets the
                // field error instead of a request.
                String email_id = et_email_id.getText().toString().trim();

                if (email_id.contentEquals("")) {
                    et_email_id.setError(getString(R.string.et_error));
                } else {
                    if (ConnectionDetector.isInternetConnected(context)) {
                        networkSendOtp(email_id);
                    } else {
                        CommonUtils.showToast(context,getString(R.string.no_internet));
                    }
                }

            }
        });
    }

    private void networkSendOtp(final String email_id) {
        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, "Loading");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Sent as a single form field named email_id.
        Map<String, String> postParam = new HashMap<>();
        postParam.put("email_id", email_id);

        Call<ForgetPasswordResponse> call = apiService.forgetPassword(postParam);
        call.enqueue(new Callback<ForgetPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgetPasswordResponse> call, Response<ForgetPasswordResponse> response) {
                // Dismissed first in both callbacks, so the dialog closes on every outcome.
                CommonUtils.cancelProgressDialog(progressDialog);
                if (response.code() == 200) {
                    String code = response.body().getCode();
                    String message = response.body().getMessage();

                    if (code.contentEquals(ConstantUtils.SUCESS_CODE)) {
                        otp_received = response.body().getData().getOtp();
                        user_id = response.body().getData().getUser_id();

                        // The email comes from the method parameter, not from re-reading the
                        // field, so it matches what was sent. This activity is not finished, so
                        // Back returns here.
                        startActivity(new Intent(context, VerificationActivity.class)
                                .putExtra("user_id", user_id)
                                .putExtra("otp", otp_received)
                                .putExtra("email_id", email_id));
                    } else {
                        CommonUtils.showToast(context, message);
                    }
                } else {
                    CommonUtils.showToast(context, getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<ForgetPasswordResponse> call, Throwable t) {
                CommonUtils.cancelProgressDialog(progressDialog);
                // Shows the throwable's own message, for example a timeout or an unreachable-host
                // description.
                CommonUtils.showToast(context, t.getMessage());
            }
        });
    }
}
