/*
 * Lists the categories of the type named by the launching intent and hands them to
 * CategoryAdapter. onCreate reads category_type, plus group_type when the type is "2", wires the
 * search and share icons and calls callNetwork; onRestart repeats the load. networkCategoryList
 * posts category_type and, on a success code with a non-empty list, sets an adapter whose
 * constructor depends on the type. Every other outcome leaves the current adapter in place.
 */
package com.tallafen.aihub.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.adapters.CategoryAdapter;
import com.tallafen.aihub.models.CategoryModel;
import com.tallafen.aihub.response.CategoryResponse;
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

public class CategoryActivity extends AppCompatActivity {
    /**
     * Kept as an Activity; the same reference is passed to the dialogs, shareApp and both adapter
     * constructors.
     */
    private Activity context;
    private ArrayList<CategoryModel> arrayList;
    private RecyclerView rv_categories;
    private String category_type;
    /**
     * Keeps its "0" default unless category_type is "2"; for type "1" it is never passed to the
     * adapter.
     */
    private String group_type = "0";
    private TextView tv_toolbar_title;
    private ImageView im_search, im_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        context = this;
        arrayList = new ArrayList<>();
        // category_type drives both the request parameter and which CategoryAdapter constructor is
        // chosen.
        category_type = getIntent().getExtras().getString("category_type");
        im_search = findViewById(R.id.im_search);
        im_share = findViewById(R.id.im_share);
        im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.shareApp(context);
            }
        });
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText("Select Category");
        // Example: category_type "2" with group_type "3" reads "3" here and later uses the
        // four-argument adapter; category_type "1" skips this, and group_type stays "0".
        if (category_type != null && category_type.contentEquals("2")) {
            group_type = getIntent().getExtras().getString("group_type");
        }
        rv_categories = findViewById(R.id.rv_categories);
        rv_categories.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        callNetwork();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back, so returning from search or a category refreshes the
        // list.
        callNetwork();
    }

    private void callNetwork() {
        if (ConnectionDetector.isInternetConnected(context)) {
            networkCategoryList();
        } else {
            CommonUtils.showToast(context, getString(R.string.no_internet));
        }
    }

    private void networkCategoryList() {
        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, "Loading");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("category_type", category_type);
        Call<CategoryResponse> call = apiInterface.getCategoryList(stringMap);
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                if (response.code() == 200) {
                    if (response != null) {
                        String code = response.body().getCode();
                        String message = response.body().getMessage();
                        if (code.contentEquals(ConstantUtils.SUCESS_CODE)) {
                            arrayList = response.body().getCategoryModels();
                            // A null or empty list leaves the RecyclerView as it was; this screen
                            // has no empty-state view.
                            if (arrayList != null && arrayList.size() > 0) {
                                // Only types "1" and "2" get an adapter; any other type succeeds
                                // silently and shows nothing.
                                if (category_type.contentEquals("1")) {
                                    rv_categories.setAdapter(new CategoryAdapter(context, arrayList, category_type));
                                } else if (category_type.contentEquals("2")) {
                                    rv_categories.setAdapter(new CategoryAdapter(context, arrayList, category_type, group_type));
                                }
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
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // A failed call only closes the dialog, with no message to the user.
                CommonUtils.cancelProgressDialog(progressDialog);
            }
        });
    }
}
