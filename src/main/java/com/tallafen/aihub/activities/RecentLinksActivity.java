/*
 * Shows recently added links fetched by a request that takes no parameters. The list loads in
 * onCreate and again in onRestart, so coming back from another screen, such as AddGitLinkActivity
 * opened by the floating button, reloads it. The Retrofit callback either fills the RecyclerView
 * with a new GitAdapter or hides it and shows the no-data frame.
 */
package com.tallafen.aihub.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tallafen.aihub.R;
import com.tallafen.aihub.adapters.GitAdapter;
import com.tallafen.aihub.models.GitModel;
import com.tallafen.aihub.response.GitResponse;
import com.tallafen.aihub.retrofit.ApiClient;
import com.tallafen.aihub.retrofit.ApiInterface;
import com.tallafen.aihub.utils.CommonUtils;
import com.tallafen.aihub.utils.ConnectionDetector;
import com.tallafen.aihub.utils.ConstantUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecentLinksActivity extends AppCompatActivity {
    private Activity context;
    /**
     * Replaced by the server's list on each successful response. The empty list created in
     * onCreate is never shown.
     */
    private ArrayList<GitModel> arrayList;
    private ImageView im_search;
    private FrameLayout frame_no_data;
    private FloatingActionButton fab_add;
    private RecyclerView rv_github;
    private TextView tv_toolbar_title;
    private AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_links);
        context = this;
        arrayList = new ArrayList<>();
        fab_add = findViewById(R.id.fab_add);
        frame_no_data = findViewById(R.id.frame_no_data);
        // Hidden until the first response chooses between the list and the no-data frame.
        frame_no_data.setVisibility(View.GONE);
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        // getDimension returns pixels, so COMPLEX_UNIT_PX applies the 6sp size without scaling it
        // again.
        tv_toolbar_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_6sp));
        tv_toolbar_title.setText("Recently Added Links");
        im_search = findViewById(R.id.im_search);
        im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,SearchActivity.class));
            }
        });
        rv_github = findViewById(R.id.rv_github);
        rv_github.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,AddGitLinkActivity.class));
            }
        });

        callNetwork();

    }

    /**
     * With no connection, a toast is shown and the current views stay as they are.
     */
    private void callNetwork() {
        if (ConnectionDetector.isInternetConnected(context)) {
            networkGithubList();
        } else {
            CommonUtils.showToast(context, getString(R.string.no_internet));
        }
    }

    /**
     * onRestart runs when the stopped activity comes back to the front, so each return triggers a
     * fresh load with its own progress dialog.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        callNetwork();
    }

    private void networkGithubList() {

        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, "Loading");

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);



        // Unlike the groups screen, this request has no map, so every call asks for the same list.
        Call<GitResponse> call = apiService.getRecentLinks();


        call.enqueue(new Callback<GitResponse>() {
            @Override
            public void onResponse(Call<GitResponse> call, Response<GitResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                // Only HTTP 200 is read. Any other status hides the list and shows the generic
                // server error.
                if (response.code() == 200) {
                    if (response != null) {

                        String code = response.body().getCode();
                        String message = response.body().getMessage();

                        // The app-level code in the body must match the success code. If it
                        // doesn't, the server's own message is shown and the no-data frame
                        // replaces the list.
                        if (code.contentEquals(ConstantUtils.SUCESS_CODE)) {
                            arrayList = response.body().getGitModels();
                            if (arrayList != null) {
                                // An empty list counts as no data, just like a missing one.
                                if (arrayList.size() > 0) {
                                    rv_github.setVisibility(View.VISIBLE);
                                    frame_no_data.setVisibility(View.GONE);
                                    // A new adapter on each load replaces the old one, so a reload
                                    // from onRestart shows the latest list instead of adding to
                                    // it.
                                    rv_github.setAdapter(new GitAdapter(context, arrayList));
                                } else {
                                    rv_github.setVisibility(View.GONE);
                                    frame_no_data.setVisibility(View.VISIBLE);
                                }
                            }else {
                                rv_github.setVisibility(View.GONE);
                                frame_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rv_github.setVisibility(View.GONE);
                            frame_no_data.setVisibility(View.VISIBLE);
                            CommonUtils.showToast(context, message);
                        }

                    } else {
                        rv_github.setVisibility(View.GONE);
                        frame_no_data.setVisibility(View.VISIBLE);
                        CommonUtils.showToast(context, getString(R.string.er_server));
                    }
                } else {
                    rv_github.setVisibility(View.GONE);
                    frame_no_data.setVisibility(View.VISIBLE);
                    CommonUtils.showToast(context, getString(R.string.er_server));
                }
            }

            // A failure hides the list, shows the no-data frame and closes the dialog, with no
            // message shown.
            @Override
            public void onFailure(Call<GitResponse> call, Throwable t) {
                rv_github.setVisibility(View.GONE);
                frame_no_data.setVisibility(View.VISIBLE);
                CommonUtils.cancelProgressDialog(progressDialog);
            }
        });

    }
}
