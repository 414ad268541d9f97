/*
 * Shows news and blog entries in a vertical list that grows page by page. The first page is
 * requested in onCreate. Further pages are requested when scrolling settles with the last item
 * visible, and again whenever the activity restarts. Each request sends "start" equal to the
 * number of entries already held. update_current_list merges replies into current_list and the
 * adapter, dropping ids already present, then advances that offset. The "no data" frame replaces
 * the list only while nothing has been loaded.
 */
package com.tallafen.aihub.activities;

import android.annotation.SuppressLint;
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
import com.tallafen.aihub.adapters.NewsAdapter;
import com.tallafen.aihub.models.NewsModel;
import com.tallafen.aihub.response.NewsResponse;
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

public class NewsAndBlogsActivity extends AppCompatActivity {

    private Activity context;
    private RecyclerView rv_github;
    private TextView tv_toolbar_title;
    private ImageView im_search,im_share;
    private ArrayList<NewsModel>arrayList;
    private AlertDialog alertDialog;
    /**
     * Accumulated, de-duplicated entries. Its size is the offset for the next request and decides
     * whether errors switch to the empty view.
     */
    private ArrayList<NewsModel> current_list=new ArrayList<>();
    private NewsAdapter adapter;
    private boolean check=false;
    /**
     * current_count is the "start" offset sent with the next request. imported_count remembers the
     * end position that last triggered a load, so reaching the same end again does not reload.
     */
    private int total=-1,current_count = 0,imported_count=0;
    private FloatingActionButton fab_add;
    private FrameLayout frame_no_data;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_and_blogs);
        this.context=NewsAndBlogsActivity.this;
        im_share=findViewById(R.id.im_share);
        im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.shareApp(context);
            }
        });
        arrayList=new ArrayList<>();
        // These are reset together so a fresh screen always starts from offset 0 with an empty
        // list and adapter.
        current_count = 0;
        imported_count = 0;
        total=-1;
        current_list.clear();
        arrayList.clear();
        adapter = new NewsAdapter(context,arrayList);
        adapter.clear();
        fab_add=findViewById(R.id.fab_add);
        frame_no_data=findViewById(R.id.frame_no_data);
        frame_no_data.setVisibility(View.GONE);
        tv_toolbar_title=findViewById(R.id.tv_toolbar_title);
        // getDimension returns pixels, so the unit is given as COMPLEX_UNIT_PX to avoid scaling
        // the size a second time.
        tv_toolbar_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_6sp));

        tv_toolbar_title.setText("News and Blogs");
        im_search=findViewById(R.id.im_search);
        im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        rv_github=findViewById(R.id.rv_github);
        rv_github.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rv_github.setAdapter(adapter);
        rv_github.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This runs on every scroll-state change, including when scrolling stops. Each run
                // can trigger at most one request.
                LinearLayoutManager linearLayoutManager=(LinearLayoutManager) recyclerView.getLayoutManager();
                int total_count = linearLayoutManager.getItemCount();
                int last_visible_item = linearLayoutManager.findLastVisibleItemPosition();
                int current_item = last_visible_item + 1;
                // Example: with 10 rows and the last visible index 9, current_item is 10, so the
                // end has been reached.
                boolean endHasBeenReached = current_item == total_count;
                // Load the next page once the last item is reached, but only once per position
                if (total_count > 0) {
                    if (endHasBeenReached) {
                        if (current_list.size()!=total){
                            // Trace: the first time the end is reached at 10, imported_count is 0,
                            // so a load starts and imported_count becomes 10. Settling at the end
                            // again with still 10 rows makes no request. Once 18 rows are held,
                            // reaching the end gives 18 ≠ 10, so the next page is requested.
                            if (imported_count == 0) {
                                callNetwork();
                            } else if (imported_count != current_item) {
                                callNetwork();
                            }
                        }
                        imported_count = current_item;
                    }
                }
            }
        });

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AddGitLinkActivity.class));
            }
        });


        try{
            callNetwork();
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }

    /**
     * Every request goes through this connectivity check. Offline, only a toast is shown and the
     * offsets stay unchanged.
     */
    private void callNetwork(){
        if (ConnectionDetector.isInternetConnected(context)){
            networkNewsBlogsList(current_count);
        }else{
            CommonUtils.showToast(context,getString(R.string.no_internet));
        }

    }

    /**
     * The parameter shadows the field. The caller passes the field's current value, which becomes
     * the "start" offset. Each request shows its own progress dialog, dismissed on both success
     * and failure.
     */
    private void networkNewsBlogsList(int current_count){
        final ProgressDialog progressDialog= CommonUtils.showProgressDialog(context,"Loading");
        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Map<String,String> stringMap=new HashMap<>();
        stringMap.put("start",String.valueOf(current_count));
        Call<NewsResponse>responseCall=apiInterface.getNewsBlogs(stringMap);
        responseCall.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                if (response.code()==200){
                    if (response!=null){
                        String code=response.body().getCode();
                        String message=response.body().getMessage();
                        // On success with a non-empty page, the list is shown and merged. An empty
                        // page, null list, error code or failed call shows the empty frame only
                        // when nothing has been loaded yet. Once rows exist, these cases leave
                        // them on screen without a message.
                        if (code.contentEquals(ConstantUtils.SUCESS_CODE)){
                            // Replaces the field with the reply's list. On the first page this
                            // same list becomes current_list through update_current_list.
                            arrayList=response.body().getNewsModels();
                            if (arrayList!=null){
                                if (arrayList.size()>0){
                                    rv_github.setVisibility(View.VISIBLE);
                                    frame_no_data.setVisibility(View.GONE);
                                    update_current_list(arrayList);
                                }else{
                                    if (current_list.size()<1){
                                        rv_github.setVisibility(View.GONE);
                                        frame_no_data.setVisibility(View.VISIBLE);
                                    }
                                }
                            }else{
                                if (current_list.size()<1){
                                    rv_github.setVisibility(View.GONE);
                                    frame_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            if (current_list.size()<1){
                                rv_github.setVisibility(View.GONE);
                                frame_no_data.setVisibility(View.VISIBLE);
                                CommonUtils.showToast(context,message);
                            }
                        }
                    }else{
                        if (current_list.size()<1){
                            rv_github.setVisibility(View.GONE);
                            frame_no_data.setVisibility(View.VISIBLE);
                            CommonUtils.showToast(context,getString(R.string.er_server));
                        }

                    }
                }else{
                    if (current_list.size()<1){
                        rv_github.setVisibility(View.GONE);
                        frame_no_data.setVisibility(View.VISIBLE);
                        CommonUtils.showToast(context,getString(R.string.er_server));
                    }

                }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                if (current_list.size()<1){
                    rv_github.setVisibility(View.GONE);
                    frame_no_data.setVisibility(View.VISIBLE);
                }
                CommonUtils.cancelProgressDialog(progressDialog);

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen requests again from the current offset. Any entries already
        // held come back with known ids and are dropped by the merge.
        callNetwork();
    }

    /**
     * Merges a page and returns the new size. On the first page, current_list takes the given list
     * itself and every item goes to the adapter. Later pages add only items whose news_id matches
     * no held entry, comparing each against all entries.
     */
    private int update_current_list(ArrayList<NewsModel> new_list){
        if (current_list.size() > 0) {
            // Append only items whose id is not already in the list
            for (int i = 0; i < new_list.size(); i++) {
                NewsModel obj = new_list.get(i);
                // This local flag shadows the field of the same name. The inner loop does not stop
                // at the first match, but the outcome is the same.
                boolean check = false;
                for (int j = 0; j < current_list.size(); j++) {
                    if (obj.getNews_id().contentEquals(current_list.get(j).getNews_id())) {
                        check = true;
                    }
                }
                if (!check) {
                    current_list.add(obj);
                    adapter.add(obj);
                }
            }
        } else {
            current_list = new_list;
            for (int i = 0; i < new_list.size(); i++) {
                adapter.add(new_list.get(i));
            }
        }
        adapter.notifyDataSetChanged();
        // Example: 10 held and a page of 10 with 2 repeats gives 8 added and 18 held, so the next
        // request sends start=18.
        current_count = current_list.size();
        return current_count;
    }
}
