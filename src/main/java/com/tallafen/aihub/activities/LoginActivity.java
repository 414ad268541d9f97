/*
 * Shows a login form with links to the forgot-password, sign-up and home screens, and sends the
 * credentials to the server when the login button is tapped. The button handler checks that both
 * fields are filled and that the device is online before it calls networkLogin. networkLogin posts
 * the stored user id with the email and password through Retrofit and handles the answer
 * asynchronously. On a success code it marks the user as logged in, saves the returned user info,
 * opens HomeActivity and finishes this screen; every other outcome shows a toast.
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
import com.tallafen.aihub.response.UserResponse;
import com.tallafen.aihub.retrofit.ApiClient;
import com.tallafen.aihub.retrofit.ApiInterface;
import com.tallafen.aihub.utils.AppPref;
import com.tallafen.aihub.utils.CommonUtils;
import com.tallafen.aihub.utils.ConnectionDetector;
import com.tallafen.aihub.utils.ConstantUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private Button btn_login;
    private EditText et_email,et_password;
    private Context context;
    private TextView tv_forget_password,tv_sign_up,tv_skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Kept so the anonymous listeners and the Retrofit callback can build intents, toasts and
        // preference calls without qualifying the outer class.
        context = this;

        btn_login = findViewById(R.id.btn_login);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        tv_skip = findViewById(R.id.tv_skip);
        tv_forget_password = findViewById(R.id.tv_forget_password);
        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,ForgetPasswordActivity.class));
            }
        });

        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);

        // Skip opens the home screen without saving any login state and without finish(), so back
        // returns to this form.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,HomeActivity.class));
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = et_email.getText().toString();
                String password = et_password.getText().toString();
                // The email is checked first, so one tap flags at most one field; text is not
                // trimmed, so input made only of spaces passes both checks.
                if(email.contentEquals("")){
                    et_email.setError(getString(R.string.et_error));
                }else if(password.contentEquals("")){
                    et_password.setError(getString(R.string.et_error));
                }else{
                    if(ConnectionDetector.isInternetConnected(context)){
                        networkLogin(email,password);
                    }else{
                        CommonUtils.showToast(context,getString(R.string.no_internet));
                    }
                }
            }
        });

        tv_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,RegisterActivity.class));
            }
        });
    }

    private void networkLogin(String email,String  password){
        // The dialog is dismissed in both onResponse and onFailure, so every finished request
        // closes it.
        ProgressDialog pd = CommonUtils.showProgressDialog(context,"Loading");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> input = new HashMap<>();
        // The stored user id is sent along with the typed credentials; its value comes from
        // AppPref, not from this form.
        input.put("user_id",AppPref.getUserId(context));
        input.put("email_id",email);
        input.put("password",password);

        Call<UserResponse> response = apiInterface.login(input);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can touch views and start activities.
        response.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                CommonUtils.cancelProgressDialog(pd);
                if(response.code() == 200) {
                    if (response != null) {
                        String codeStr = response.body().getCode();
                        String messageStr = response.body().getMessage();

                        // Success is decided by the code string in the body, not by HTTP status
                        // alone: a 200 answer with any other code shows the server's message
                        // instead.
                        if(codeStr.contentEquals(ConstantUtils.SUCESS_CODE)){
                            // The login flag and user info are stored before HomeActivity starts,
                            // and finish() removes this screen from the back stack.
                            AppPref.setLoggedIn(context,true);
                            AppPref.saveUserInfo(context,response.body().getUserModel());
                            startActivity(new Intent(context,HomeActivity.class));
                            finish();
                        }else{
                            CommonUtils.showToast(context,messageStr);
                        }

                    } else {
                        CommonUtils.showToast(context, getString(R.string.er_server));
                    }
                }else{
                    CommonUtils.showToast(context,getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                CommonUtils.cancelProgressDialog(pd);
                // A transport failure (no answer at all) shows the throwable's own message.
                CommonUtils.showToast(context, t.getMessage());
            }
        });
    }

}
