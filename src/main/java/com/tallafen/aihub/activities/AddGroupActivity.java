/*
 * Lets the user add a group link under a chosen category. On start it requests the categories of
 * type "2" and, on success, stores them in categoryModels and fills the spinner through
 * UploadDocumentActivity.setUpSpinner. On submit, the spinner position indexes back into that same
 * list to find the category_id. The group type comes from the launching intent and is sent
 * unchanged. Both steps share categoryModels, so a submit can only find a category after the load
 * has filled the spinner.
 */
package com.tallafen.aihub.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.tallafen.aihub.R;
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

/**
 * Adds a group of the type of the "group_type" extra ("1" WhatsApp, "2" Telegram) to one of the
 * group categories.
 */
public class AddGroupActivity extends AppCompatActivity {
    private Activity context;
    private EditText et_title, et_link;
    private Spinner spinner_categories;
    private Button btn_submit;
    private String group_type;
    /**
     * Starts empty and is replaced wholesale by the server list. Its order must match the spinner
     * entries, because positions map one to one.
     */
    private ArrayList<CategoryModel> categoryModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        context = this;
        // Read once here. If the extra is missing, the map below carries a null group_type.
        group_type = getIntent().getStringExtra("group_type");
        et_title = findViewById(R.id.et_title);
        et_link = findViewById(R.id.et_link);
        spinner_categories = findViewById(R.id.spinner_categories);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.hasEmptyField(context, et_title, et_link)) {
                    int position = spinner_categories.getSelectedItemPosition();
                    // Before the categories arrive, or if none came back, the spinner has no items
                    // and reports -1. This guard keeps the list from being indexed with it.
                    if (position < 0) {
                        CommonUtils.showToast(context, "Select a category");
                    } else if (ConnectionDetector.isInternetConnected(context)) {
                        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                        Map<String, String> map = new HashMap<>();
                        map.put("group_title", et_title.getText().toString().trim());
                        map.put("group_link", et_link.getText().toString().trim());
                        map.put("group_type", group_type);
                        map.put("category_id", categoryModels.get(position).getCategory_id());
                        CommonUtils.submitForm(context, apiInterface.addGroup(map));
                    } else {
                        CommonUtils.showToast(context, getString(R.string.no_internet));
                    }
                }
            }
        });
        // The category load runs once per creation, so starting offline leaves the spinner empty
        // for the rest of this screen.
        if (ConnectionDetector.isInternetConnected(context)) {
            networkCategories();
        } else {
            CommonUtils.showToast(context, getString(R.string.no_internet));
        }
    }

    private void networkCategories() {
        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, "Loading");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> map = new HashMap<>();
        // Limits the list to categories of type "2".
        map.put("category_type", "2");
        apiInterface.getCategoryList(map).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                if (response.code() == 200 && response.body() != null) {
                    // A success code with a null list falls to the else branch, which shows the
                    // server's message and leaves the spinner as it was.
                    if (response.body().getCode().contentEquals(ConstantUtils.SUCESS_CODE) && response.body().getCategoryModels() != null) {
                        categoryModels = response.body().getCategoryModels();
                        UploadDocumentActivity.setUpSpinner(context, spinner_categories, categoryModels);
                    } else {
                        CommonUtils.showToast(context, response.body().getMessage());
                    }
                } else {
                    CommonUtils.showToast(context, getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // A failed request only closes the dialog. The spinner stays empty and no message
                // is shown.
                CommonUtils.cancelProgressDialog(progressDialog);
            }
        });
    }
}
