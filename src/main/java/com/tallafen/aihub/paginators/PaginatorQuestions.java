/*
 * Shows the question list with pull-to-refresh and load-more, fetching five questions per request.
 * The constructor fixes type at 1 and attaches a QuestionAdapter, then registers the PullCallback,
 * whose hooks move the start/end window and call loadData. networkQuestionsList shows a progress
 * dialog and sends the request. Its callback closes the dialog, adds the questions and clears
 * isLoading, which the view reads through the PullCallback together with hasLoadedAll.
 */
package com.tallafen.aihub.paginators;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.adapters.QuestionAdapter;
import com.tallafen.aihub.models.QuestionModel;
import com.tallafen.aihub.response.QuestionListResponse;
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

public class PaginatorQuestions {
    private Context c;
    private PullToLoadView pullToLoadView;
    private QuestionAdapter adapter;
    private boolean isLoading=false, hasLoadedAll=false;
    /**
     * type is set to 1 in the constructor and nothing here changes it, so loadData sends a request
     * whenever a connection is found.
     */
    private int start, end, type;

    public PaginatorQuestions(Context c, PullToLoadView pullToLoadView) {
        this.c = c;
        this.pullToLoadView=pullToLoadView;
        start=0;
        end=5;
        type=1;
        RecyclerView recyclerView = pullToLoadView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false));
        adapter = new QuestionAdapter(c,new ArrayList<>());
        recyclerView.setAdapter(adapter);
        initializePaginator();
    }

    public void initializePaginator() {
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // From the first window 0..5, one load-more gives start 5 and end 10.
                start=end;
                end=end+5;
                loadData(start,end);
            }

            @Override
            public void onRefresh() {
                // Only a refresh empties the list, because a request for the first page does not
                // clear the adapter in this class.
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
        // Without a connection the code skips the request, shows a toast and ends the spinner
        // straight away.
        isLoading=true;
        if (ConnectionDetector.isInternetConnected(c)){
            if (type==1){
                networkQuestionsList(start,end);
                // the answer ends this load
                return;
            }

        }else {
            CommonUtils.showToast(c,c.getString(R.string.no_internet));
        }
        pullToLoadView.setComplete();
        isLoading=false;
    }

    private void networkQuestionsList(int start, int end) {
        // A progress dialog opens for every request, including load-more, and both callbacks below
        // close it.
        ProgressDialog progressDialog = CommonUtils.showProgressDialog(c, "Loading");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // With start 5 and end 10 the query holds start=5 and end=5.
        Map<String,String> map=new HashMap<>();
        map.put("start",String.valueOf(start));
        // the server takes end as how many items to send from start
        map.put("end",String.valueOf(end-start));
        Call<QuestionListResponse> call = apiInterface.getQuestions(map);
        call.enqueue(new Callback<QuestionListResponse>() {
            @Override
            public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                // The dialog, spinner and flag are all cleared before the reply is examined, so an
                // error reply leaves nothing waiting.
                CommonUtils.cancelProgressDialog(progressDialog);
                pullToLoadView.setComplete();
                isLoading=false;
                if (response.code() == 200) {
                    if (response != null) {
                        String code = response.body().getCode();
                        String message = response.body().getMessage();
                        // Questions are added only when the code matches the success code; any
                        // other code shows the server's message instead.
                        if (code.contentEquals(ConstantUtils.SUCESS_CODE)) {
                            ArrayList<QuestionModel> questionModels = response.body().getQuestionModels();
                            if (questionModels != null && questionModels.size()>0) {
                                for(int i=0; i < questionModels.size(); i++){
                                    adapter.add(questionModels.get(i));
                                }
                            } else {
                                // A successful reply without questions sets hasLoadedAll, which
                                // stops further load-more calls until a refresh.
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
            public void onFailure(Call<QuestionListResponse> call, Throwable t) {
                CommonUtils.cancelProgressDialog(progressDialog);
                // After a failed 5..10 request, end is set back to 5, so the next load-more builds
                // the same 5..10 window.
                pullToLoadView.setComplete();
                isLoading=false;
                // the next load asks for this page again
                PaginatorQuestions.this.end=start;
                CommonUtils.showToast(c, t.getMessage());
            }
        });
    }
}
