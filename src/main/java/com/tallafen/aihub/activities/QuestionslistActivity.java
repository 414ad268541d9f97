/*
 * Shows questions loaded from the server in pages, adding a page each time the user scrolls to the
 * bottom. onCreate wires the views and asks for the first page. The scroll listener calls
 * callNetwork when the list settles on its last item. callNetwork checks the connection and sends
 * the number of questions already held as the start offset to networkQuestionsList. Its Retrofit
 * callback passes a successful page to update_current_list, which drops ids already held and adds
 * the rest to current_list and the adapter. It then updates current_count, which becomes the next
 * request's start.
 */
package com.tallafen.aihub.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.adapters.QuestionAdapter;
import com.tallafen.aihub.models.QuestionModel;
import com.tallafen.aihub.response.QuestionListResponse;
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

public class QuestionslistActivity extends AppCompatActivity {

    private Context context;
    /**
     * Questions held so far, each id once when added through the merge path; compared against
     * every new page and counted for the next offset.
     */
    private ArrayList<QuestionModel> current_list = new ArrayList<>();
    private ImageView im_search;
    /**
     * Last page received from the server; on the first page it is the same list object
     * current_list takes over.
     */
    private ArrayList<QuestionModel> arrayList;
    private QuestionAdapter adapter;
    private RecyclerView rvQuestions;
    private TextView tv_toolbar_title;
    private Button btn_ask_question;
    private boolean check = false;
    /**
     * total keeps its starting -1 in this class, so no list size equals it. current_count is the
     * number of distinct questions held and is sent as the next start.
     */
    private int total = -1, current_count = 0,imported_count = 0;

    private ImageView im_share;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionslist);

        context = this;
        // The adapter starts empty and is filled only through add calls in update_current_list,
        // never by swapping in a whole list.
        adapter = new QuestionAdapter(context, new ArrayList<>());

        btn_ask_question = findViewById(R.id.btn_ask_question);
        arrayList = new ArrayList<>();
        rvQuestions = findViewById(R.id.rvQuestions);
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText("Questions List");
        im_search = findViewById(R.id.im_search);
        im_share = findViewById(R.id.im_share);

        im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(context,SearchActivity.class));
            }
        });

        im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.shareApp(context);
            }
        });
        rvQuestions.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvQuestions.setAdapter(adapter);
        // onScrollStateChanged runs when the scroll state changes, for example when a fling comes
        // to rest, not on every pixel scrolled.
        rvQuestions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                // Adding 1 turns the last visible position into a count, so it can be compared
                // with the item count: with 20 items and position 19 visible, 20 == 20 means the
                // end is reached.
                int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;
                boolean endHasBeenReached = lastVisible == totalItemCount;
                if (totalItemCount > 0 && endHasBeenReached) {
                    // Because total is -1, this check passes for any list size, so the
                    // imported_count test below decides whether to fetch.
                    if (current_list.size() != total) {
                        // imported_count remembers the end position that last triggered a fetch.
                        // Settling again at the same end, e.g. 20, does not refetch. Once new
                        // items arrive the end moves, e.g. to 40, and the next fetch is allowed.
                        // If a page adds nothing new, the end stays put and no further fetch
                        // happens. A failed fetch sets imported_count back to 0, so the end may
                        // ask again.
                        if (imported_count == 0 || imported_count != lastVisible) {
                            callNetwork();
                        }
                    }
                    imported_count = lastVisible;
                }
            }
        });

        // Posting a question needs a login; without one the user is sent to LoginActivity instead
        // of AddQuestionActivity.
        btn_ask_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPref.isLoggedIn(context)) {
                    startActivity(new Intent(context, AddQuestionActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }


            }
        });

        // First load: current_count is still 0, so the request starts at offset 0.
        callNetwork();


    }

    /**
     * Coming back to this screen does not reload anything; the questions already merged stay as
     * they are.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Merges a page into current_list with a linear id scan for each new question. For example,
     * with ids 1 to 20 held and a page of 15 to 34, only 21 to 34 are added, giving a count of 34.
     * The method returns that count and also stores it in current_count.
     */
    private int update_current_list(ArrayList<QuestionModel> tmp_list) {
        if (current_list.size() > 0) {

            for (int j = 0; j < tmp_list.size(); j++) {
                QuestionModel question = tmp_list.get(j);
                boolean match = false;
                for (int i = 0; i < current_list.size(); i++) {
                    QuestionModel existing = current_list.get(i);

                    // Ids are compared as text with contentEquals, so two questions count as the
                    // same when their ids match character for character.
                    if (question.getQuestion_id().contentEquals(existing.getQuestion_id())) {
                        match = true;
                    }
                }
                if (!match) {
                    current_list.add(question);
                    adapter.add(question);
                }
            }
        } else {
            // With nothing held yet, the page list object itself becomes current_list with no
            // duplicate check. Only later pages are checked against ids already held.
            current_list = tmp_list;
            for (int i = 0; i < tmp_list.size(); i++) {
                adapter.add(tmp_list.get(i));
            }

        }
        // One full refresh after all adds, whichever branch ran.
        adapter.notifyDataSetChanged();
        current_count = current_list.size();
        return current_count;
    }

    private void callNetwork() {
        if (ConnectionDetector.isInternetConnected(context)) {
            if (current_count > 0) {
                // The start offset is the number of distinct questions held, and "end" is always
                // sent as 20.
                networkQuestionsList(current_count, 20);
            } else {
                networkQuestionsList(current_count, 20);
            }

        } else {
            CommonUtils.showToast(context, getString(R.string.no_internet));
        }
    }

    /**
     * Both values go to the server as strings in the query map. The progress dialog stays up until
     * one of the two callbacks closes it.
     */
    private void networkQuestionsList(int start, int end) {

        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, "Loading");
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(start));
        map.put("end", String.valueOf(end));


        Call<QuestionListResponse> call = apiService.getQuestions(map);


        // enqueue runs the request in the background, and Retrofit on Android delivers onResponse
        // or onFailure on the main thread, so the callbacks can touch views and lists directly.
        call.enqueue(new Callback<QuestionListResponse>() {
            @Override
            public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                // Only HTTP 200 is read. Any other status shows the generic server error and
                // leaves the list unchanged.
                if (response.code() == 200) {
                    if (response != null) {

                        String code = response.body().getCode();
                        String message = response.body().getMessage();

                        // The body carries its own status code. Anything other than the success
                        // code shows the server's message and adds nothing.
                        if (code.contentEquals(ConstantUtils.SUCESS_CODE)) {
                            arrayList = response.body().getQuestionModels();
                            // An empty or missing page is ignored with no message, so the list and
                            // current_count stay as they were.
                            if (arrayList != null && arrayList.size() > 0) {
                                update_current_list(arrayList);
                            }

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
            public void onFailure(Call<QuestionListResponse> call, Throwable t) {
                // A failed request closes the dialog and shows the error. The list stays as it was.
                CommonUtils.cancelProgressDialog(progressDialog);
                imported_count = 0;
                CommonUtils.showToast(context, t.getMessage());
            }
        });


    }




}
