/*
 * Sets a new password, entered twice, for the user id passed in the launching intent. bindViews
 * validates both fields on submit and, when they match and the device is online,
 * networkChangePassword posts the user id and password. On a success code the screen either closes
 * or opens LoginActivity, depending on the "indent_type" extra held in type.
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
import com.tallafen.aihub.response.BaseResponse;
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

public class ChangePasswordActivity extends AppCompatActivity {
    private Context context;
    private Button btn_submit;
    private EditText et_password, et_confirm;
    private String user_id;
    /**
     * Read from the int extra "indent_type": 1 closes the screen after success, and any other
     * value, including the 0 Bundle.getInt gives when the key is missing, opens login instead.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        context = this;
        // The user id comes only from the intent, not from stored preferences, so the caller
        // decides which account is changed.
        user_id = getIntent().getExtras().getString("user_id");
        type = getIntent().getExtras().getInt("indent_type");
        bindViews();
    }

    private void bindViews() {
        btn_submit = findViewById(R.id.btn_submit);
        et_password = findViewById(R.id.et_password);
        et_confirm = findViewById(R.id.et_confirm_password);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before the checks, so "abc " and "abc" count as matching
                // and the trimmed text is what gets sent.
                String password = et_password.getText().toString().trim();
                String confirm_password = et_confirm.getText().toString().trim();
                // Checks run in order (empty password, empty confirmation, match), so a single
                // click flags at most one field.
                if (password.contentEquals("")) {
                    et_password.setError(getString(R.string.et_error));
                } else if (confirm_password.contentEquals("")) {
                    et_confirm.setError(getString(R.string.et_error));
                } else if (confirm_password.contentEquals(password)) {
                    if (ConnectionDetector.isInternetConnected(context)) {
                        networkChangePassword(password, user_id);
                    } else {
                        CommonUtils.showToast(context, getString(R.string.no_internet));
                    }
                } else {
                    et_confirm.setError("Password not matching");
                }
            }
        });
    }

    private void networkChangePassword(String password, String user_id) {
        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, " Loading");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> body = new HashMap<>();
        body.put("user_id", user_id);
        body.put("password", password);
        Call<BaseResponse> call = apiInterface.changePassword(body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                // Only HTTP 200 reaches the body; success then depends on its code string matching
                // SUCESS_CODE.
                if (response.code() == 200) {
                    String code = response.body().getCode();
                    String message = response.body().getMessage();
                    if (code.contentEquals(ConstantUtils.SUCESS_CODE)) {
                        // The server's message is shown on success too, before the screen closes
                        // or login opens.
                        CommonUtils.showToast(context, message);
                        if (type == 1) {
                            finish();
                        } else {
                            // LoginActivity is started without finishing this screen, so it stays
                            // on the back stack beneath login.
                            startActivity(new Intent(context, LoginActivity.class));
                        }
                    } else {
                        CommonUtils.showToast(context, message);
                    }
                } else {
                    CommonUtils.showToast(context, context.getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                CommonUtils.cancelProgressDialog(progressDialog);
                // A transport failure shows the throwable's own message as the toast text.
                CommonUtils.showToast(context, t.getMessage());
            }
        });
    }

}
