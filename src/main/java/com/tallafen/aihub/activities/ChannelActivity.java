/*
 * Shows a two-column grid of channels fetched from the server, or a no-data frame when nothing can
 * be shown. onCreate wires the toolbar's search and share icons and the add button, then calls
 * callNetwork, which checks connectivity before networkChannelList sends the asynchronous request.
 * The Retrofit callback chooses between the grid and the no-data frame, and on success it replaces
 * the adapter. onRestart repeats the fetch, so returning from another screen, such as the add
 * screen, reloads the whole list.
 */
package com.tallafen.aihub.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.adapters.ChannelListAdapter;
import com.tallafen.aihub.models.ChannelModel;
import com.tallafen.aihub.response.ChannelResponse;
import com.tallafen.aihub.retrofit.ApiClient;
import com.tallafen.aihub.retrofit.ApiInterface;
import com.tallafen.aihub.utils.CommonUtils;
import com.tallafen.aihub.utils.ConnectionDetector;
import com.tallafen.aihub.utils.ConstantUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelActivity extends AppCompatActivity {

    /**
     * Held as an Activity so it can be passed to the helpers and intents and read inside the
     * anonymous listeners and callbacks.
     */
    private Activity context;
    private FrameLayout frame_no_data;
    private RecyclerView recyclerView;
    private Button btn_add;
    /**
     * Replaced outright by the list in each successful response, and the new adapter is built on
     * that list.
     */
    private ArrayList<ChannelModel> arrayList;
    private TextView tv_toolbar_title;
    private ImageView im_search;
    private ImageView im_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);

        context = this;

        frame_no_data = findViewById(R.id.frame_no_data);

        recyclerView = findViewById(R.id.rv_channels);
        btn_add = findViewById(R.id.btn_add);

        arrayList = new ArrayList<>();

        im_search = findViewById(R.id.im_search);
        im_share = findViewById(R.id.im_share);
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText("Useful Channels");

        im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });

        im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.shareApp(context);
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,AddChannelActivity.class));
            }
        });

        // Two items per row, set before the first fetch so the adapter attached later has a layout
        // manager to render with.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        callNetwork();
    }

    /**
     * Without a connection only a toast appears, and the current visibility of the grid and the
     * frame is left as it is.
     */
    private void callNetwork() {
        if (ConnectionDetector.isInternetConnected(context)) {
            networkChannelList();
        } else {
            CommonUtils.showToast(context, getString(R.string.no_internet));
        }
    }

    private void networkChannelList() {

        // The dialog is shown before enqueueing and dismissed at the start of both onResponse and
        // onFailure, so it closes whether the call succeeds or fails.
        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, "Loading");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ChannelResponse> call = apiService.getChannels();

        call.enqueue(new Callback<ChannelResponse>() {
            @Override
            public void onResponse(Call<ChannelResponse> call, Response<ChannelResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                // Any status other than 200, for example 404 or 500, falls to the else branch,
                // which shows the no-data frame and a server-error toast.
                if (response.code() == 200) {
                    if(response!=null){
                        String code = response.body().getCode();
                        String message = response.body().getMessage();

                        // The body's code string must match the success constant exactly.
                        // Otherwise the server's own message is toasted.
                        if(code.contentEquals(ConstantUtils.SUCESS_CODE)){
                            arrayList = response.body().getChannelModels();

                            // A null list and an empty list both end in the no-data frame without
                            // a toast, since the request itself succeeded.
                            if(arrayList!=null){
                                if(arrayList.size()>0){
                                    recyclerView.setVisibility(View.VISIBLE);
                                    frame_no_data.setVisibility(View.GONE);
                                    // A new adapter is built each time, so a reload replaces the
                                    // grid's contents rather than adding to them.
                                    recyclerView.setAdapter(new ChannelListAdapter(context, arrayList));
                                }else{
                                    recyclerView.setVisibility(View.GONE);
                                    frame_no_data.setVisibility(View.VISIBLE);
                                }
                            }else{
                                recyclerView.setVisibility(View.GONE);
                                frame_no_data.setVisibility(View.VISIBLE);
                            }
                        }else{
                            recyclerView.setVisibility(View.GONE);
                            frame_no_data.setVisibility(View.VISIBLE);
                            CommonUtils.showToast(context, message);
                        }
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        frame_no_data.setVisibility(View.VISIBLE);
                        CommonUtils.showToast(context, getString(R.string.er_server));
                    }

                } else {
                    recyclerView.setVisibility(View.GONE);
                    frame_no_data.setVisibility(View.VISIBLE);
                    CommonUtils.showToast(context, getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<ChannelResponse> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                frame_no_data.setVisibility(View.VISIBLE);
                CommonUtils.cancelProgressDialog(progressDialog);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        callNetwork();
    }
}
