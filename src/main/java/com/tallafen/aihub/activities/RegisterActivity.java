/*
 * Signs up a new user: once name, email and password are filled and the device is online,
 * networkRegister posts them to the register endpoint. A 200 reply with the success code opens
 * VerificationActivity with the returned user id and OTP plus the typed email, and this screen
 * closes. Any other outcome leaves the form open and shows a toast with the server's message, a
 * generic server error or the failure text.
 */
package com.tallafen.aihub.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.tallafen.aihub.R;
import com.tallafen.aihub.models.UserModel;
import com.tallafen.aihub.response.UserResponse;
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
 * Sign up. The new account's OTP is then checked in VerificationActivity, which leads to login.
 */
public class RegisterActivity extends AppCompatActivity {
    private Context context;
    private EditText et_name, et_email, et_password;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;
        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.hasEmptyField(context, et_name, et_email, et_password)) {
                    if (ConnectionDetector.isInternetConnected(context)) {
                        // Name and email are trimmed, but the password is passed exactly as typed,
                        // so spaces inside it or around it count.
                        networkRegister(et_name.getText().toString().trim(), et_email.getText().toString().trim(), et_password.getText().toString());
                    } else {
                        CommonUtils.showToast(context, getString(R.string.no_internet));
                    }
                }
            }
        });
    }

    /**
     * email is final because the callback reads it later. The address passed to verification is
     * the typed one, not one from the response.
     */
    private void networkRegister(String name, final String email, String password) {
        // Both callbacks close the dialog first, so it never stays up after the request ends.
        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, "Loading");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("email_id", email);
        map.put("password", password);
        apiInterface.register(map).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                if (response.code() == 200 && response.body() != null) {
                    // Only the success code opens verification. Any other code keeps the user here
                    // and shows the server's message.
                    if (response.body().getCode().contentEquals(ConstantUtils.SUCESS_CODE)) {
                        UserModel user = response.body().getUserModel();
                        // from_register set to true makes VerificationActivity go to login after a
                        // correct code instead of to the password change screen.
                        startActivity(new Intent(context, VerificationActivity.class)
                                .putExtra("user_id", user.getUser_id())
                                .putExtra("otp", user.getOtp())
                                .putExtra("email_id", email)
                                .putExtra("from_register", true));
                        // finish removes the sign-up form, so going back from verification does
                        // not return to it.
                        finish();
                    } else {
                        CommonUtils.showToast(context, response.body().getMessage());
                    }
                } else {
                    CommonUtils.showToast(context, getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                CommonUtils.cancelProgressDialog(progressDialog);
                CommonUtils.showToast(context, t.getMessage());
            }
        });
    }
}
