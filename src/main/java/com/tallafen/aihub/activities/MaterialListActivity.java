/*
 * Lists the materials of one category, fetched from the server in pages and filtered by a category
 * spinner. onCreate takes the starting category id from the intent extras, then requests the
 * category list and the first page at the same time. The category answer fills the spinner and
 * preselects the starting category. Each page answer goes through update_current_list, which skips
 * materials already shown, appends the rest to both current_list and the adapter, and moves
 * current_count, the start offset of the next page. A scroll listener asks for the next page when
 * the last row is visible, until the list size equals the server total; changing the category
 * resets all paging state first.
 */
package com.tallafen.aihub.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.adapters.MaterialListAdapter;
import com.tallafen.aihub.models.CategoryModel;
import com.tallafen.aihub.models.MaterialModel;
import com.tallafen.aihub.response.CategoryResponse;
import com.tallafen.aihub.response.MaterialResponse;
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

public class MaterialListActivity extends AppCompatActivity {

    private Context context;
    private RecyclerView rv_materials;
    private TextView tv_toolbar_title,tv_show_all;
    private Spinner spinner_categories;
    private ImageView im_search,im_share;
    private MaterialListAdapter adapter;
    /**
     * Replaced wholesale by the server's list; spinner position i is index i here, because
     * setUpCategories builds the names in this order.
     */
    private ArrayList<CategoryModel> categoryModels = new ArrayList<>();
    /**
     * Sent with every materials request and compared again in its callback to drop answers for a
     * category that is no longer selected.
     */
    private String selected_category_id="";
    /**
     * current_list mirrors the adapter's items and is used for duplicate checks and the
     * size-versus-total test; arrayList holds the most recent page.
     */
    private ArrayList<MaterialModel> current_list = new ArrayList<>(),arrayList;
    /**
     * Set by the first touch on the spinner and never reset, so from then on every selection
     * triggers a fetch.
     */
    private boolean check=false;
    /**
     * total stays -1 until the server reports a count, and -1 never equals a list size.
     * current_count is the start offset for the next page. imported_count is the item count at the
     * last end-of-list trigger; a failed request sets it back to 0.
     */
    private int total=-1,current_count=0,imported_count=0;
    private Button btn_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_list);
        context = this;

        // Requires an intent with extras; the category id read here is the one the first page
        // request uses.
        Bundle bundle = getIntent().getExtras();
        selected_category_id = bundle.getString("category_id");

        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the category list as loaded so far; before the category answer arrives it
                // is empty.
                startActivity(new Intent(context,UploadDocumentActivity.class).
                        putExtra("list",categoryModels));
            }
        });

        categoryModels = new ArrayList<>();

        im_search = findViewById(R.id.im_search);
        im_share = findViewById(R.id.im_share);

        // The adapter starts empty and receives items only through update_current_list.
        adapter = new MaterialListAdapter(context,new ArrayList<MaterialModel>());
        arrayList = new ArrayList<>();
        current_list = new ArrayList<>();

        im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,SearchActivity.class));
            }
        });

        rv_materials = findViewById(R.id.rv_materials);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv_materials.setLayoutManager(layoutManager);
        rv_materials.setAdapter(adapter);

        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        spinner_categories = findViewById(R.id.spinner_categories);
        tv_show_all = findViewById(R.id.tv_show_all);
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

        // Returning false lets the spinner still handle the touch and open its dropdown; the
        // listener only records that the user interacted.
        spinner_categories.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                check = true;
                return false;
            }
        });

        spinner_categories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The category at the spinner position is compared with the current id to tell a
                // real category change from a repeat of the same one.
                String temp = categoryModels.get(position).getCategory_id();
                boolean changed = !temp.contentEquals(selected_category_id);
                if(changed){
                    // Resetting the offset to 0 and total to -1 makes the next request start the
                    // new category from its first page with no known limit.
                    current_count=0;
                    adapter.clear();
                    imported_count=0;
                    total=-1;
                    current_list.clear();
                    if (arrayList != null) arrayList.clear();
                }

                selected_category_id = categoryModels.get(position).getCategory_id();

                // Fetching happens after a user touch, or when the automatic selection made when
                // categories load changed the category (the intent's id was empty or not listed).
                // Otherwise it does not repeat the request already sent from onCreate.
                if(check || changed){

                    callNetwork();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Categories and the first page are requested in parallel; callNetwork runs whatever the
        // category request does and uses the id from the intent.
        if(ConnectionDetector.isInternetConnected(context)){
            networkCategories();
        }else{
            CommonUtils.showToast(context,getString(R.string.no_internet));
        }

        callNetwork();

        rv_materials.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // getItemCount is the adapter's full item count, not the number on screen.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getItemCount();

                // The last visible position plus one, so it equals the item count exactly when the
                // final row is shown: with 20 items and row 19 visible, both are 20.
                int pastVisibleItems = ((LinearLayoutManager) layoutManager ).findLastVisibleItemPosition()+1;

                // load the next page once the last item is visible
                if (visibleItemCount > 0 ){
                    if(pastVisibleItems == visibleItemCount) {


                        // Loading stops once the list reaches the server total. imported_count
                        // blocks a repeat request at the same length: two settles at 20 items send
                        // one request, and a new one is allowed only after the list grows to 40 or
                        // the request failed.
                        if(current_list.size() != total && (imported_count ==0 || imported_count!=pastVisibleItems)) {
                            callNetwork();
                        }
                        // Recorded on every arrival at the end, whether or not a request was sent.
                        imported_count = pastVisibleItems ;
                    }
                }

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Requests the next page from the current offset with 20 as the end parameter: after 40 items
     * are shown it sends start 40 and end 20. When offline it only shows a toast.
     */
    private void callNetwork(){

        if(ConnectionDetector.isInternetConnected(context)){


            if(current_count>0){


                networkMaterialsList(current_count,20);
            }else{

                networkMaterialsList(current_count,20);
            }
        }else{
            CommonUtils.showToast(context,getString(R.string.no_internet));
        }
    }

    /**
     * Binds the names to the spinner with the platform's simple item and dropdown layouts; adapter
     * positions match the array indices.
     */
    private void setUpSpinner(Spinner spinner,String[] list){
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(MaterialListActivity.this,
                android.R.layout.simple_spinner_item,list);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
    }

    /**
     * Loads the categories for the fixed category_type filter sent below; on a success code they
     * replace categoryModels and fill the spinner.
     */
    private void networkCategories(){
        ProgressDialog pd = CommonUtils.showProgressDialog(context,"Loading");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> input = new HashMap<>();
        input.put("category_type","1");

        Call<CategoryResponse> response = apiInterface.getCategoryList(input);
        response.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                CommonUtils.cancelProgressDialog(pd);
                if(response.code() == 200) {
                    if (response != null) {
                        String codeStr = response.body().getCode();
                        String messageStr = response.body().getMessage();
                        if(codeStr.contentEquals(ConstantUtils.SUCESS_CODE)){
                            categoryModels  = response.body().getCategoryModels();
                            setUpCategories();


                        }

                    } else {
                        // Both the HTTP error and the transport failure paths hide the materials
                        // list.
                        rv_materials.setVisibility(View.GONE);
                        CommonUtils.showToast(context, getString(R.string.er_server));
                    }
                }else{
                    rv_materials.setVisibility(View.GONE);
                    CommonUtils.showToast(context,getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                rv_materials.setVisibility(View.GONE);
                CommonUtils.cancelProgressDialog(pd);

            }
        });
    }

    /**
     * Fills the spinner in categoryModels order and selects the starting category.
     * getCategoryPosition gives 0 both for a missing id and for the first entry, and in either
     * case the spinner stays on its first item.
     */
    private void setUpCategories()
    {
        if(categoryModels != null && categoryModels.size() >0 ){
            String[] categories = new String[categoryModels.size()];
            for(int i=0;i<categoryModels.size();i++){
                categories[i] = categoryModels.get(i).getCategory_name();
            }
            setUpSpinner(spinner_categories,categories);
            if(!selected_category_id.contentEquals("")){
                int temppos = getCategoryPosition(selected_category_id);
                if (temppos != 0) {
                    spinner_categories.setSelection(temppos);
                }

            }

        }
    }

    /**
     * Captures the category id in the request map, so the callback can check it against the
     * selection at the time the answer arrives.
     */
    private void networkMaterialsList(int start,int end){
        ProgressDialog pd = CommonUtils.showProgressDialog(context,"Loading");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> input = new HashMap<>();
        input.put("category_id",selected_category_id );
        input.put("start",String.valueOf(start));
        input.put("end",String.valueOf(end));

        Call<MaterialResponse> response = apiInterface.getMaterials(input);
        response.enqueue(new Callback<MaterialResponse>() {
            @Override
            public void onResponse(Call<MaterialResponse> call, Response<MaterialResponse> response) {
                CommonUtils.cancelProgressDialog(pd);
                // A late answer for a category the user has since left is dropped.
                if(!input.get("category_id").contentEquals(selected_category_id)) return;
                if(response.code() == 200) {
                    if (response != null) {
                        String codeStr = response.body().getCode();
                        String messageStr = response.body().getMessage();
                        if(codeStr.contentEquals(ConstantUtils.SUCESS_CODE)){
                            if(response.body().getTotal() != null) {
                                // total is updated only when the server sends a count; until then
                                // it stays -1 and never stops paging.
                                total = Integer.parseInt(response.body().getTotal());
                            }

                            // An empty or null page adds nothing, so current_count stays where it
                            // was.
                            arrayList = response.body().getMaterialModels();

                            if (arrayList != null && arrayList.size()>0)
                            {

                                update_current_list(arrayList);
                            }

                        }else{
                            CommonUtils.showToast(context,messageStr);
                        }

                    } else {
                        CommonUtils.showToast(context, getString(R.string.er_server));
                    }
                }else{
                    CommonUtils.showToast(context,getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<MaterialResponse> call, Throwable t) {
                CommonUtils.cancelProgressDialog(pd);
                // Clearing imported_count lets the next arrival at the end of the list retry at
                // the same length.
                imported_count = 0;
                CommonUtils.showToast(context, t.getMessage());
            }
        });
    }


    /**
     * Merges a page into the shown list and returns the new item count. Example: with A and B
     * shown and a page of B and C, only C is added and current_count becomes 3.
     */
    private int update_current_list(ArrayList<MaterialModel> temp_array){
        if(current_list.size()>0) {
            // add only materials not already in the list
            for (int i = 0; i < temp_array.size(); i++) {
                MaterialModel m = temp_array.get(i);
                boolean check = false;
                for (int j = 0; j < current_list.size(); j++) {
                    if (m.getMaterial_id().contentEquals(current_list.get(j).getMaterial_id())) {
                        check = true;
                    }
                }
                if (!check) {
                    current_list.add(m);
                    adapter.add(m);
                }
            }
        }else{
            // The first page is adopted by reference, so current_list and arrayList then point to
            // the same list, and clearing one on a category change clears both.
            current_list = temp_array;
            for(int i=0;i<temp_array.size();i++){
                adapter.add(temp_array.get(i));
            }
        }

        // One refresh after all additions instead of one per item.
        adapter.notifyDataSetChanged();
        // The next start offset counts only distinct materials, because skipped duplicates are not
        // added.
        current_count = current_list.size();

        return current_count;
    }


    /**
     * Opens the system chooser with a plain-text message built from the app name and the package
     * name.
     */
    private void shareApp(){

        String shareBody = "Hey! Check out "+getString(R.string.app_name)+" app. Get it here\nhttps://play.google.com/store/apps/details?id="+getPackageName()+"&hl=en";

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/plain");

        startActivity(Intent.createChooser(sharingIntent, getResources().getText(R.string.share_with)));
    }

    /**
     * Scans all categories, so a duplicate id resolves to its last match; the result is 0 when the
     * list is empty or has no match.
     */
    private int getCategoryPosition(String cat_id){
        int temppos = 0;
        if(categoryModels !=null && categoryModels.size() >0){
            for(int z=0;z<categoryModels.size();z++) {
                if (categoryModels.get(z).getCategory_id().contentEquals(cat_id)) {
                    temppos = z;
                }
            }

        }
        return temppos;
    }



}
