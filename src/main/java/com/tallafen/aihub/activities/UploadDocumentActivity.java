/*
 * Adds a document link under one of the categories handed over by the launching screen. The list
 * arrives as a serializable extra and fills the spinner. The chosen position indexes back into the
 * list for the category_id, which is sent to addMaterial along with the name, url and stored user
 * id. setUpSpinner is static and package-visible so AddGroupActivity can fill its spinner the same
 * way from categories it loads itself.
 */
package com.tallafen.aihub.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.tallafen.aihub.R;
import com.tallafen.aihub.models.CategoryModel;
import com.tallafen.aihub.retrofit.ApiClient;
import com.tallafen.aihub.retrofit.ApiInterface;
import com.tallafen.aihub.utils.AppPref;
import com.tallafen.aihub.utils.CommonUtils;
import com.tallafen.aihub.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds a document link to one of the ebook categories of the "list" extra.
 */
public class UploadDocumentActivity extends AppCompatActivity {
    private Activity context;
    private EditText et_name, et_url;
    private Spinner spinner_categories;
    private Button btn_submit;
    private ArrayList<CategoryModel> categoryModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_document);
        context = this;
        // This is an unchecked cast of the extra. If the extra is absent, the list is null, the
        // spinner stays empty and every submit stops at the category check.
        categoryModels = (ArrayList<CategoryModel>) getIntent().getSerializableExtra("list");
        et_name = findViewById(R.id.et_name);
        et_url = findViewById(R.id.et_url);
        spinner_categories = findViewById(R.id.spinner_categories);
        btn_submit = findViewById(R.id.btn_submit);
        setUpSpinner(context, spinner_categories, categoryModels);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.hasEmptyField(context, et_name, et_url)) {
                    // With an adapter of zero names the spinner reports -1, and the next check
                    // catches that before categoryModels is indexed.
                    int position = spinner_categories.getSelectedItemPosition();
                    if (position < 0) {
                        CommonUtils.showToast(context, "Select a category");
                    } else if (ConnectionDetector.isInternetConnected(context)) {
                        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                        Map<String, String> map = new HashMap<>();
                        map.put("name", et_name.getText().toString().trim());
                        map.put("url", et_url.getText().toString().trim());
                        // Position i is the i-th name added by setUpSpinner, which is the i-th
                        // model. This lookup therefore depends on the spinner and this field
                        // coming from the same list in the same order.
                        map.put("category_id", categoryModels.get(position).getCategory_id());
                        map.put("user_id", AppPref.getUserId(context));
                        CommonUtils.submitForm(context, apiInterface.addMaterial(map));
                    } else {
                        CommonUtils.showToast(context, getString(R.string.no_internet));
                    }
                }
            }
        });
    }

    /** Fills the spinner with the names of the categories, in their order. */
    static void setUpSpinner(Activity context, Spinner spinner, ArrayList<CategoryModel> categoryModels) {
        // A null list gives an empty names list, so the spinner still gets an adapter, just one
        // with no entries.
        ArrayList<String> names = new ArrayList<>();
        if (categoryModels != null) {
            for (CategoryModel categoryModel : categoryModels) {
                names.add(categoryModel.getCategory_name());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
