/*
 * Shows a paged vertical list of links and loads the next page when the user scrolls to the end.
 * callNetwork checks connectivity and calls networkGithubList with current_count as the start
 * offset. Each successful page is merged by update_current_list, which skips items whose github id
 * is already held, adds the rest to the adapter and sets current_count to the new size. Once any
 * item is held, empty or failed responses leave the list visible and show no toast. Buttons open
 * the search, recent-links and add-link screens or share the app.
 */
package com.tallafen.aihub.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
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
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GitListActivity extends AppCompatActivity {

    private Activity context;

    private RecyclerView rv_github;
    private FrameLayout frame_no_data;
    private TextView tv_toolbar_title;
    private ImageView im_search;
    private ImageView im_share;
    private FloatingActionButton fab_add;
    private Button btn_latest;

    /**
     * Holds the page most recently returned by the server, not the accumulated list; current_list
     * holds that.
     */
    private ArrayList<GitModel> arrayList;
    /**
     * A single adapter for the life of the activity; pages are added to it item by item rather
     * than replacing it.
     */
    private GitAdapter adapter;

    private boolean check = false;
    /**
     * Compared with current_list's size before loading more. It is set only to -1 here, which no
     * list size equals.
     */
    private int total = -1;
    private AlertDialog alertDialog;

    /**
     * Start offset for the next request, equal to the number of distinct items held; for example,
     * it is 20 after a first page of 20 items.
     */
    private int current_count = 0;
    /**
     * Position of the last item seen at the end of the list, used so that arriving at the same end
     * position does not trigger another request.
     */
    private int imported_count = 0;
    /**
     * The accumulated, de-duplicated items in display order. Its size decides whether an error or
     * empty response replaces the list with the no-data frame.
     */
    private ArrayList<GitModel> current_list = new ArrayList<>();

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_git_list);

        context = this;

        im_share = findViewById(R.id.im_share);
        im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.shareApp(context);
            }
        });

        btn_latest = findViewById(R.id.btn_latest);
        btn_latest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, RecentLinksActivity.class));
            }
        });

        fab_add = findViewById(R.id.fab_add);
        frame_no_data = findViewById(R.id.frame_no_data);
        frame_no_data.setVisibility(View.GONE);

        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);

        tv_toolbar_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_6sp));
        tv_toolbar_title.setText("Important Links");

        im_search = findViewById(R.id.im_search);

        im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });

        rv_github = findViewById(R.id.rv_github);

        rv_github.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        arrayList = new ArrayList<>();

        // Resets the paging state so the first request starts at offset 0.
        current_count = 0;
        imported_count = 0;
        total = -1;
        current_list.clear();

        arrayList.clear();
        adapter = new GitAdapter(context, arrayList);
        adapter.clear();

        rv_github.setAdapter(adapter);

        rv_github.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();

                int itemCount = lm.getItemCount();
                // Adding 1 turns the zero-based index into a count, so it equals itemCount when
                // the last row is visible; for example, 20 items with index 19 visible gives 20.
                int last_position = lm.findLastVisibleItemPosition() + 1;

                // Checked on each scroll-state change, not on every scrolled pixel.
                boolean isLastScrollItem = (itemCount > 0) && (last_position == itemCount);

                if (isLastScrollItem) {

                    if (current_list.size() != total) {
                        // Requests only when the end position differs from the one recorded last
                        // time. With 20 items, the first arrival at the end fetches, and a second
                        // fling to the same end does not, until a new page grows the list to, say,
                        // 40.
                        if (imported_count == 0 || imported_count != last_position) {
                            // we have pending item list
                            callNetwork();
                        }
                    }

                    // Recorded even when no request is made, so the same end position is not
                    // fetched twice.
                    imported_count = last_position;
                }
            }
        });

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(context, AddGitLinkActivity.class));
            }
        });

        callNetwork();
    }

    private void callNetwork() {
        if (ConnectionDetector.isInternetConnected(context)) {
            // current_count is the number of items held, so the server is asked for items that
            // start after them.
            networkGithubList(current_count);
        } else {
            CommonUtils.showToast(context, getString(R.string.no_internet));
        }
    }

    private void networkGithubList(int start_count) {
        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, "Loading");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Map<String, String> postParam = new HashMap<>();
        // The offset is sent as a string in a form field named start.
        postParam.put("start", String.valueOf(start_count));

        Call<GitResponse> call = apiService.getGitHubList(postParam);

        call.enqueue(new Callback<GitResponse>() {
            @Override
            public void onResponse(Call<GitResponse> call, Response<GitResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                if (response.code() == 200) {
                    if (response != null) {
                        String code = response.body().getCode();
                        String message = response.body().getMessage();

                        if (code.contentEquals(ConstantUtils.SUCESS_CODE)) {
                            // Overwrites arrayList with just this page; the adapter already holds
                            // the earlier pages.
                            arrayList = response.body().getGitModels();

                            if (arrayList != null) {
                                if (arrayList.size() > 0) {
                                    rv_github.setVisibility(View.VISIBLE);
                                    frame_no_data.setVisibility(View.GONE);
                                    update_current_list(arrayList);
                                } else {
                                    // An empty page after earlier pages leaves the list visible
                                    // and shows nothing; the no-data frame appears only when
                                    // nothing has been loaded yet.
                                    if(current_list.size()<1){
                                        rv_github.setVisibility(View.GONE);
                                        frame_no_data.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                if(current_list.size()<1){
                                    rv_github.setVisibility(View.GONE);
                                    frame_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // With items already shown, a non-success code is ignored, including
                            // the server's message.
                            if(current_list.size()<1){
                                rv_github.setVisibility(View.GONE);
                                frame_no_data.setVisibility(View.VISIBLE);
                                CommonUtils.showToast(context, message);
                            }
                        }
                    } else {
                        if(current_list.size()<1){
                            rv_github.setVisibility(View.GONE);
                            frame_no_data.setVisibility(View.VISIBLE);
                            CommonUtils.showToast(context, getString(R.string.er_server));
                        }
                    }

                } else {
                    if(current_list.size()<1){
                        rv_github.setVisibility(View.GONE);
                        frame_no_data.setVisibility(View.VISIBLE);
                        CommonUtils.showToast(context, getString(R.string.er_server));
                    }
                }
            }

            @Override
            public void onFailure(Call<GitResponse> call, Throwable t) {
                CommonUtils.cancelProgressDialog(progressDialog);
                if(current_list.size()<1){
                    rv_github.setVisibility(View.GONE);
                    frame_no_data.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        callNetwork();
    }

    /**
     * For each incoming item, current_list is scanned for the same github id, and only unmatched
     * items are appended to both current_list and the adapter; with held ids A and B and a page of
     * B and C, only C is added. The work grows with held count times page size.
     */
    private int update_current_list(ArrayList<GitModel> update_list) {

        if (current_list.size() > 0) {

            for (int j = 0; j < update_list.size(); j++) {

                GitModel item = update_list.get(j);
                boolean isExists = false;

                for (int i = 0; i < current_list.size(); i++) {

                    if (item.getGithub_id().contentEquals(current_list.get(i).getGithub_id())) {
                        isExists = true;
                    }
                }

                if (!isExists) {
                    current_list.add(item);
                    adapter.add(item);
                }
            }

        } else {
            // Adopts the response list object itself as current_list, so the first page is taken
            // as it is, including any duplicates within it.
            current_list = update_list;

            for (int i = 0; i < current_list.size(); i++) {
                GitModel item = current_list.get(i);
                adapter.add(item);
            }
        }

        // One full refresh after the batch instead of a notification for each item.
        adapter.notifyDataSetChanged();

        // Assigns and returns in one step; the next request starts at this count.
        return current_count = current_list.size();
    }
}
