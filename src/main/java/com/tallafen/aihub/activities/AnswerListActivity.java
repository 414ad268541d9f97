/*
 * Shows the answers posted to one question and lets a logged-in user add a new one. onCreate reads
 * the question id and title from the launching intent, wires the submit icon and the comment
 * field, then calls callNetwork, which loads answers through networkGetAnswers. onRestart repeats
 * that load whenever the screen comes back into view. networkAddAnswers posts the typed answer
 * with the stored user id and, on a success code, clears the field and goes through callNetwork
 * again, so the list and error frame are only ever set by the load path. Focusing or typing in the
 * comment field while logged out opens LoginActivity instead.
 */
package com.tallafen.aihub.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.adapters.AnswerListAdapter;
import com.tallafen.aihub.models.AnswerModel;
import com.tallafen.aihub.response.AnswerResponse;
import com.tallafen.aihub.response.BaseResponse;
import com.tallafen.aihub.retrofit.ApiClient;
import com.tallafen.aihub.retrofit.ApiInterface;
import com.tallafen.aihub.utils.AppPref;
import com.tallafen.aihub.utils.CommonUtils;
import com.tallafen.aihub.utils.ConnectionDetector;
import com.tallafen.aihub.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnswerListActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private String title;
    private Context context;
    private ImageView im_submit;
    private RecyclerView rv_answers_list;
    /**
     * Replaced wholesale by the list from each successful load, never appended to; it can become
     * null when the response carries no list.
     */
    private ArrayList<AnswerModel> arrayList;
    /**
     * The "0" default does not survive onCreate: it is overwritten by the "question_id" extra, and
     * Bundle.getString gives null when that key is absent.
     */
    private String question_id = "0";
    private EditText et_comment;
    /**
     * Empty/error state shown in place of the list; every branch of the load callback sets both
     * views, so exactly one of them is visible afterwards.
     */
    private FrameLayout frame_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_list);
        context = this;
        arrayList = new ArrayList<>();
        rv_answers_list = findViewById(R.id.rv_answers_list);
        rv_answers_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        toolbar = findViewById(R.id.toolbar);
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws; question_id is later sent with both the load and the add requests.
        question_id = getIntent().getExtras().getString("question_id");
        title = getIntent().getExtras().getString("title");
        // The title extra is optional; without it the toolbar keeps whatever title the layout
        // gives it.
        if (title != null) {
            toolbar.setTitle(title);
        }
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // The home button this enables is handled by onOptionsItemSelected, which closes the
        // screen.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        im_submit = findViewById(R.id.im_submit);
        et_comment = findViewById(R.id.et_comment);
        frame_error = findViewById(R.id.frame_error);
        frame_error.setVisibility(View.GONE);
        im_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = et_comment.getText().toString();
                // The text is not trimmed, so only a completely empty field is rejected; text of
                // only spaces passes on to the request.
                if (answer.contentEquals("")) {
                    et_comment.setError(getString(R.string.et_error));
                } else {
                    // Connectivity is checked on every submit, so offline the answer stays in the
                    // field and only a toast appears.
                    if (ConnectionDetector.isInternetConnected(context)) {
                        networkAddAnswers(question_id, answer);
                    } else {
                        CommonUtils.showToast(context, getString(R.string.no_internet));
                    }
                }
            }
        });
        // The first load starts before the focus and text listeners are attached.
        callNetwork();
        et_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus triggers this; FLAG_ACTIVITY_SINGLE_TOP reuses a
                // LoginActivity already on top of the task instead of stacking a second copy.
                if (hasFocus && !AppPref.isLoggedIn(context)) {
                    startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    CommonUtils.showToast(context, "Please login to write your comment");
                }
            }
        });
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, so each keystroke by a logged-out user launches login
                // again; the single-top flag keeps those launches from piling up while
                // LoginActivity is on top.
                if (!AppPref.isLoggedIn(context)) {
                    startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    CommonUtils.showToast(context, "Please login to write your comment");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item finishes the activity, not just the home button.
        finish();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return from another screen, for example after logging in, so the list
        // reflects answers added meanwhile.
        callNetwork();
    }

    private void callNetwork() {
        if (ConnectionDetector.isInternetConnected(context)) {
            networkGetAnswers();
        } else {
            CommonUtils.showToast(context, getString(R.string.no_internet));
        }
    }

    private void networkGetAnswers() {
        // One dialog per request; both callbacks cancel it, so it never outlives the call.
        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, "Loading");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> stringMap = new HashMap<>();
        // The load request sends only the question id; no user id is needed to read answers.
        stringMap.put("question_id", question_id);
        Call<AnswerResponse> call = apiInterface.getAnswers(stringMap);
        call.enqueue(new Callback<AnswerResponse>() {
            @Override
            public void onResponse(Call<AnswerResponse> call, Response<AnswerResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                // Only HTTP 200 is examined further; any other status shows the error frame and
                // the generic server-error toast.
                if (response.code() == 200) {
                    if (response != null) {
                        String code = response.body().getCode();
                        String message = response.body().getMessage();
                        // Success is decided by the code string in the body, not by the HTTP
                        // status; a mismatch shows the server's own message with the error frame.
                        if (code.contentEquals(ConstantUtils.SUCESS_CODE)) {
                            arrayList = response.body().getAnswerModels();
                            // A null list and an empty list both end in the error frame; only a
                            // list with at least one answer shows the RecyclerView.
                            if (arrayList != null) {
                                if (arrayList.size() > 0) {
                                    frame_error.setVisibility(View.GONE);
                                    rv_answers_list.setVisibility(View.VISIBLE);
                                    // A fresh adapter is built on every load rather than updating
                                    // the old one, so the whole list is redrawn after each
                                    // refresh.
                                    rv_answers_list.setAdapter(new AnswerListAdapter(context, arrayList));
                                } else {
                                    rv_answers_list.setVisibility(View.GONE);
                                    frame_error.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rv_answers_list.setVisibility(View.GONE);
                                frame_error.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rv_answers_list.setVisibility(View.GONE);
                            frame_error.setVisibility(View.VISIBLE);
                            CommonUtils.showToast(context, message);
                        }
                    } else {
                        rv_answers_list.setVisibility(View.GONE);
                        frame_error.setVisibility(View.VISIBLE);
                        CommonUtils.showToast(context, getString(R.string.er_server));
                    }
                } else {
                    rv_answers_list.setVisibility(View.GONE);
                    frame_error.setVisibility(View.VISIBLE);
                    CommonUtils.showToast(context, getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<AnswerResponse> call, Throwable t) {
                // On a transport failure the error frame appears without a toast, unlike the add
                // path, which shows the throwable's message.
                rv_answers_list.setVisibility(View.GONE);
                frame_error.setVisibility(View.VISIBLE);
                CommonUtils.cancelProgressDialog(progressDialog);
            }
        });
    }

    private void networkAddAnswers(String question_id, String answer) {
        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, "Loading");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> stringMap = new HashMap<>();
        // The submit click does not itself check login; the user id comes from AppPref, and only
        // the field listeners redirect logged-out users.
        stringMap.put("user_id", AppPref.getUserId(context));
        stringMap.put("question_id", question_id);
        stringMap.put("answer", answer);
        Call<BaseResponse> call = apiInterface.addAnswer(stringMap);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                if (response.code() == 200) {
                    if (response != null) {
                        String code = response.body().getCode();
                        String message = response.body().getMessage();
                        if (code.contentEquals(ConstantUtils.SUCESS_CODE)) {
                            // setText fires the TextWatcher above; for a logged-in user its check
                            // does nothing.
                            et_comment.setText("");
                            // Reloading through callNetwork rechecks connectivity before the
                            // refreshed list, now including the new answer, is fetched.
                            callNetwork();
                        } else {
                            CommonUtils.showToast(context, message);
                        }
                    } else {
                        CommonUtils.showToast(context, getString(R.string.er_server));
                    }
                } else {
                    CommonUtils.showToast(context, getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                CommonUtils.cancelProgressDialog(progressDialog);
                CommonUtils.showToast(context, t.getMessage());
            }
        });

    }
}
