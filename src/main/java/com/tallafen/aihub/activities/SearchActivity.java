/*
 * Runs one keyword search across six kinds of content and shows the hits in a single list. The
 * button and the keyboard's search action both go through search, which rejects an empty keyword
 * and checks connectivity before networkSearch sends the request. Every outcome of the request
 * ends in showResults: the server's results on success, and null on a bad code, a server error or
 * a failure. showResults builds a new ConcatAdapter each time, so each search replaces the
 * previous list instead of adding to it.
 */
package com.tallafen.aihub.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.adapters.ChannelListAdapter;
import com.tallafen.aihub.adapters.GitAdapter;
import com.tallafen.aihub.adapters.GroupListAdapter;
import com.tallafen.aihub.adapters.MaterialListAdapter;
import com.tallafen.aihub.adapters.NewsAdapter;
import com.tallafen.aihub.adapters.QuestionAdapter;
import com.tallafen.aihub.response.SearchResponse;
import com.tallafen.aihub.retrofit.ApiClient;
import com.tallafen.aihub.retrofit.ApiInterface;
import com.tallafen.aihub.utils.CommonUtils;
import com.tallafen.aihub.utils.ConnectionDetector;
import com.tallafen.aihub.utils.ConstantUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches groups, materials, questions, links, channels and news at once, and lists what was
 * found with each one's own rows.
 */
public class SearchActivity extends AppCompatActivity {
    private Activity context;
    private EditText et_search;
    private Button btn_search;
    private RecyclerView rv_search;
    private FrameLayout frame_no_data;
    private TextView tv_toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText("Search");
        et_search = findViewById(R.id.et_search);
        btn_search = findViewById(R.id.btn_search);
        frame_no_data = findViewById(R.id.frame_no_data);
        rv_search = findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key runs the search. Returning true consumes that action, while
                // false lets other editor actions keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        String keyword = et_search.getText().toString().trim();
        // The keyword is trimmed first, so a box holding only spaces counts as empty and shows the
        // field error without sending a request.
        if (keyword.contentEquals("")) {
            et_search.setError(getString(R.string.et_error));
        } else if (ConnectionDetector.isInternetConnected(context)) {
            networkSearch(keyword);
        } else {
            CommonUtils.showToast(context, getString(R.string.no_internet));
        }
    }

    private void networkSearch(String keyword) {
        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, "Loading");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        apiInterface.search(map).enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getCode().contentEquals(ConstantUtils.SUCESS_CODE)) {
                        showResults(response.body().getResults());
                    } else {
                        // A non-success code clears the list to the no-data view before showing
                        // the server's message, so results from an earlier search do not stay on
                        // screen.
                        showResults(null);
                        CommonUtils.showToast(context, response.body().getMessage());
                    }
                } else {
                    showResults(null);
                    CommonUtils.showToast(context, getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                CommonUtils.cancelProgressDialog(progressDialog);
                // A failure clears the list and shows the no-data frame without any toast.
                showResults(null);
            }
        });
    }

    /**
     * Each non-empty category gets its own adapter, appended in a fixed order: groups, materials,
     * questions, links, channels, news. ConcatAdapter lays them out back to back, so the screen
     * scrolls through all sections as one list.
     */
    private void showResults(SearchResponse.Results results) {
        ConcatAdapter adapter = new ConcatAdapter();
        if (results != null) {
            if (found(results.getGroups())) adapter.addAdapter(new GroupListAdapter(context, results.getGroups()));
            if (found(results.getMaterials())) adapter.addAdapter(new MaterialListAdapter(context, results.getMaterials()));
            if (found(results.getQuestions())) adapter.addAdapter(new QuestionAdapter(context, results.getQuestions()));
            if (found(results.getLinks())) adapter.addAdapter(new GitAdapter(context, results.getLinks()));
            if (found(results.getChannels())) adapter.addAdapter(new ChannelListAdapter(context, results.getChannels()));
            if (found(results.getNews())) adapter.addAdapter(new NewsAdapter(context, results.getNews()));
        }
        // ConcatAdapter's count is the sum of its adapters' counts. With no adapter added it is 0,
        // which happens for null results or when every list is null or empty.
        boolean empty = adapter.getItemCount() == 0;
        // The adapter is set even when it is empty, so it replaces whatever the previous search
        // showed.
        rv_search.setAdapter(adapter);
        rv_search.setVisibility(empty ? View.GONE : View.VISIBLE);
        frame_no_data.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Treats null and empty alike, so a null list and an empty one both leave that section out.
     */
    private static boolean found(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
