/*
 * Shows one category's materials in a pull-to-refresh list and fetches them five at a time. The
 * constructor attaches a MaterialListAdapter to the view's RecyclerView and registers a
 * PullCallback. Its refresh and load-more hooks move the start/end window and call loadData, which
 * hands off to networkMaterialsList. The request's callback adds items to the adapter and clears
 * isLoading, and the PullCallback reports isLoading and hasLoadedAll back to the view.
 */
package com.tallafen.aihub.paginators;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.adapters.MaterialListAdapter;
import com.tallafen.aihub.models.MaterialModel;
import com.tallafen.aihub.response.MaterialResponse;
import com.tallafen.aihub.retrofit.ApiClient;
import com.tallafen.aihub.retrofit.ApiInterface;
import com.tallafen.aihub.utils.CommonUtils;
import com.tallafen.aihub.utils.ConnectionDetector;
import com.tallafen.aihub.utils.ConstantUtils;
import com.srx.widget.PullCallback;
import com.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaginatorMaterials {
    private Context c;
    private PullToLoadView pullToLoadView;
    private MaterialListAdapter adapter;
    /**
     * isLoading stays true from loadData until the request or the no-request branch finishes.
     * hasLoadedAll becomes true once a successful reply has no items, and only a refresh resets
     * it.
     */
    private boolean isLoading=false, hasLoadedAll=false;
    /**
     * start and end mark the current page, so the first page is 0 to 5. type decides whether
     * loadData sends any request.
     */
    private int start, end, type;
    private String category_id;

    /**
     * The adapter has to be set before initializePaginator, because the callbacks and initLoad use
     * it, so building this object starts the first load.
     */
    public PaginatorMaterials(Context c, PullToLoadView pullToLoadView, String cat_id, int type) {
        this.c = c;
        this.pullToLoadView=pullToLoadView;
        start=0;
        end=5;
        this.type=type;
        category_id = cat_id;
        RecyclerView recyclerView = pullToLoadView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false));
        adapter = new MaterialListAdapter(c,new ArrayList<>());
        recyclerView.setAdapter(adapter);
        initializePaginator();
    }

    public void initializePaginator() {
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // Each new page starts where the last one ended: from 0..5, one load-more gives
                // start 5 and end 10.
                start=end;
                end=end+5;
                loadData(start,end);
            }

            @Override
            public void onRefresh() {
                // Clearing hasLoadedAll here lets load-more work again after the end of the list
                // was reached.
                adapter.clear();
                hasLoadedAll = false;
                start=0;
                end=5;
                loadData(start, end);
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return hasLoadedAll;
            }
        });
        pullToLoadView.initLoad();
    }

    public void loadData(int start, int end) {
        // With no connection, or with a type other than 1, the code falls through to the lines
        // below, which end the spinner without sending a request.
        isLoading=true;
        if (ConnectionDetector.isInternetConnected(c)){
            if (type==1){
                networkMaterialsList(category_id,start,end);
                // the answer ends this load
                return;
            }

        }else {
            CommonUtils.showToast(c,c.getString(R.string.no_internet));
        }
        pullToLoadView.setComplete();
        isLoading=false;
    }

    private void networkMaterialsList(String cid, int start, int end) {

        // A request for the first page empties the list, so page 0 replaces what is shown instead
        // of being added to it.
        if (start==0){
            if (adapter!=null){
                adapter.clear();
            }
        }

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // For start 5 and end 10 the query holds start=5 and end=5; the pull callbacks always
        // build five-wide windows.
        Map<String,String> map=new HashMap<>();
        map.put("category_id",cid);
        map.put("start",String.valueOf(start));
        // the server takes end as how many items to send from start
        map.put("end",String.valueOf(end-start));
        Call<MaterialResponse> call = apiInterface.getMaterials(map);
        call.enqueue(new Callback<MaterialResponse>() {
            @Override
            public void onResponse(Call<MaterialResponse> call, Response<MaterialResponse> response) {
                // The spinner and the flag are cleared before the body is checked, so every
                // outcome below leaves the view ready for the next pull.
                pullToLoadView.setComplete();
                isLoading=false;
                if (response.code() == 200) {
                    if (response != null) {
                        String code = response.body().getCode();
                        String message = response.body().getMessage();
                        if (code.contentEquals(ConstantUtils.SUCESS_CODE)) {
                            ArrayList<MaterialModel> materialModels = response.body().getMaterialModels();
                            if (materialModels != null && materialModels.size()>0) {
                                for(int i=0; i < materialModels.size(); i++){
                                    adapter.add(materialModels.get(i));
                                }
                            } else {
                                // A successful reply with an empty or missing list marks the end,
                                // so the view stops asking for more until a refresh.
                                hasLoadedAll = true;
                            }
                        } else {
                            CommonUtils.showToast(c, message);
                        }
                    } else {
                        CommonUtils.showToast(c, c.getString(R.string.er_server));
                    }
                } else {
                    CommonUtils.showToast(c, c.getString(R.string.er_server));
                }

            }

            @Override
            public void onFailure(Call<MaterialResponse> call, Throwable t) {
                pullToLoadView.setComplete();
                // After a failed 5..10 request, end goes back to 5, so the next load-more builds
                // 5..10 again; start here is this method's parameter.
                isLoading=false;
                // the next load asks for this page again
                PaginatorMaterials.this.end=start;
                CommonUtils.showToast(c, t.getMessage());
            }
        });
    }


}
