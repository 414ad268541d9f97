/*
 * Shows a paged list of materials for one category, with a spinner to switch categories. The
 * starting category id comes from the launching intent, and the first page loads right away. In
 * parallel, when online, the category list is fetched and bound to the spinner. If the intent's
 * category is found at a position other than 0, the spinner is moved to it. Every spinner
 * selection stores the chosen category id and hands it to a new PaginatorMaterials bound to the
 * pull-to-load view.
 */
package com.tallafen.aihub.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.models.CategoryModel;
import com.tallafen.aihub.models.MaterialModel;
import com.tallafen.aihub.paginators.PaginatorMaterials;
import com.tallafen.aihub.response.CategoryResponse;
import com.tallafen.aihub.retrofit.ApiClient;
import com.tallafen.aihub.retrofit.ApiInterface;
import com.tallafen.aihub.utils.CommonUtils;
import com.tallafen.aihub.utils.ConnectionDetector;
import com.tallafen.aihub.utils.ConstantUtils;
import com.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaterialListActivityNew extends AppCompatActivity {

    private Context context;
    private RecyclerView rv_materials;
    /**
     * Current category id: it starts as the intent's extra and is overwritten on each spinner
     * selection. Each call to callNetwork reads it.
     */
    private String selected_category_id="";
    private TextView tv_toolbar_title;
    private ImageView im_search,im_share;
    private  PullToLoadView pullToLoadView;
    private Spinner spinner_categories;
    /**
     * Starts empty and is replaced by the server's list on a successful category fetch. Spinner
     * positions index into it directly, so it must stay in the same order as the names given to
     * the adapter.
     */
    private ArrayList<CategoryModel> categoryModels;
    private ArrayList<MaterialModel> arrayList;
    private TextView tv_show_all;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_list_new);
        this.context=MaterialListActivityNew.this;
        // getExtras() is dereferenced without a check, so this activity must be started with an
        // extras bundle carrying "category_id".
        selected_category_id=getIntent().getExtras().getString("category_id");
        pullToLoadView=findViewById(R.id.pullToLoadView);
        categoryModels=new ArrayList<>();
        im_search=findViewById(R.id.im_search);
        im_share=findViewById(R.id.im_share);
        im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        tv_toolbar_title=findViewById(R.id.tv_toolbar_title);
        spinner_categories=findViewById(R.id.spinner_categories);
        tv_show_all=findViewById(R.id.tv_show_all);
        tv_show_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
        tv_toolbar_title.setText("Ebooks and PDFs");
        spinner_categories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position maps straight to the same index in categoryModels, because
                // setUpSpinner was given names built in that order.
                selected_category_id=categoryModels.get(position).getCategory_id();
                callNetwork();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Only the category spinner depends on connectivity here. The material list below is
        // requested either way.
        if (ConnectionDetector.isInternetConnected(context)){
            networkCategories();
        }else{
            CommonUtils.showToast(context,getString(R.string.no_internet));
        }
        // This first load uses the intent's category id, without waiting for the category list to
        // arrive.
        callNetwork();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Builds a paginator for the pull-to-load view with the current category id and 1. The
     * instance is not kept in a field, so anything that happens afterwards depends on what its
     * constructor wires to the view.
     */
    private void callNetwork(){
        PaginatorMaterials materials=new PaginatorMaterials(context,pullToLoadView,selected_category_id,1);
    }


    /**
     * Binds plain strings to the spinner using the platform's stock item and dropdown layouts.
     */
    private void setUpSpinner(Spinner spinner, String[] strings) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
    /**
     * Fetches the categories with "category_type" set to "1" and shows a progress dialog until the
     * call finishes. On success it fills the spinner and preselects the intent's category. It
     * hides the list on a non-200 status or a failed call.
     */
    private void networkCategories(){
        final ProgressDialog progressDialog= CommonUtils.showProgressDialog(context,"Loading");
        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Map<String,String> stringMap=new HashMap<>();
        stringMap.put("category_type","1");
        Call<CategoryResponse> responseCall=apiInterface.getCategoryList(stringMap);
        responseCall.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                if (response.code()==200){
                    if (response!=null){
                        String code=response.body().getCode();
                        String message=response.body().getMessage();
                        // Only a body code equal to ConstantUtils.SUCESS_CODE fills the spinner.
                        // Any other code, or a null or empty list, leaves the spinner as it was,
                        // without a message.
                        if (code.contentEquals(ConstantUtils.SUCESS_CODE)){
                            categoryModels=response.body().getCategoryModels();
                            if (categoryModels!=null){
                                if (categoryModels.size()>0){
                                    // Names are copied in list order, so spinner index i shows the
                                    // name of categoryModels[i].
                                    String[] categories=new String[categoryModels.size()];
                                    for(int i=0;i<categoryModels.size();i++){
                                        categories[i]=categoryModels.get(i).getCategory_name();
                                    }
                                    setUpSpinner(spinner_categories,categories);
                                    // Example: ids ["5","8","9"] with "8" selected gives pos 1, so
                                    // setSelection(1) fires onItemSelected, which reloads category
                                    // "8". A result of 0 is skipped, whether it means a match at
                                    // index 0 or no match at all.
                                    if (!selected_category_id.contentEquals("")){
                                        int pos=getCategoryPosition(selected_category_id);
                                        if(pos!=0){
                                            spinner_categories.setSelection(pos);
                                        }
                                    }
                                }
                            }

                        }
                    }else{
                        pullToLoadView.setVisibility(View.GONE);
                        CommonUtils.showToast(context,getString(R.string.er_server));
                    }
                }else{
                    // A non-200 status hides the list and shows the generic server error.
                    pullToLoadView.setVisibility(View.GONE);
                    CommonUtils.showToast(context,getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // A failed call hides the list but, unlike a non-200 reply, shows no toast.
                pullToLoadView.setVisibility(View.GONE);
                CommonUtils.cancelProgressDialog(progressDialog);
            }
        });
    }

    private void shareApp(){
        // Builds a store link from this app's own package name, so the text follows whichever
        // build is running.
        String message = "Hey! Check out "+getString(R.string.app_name)+" app. Get it here\nhttps://play.google.com/store/apps/details?id="+getPackageName()+"&hl=en";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResources().getText(R.string.share_with)));
    }
    /**
     * Linear scan with no early exit, so with duplicate ids the last match wins. It returns 0 when
     * nothing matches or the list is null or empty, which callers cannot tell apart from a match
     * at index 0.
     */
    private int getCategoryPosition(String category_id){
        int pos=0;
        if (categoryModels!=null){
            if (categoryModels.size()>0){
                for (int i=0;i<categoryModels.size();i++){
                    if (categoryModels.get(i).getCategory_id().contentEquals(category_id)){
                        pos=i;
                    }
                }
            }
        }
        return pos;
    }
}
