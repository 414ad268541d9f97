/*
 * Shows a vertical list of groups fetched from the server for one category and group type, both
 * taken from the launching Intent's extras. onCreate wires the toolbar icons and the add button,
 * sets the title from the extras, then calls callNetwork once. networkGroupList posts category_id
 * and group_type and, in its callback, either attaches a GroupListAdapter or swaps the list for
 * the no-data frame. The group_type read from the extras is also forwarded to
 * RecentGroupsActivity, while alertAddGroup starts AddGroupActivity with group_type "1" or "2"
 * whatever the current one is.
 */
package com.tallafen.aihub.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tallafen.aihub.R;
import com.tallafen.aihub.adapters.GroupListAdapter;
import com.tallafen.aihub.models.GroupModel;
import com.tallafen.aihub.response.GroupRespons;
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

public class GroupListActivity extends AppCompatActivity {
    private RecyclerView rv_watsapp;
    private TextView tv_toolbar_title;
    private ImageView im_search, im_share;
    private FloatingActionButton fab_add;
    /**
     * Replaced wholesale by the server's list on a successful response; the adapter is built over
     * that same list object.
     */
    private ArrayList<GroupModel> arrayList;
    private Button btn_latest;
    private Activity context;
    /**
     * Holds the dialog from alertAddGroup so its button listeners can dismiss it; each call
     * overwrites it with a new dialog.
     */
    private AlertDialog alertDialog;
    /**
     * These defaults are overwritten in onCreate by the Intent extras, and Bundle.getString yields
     * null for a missing key.
     */
    private String category_id = "0";
    private String category_name = "";
    private FrameLayout frame_no_data;
    private String group_type = "0";

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wats_app_group_list);
        context = this;
        btn_latest = findViewById(R.id.btn_latest);
        btn_latest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads group_type at click time, so it forwards the value taken from the extras,
                // not the "0" default.
                startActivity(new Intent(context, RecentGroupsActivity.class).putExtra("group_type", group_type));
            }
        });
        im_search = findViewById(R.id.im_search);
        im_share = findViewById(R.id.im_share);
        im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.shareApp(context);
            }
        });
        fab_add = findViewById(R.id.fab_add);
        frame_no_data = findViewById(R.id.frame_no_data);
        frame_no_data.setVisibility(View.GONE);
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        // getDimension already returns pixels scaled for density and font size, so the size is
        // applied as PX to avoid scaling it a second time.
        tv_toolbar_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_6sp));
        im_search = findViewById(R.id.im_search);
        im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        rv_watsapp = findViewById(R.id.rv_watsapp);
        rv_watsapp.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // group_type must be present in the extras because contentEquals is called on it below;
        // category_id and category_name may be absent.
        group_type = getIntent().getExtras().getString("group_type");
        category_id = getIntent().getExtras().getString("category_id");
        category_name = getIntent().getExtras().getString("category_name");
        // A non-null category_name prefixes the title, e.g. category_name "Vision" with group_type
        // "2" gives "Vision - Telegram Groups"; any group_type other than "2" takes the else
        // branches.
        if (category_name != null) {
            if (group_type.contentEquals("2"))
                tv_toolbar_title.setText(category_name + " - Telegram Groups");
            else
                tv_toolbar_title.setText(category_name + "-  Groups");
        } else {
            if (group_type.contentEquals("2"))
                tv_toolbar_title.setText("Telegram Groups");
            else
                tv_toolbar_title.setText("WhatsApp Groups");
        }
        arrayList = new ArrayList<>();
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertAddGroup();
            }
        });
        // The list is loaded only here, so it is not fetched again when the user comes back from
        // another screen; recreating the activity reloads it.
        callNetwork();
    }

    /**
     * Without a connection only a toast is shown; the no-data frame stays hidden because onCreate
     * set it GONE and no other path runs.
     */
    private void callNetwork() {
        if (ConnectionDetector.isInternetConnected(context)) {
            networkGroupList(category_id, group_type);
        } else {
            CommonUtils.showToast(context, getString(R.string.no_internet));
        }
    }

    private void networkGroupList(String category_id, String group_type) {
        // The progress dialog is cancelled in both onResponse and onFailure.
        ProgressDialog mProgressDialog = CommonUtils.showProgressDialog(context, "Loading");
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("category_id", category_id);
        map.put("group_type", group_type);
        Call<GroupRespons> call = apiService.getGroups(map);
        call.enqueue(new Callback<GroupRespons>() {
            @Override
            public void onResponse(Call<GroupRespons> call, Response<GroupRespons> response) {
                CommonUtils.cancelProgressDialog(mProgressDialog);
                // Retrofit on Android delivers these callbacks on the main thread, which is why
                // views are changed directly. Only HTTP 200 with a body code equal to
                // ConstantUtils.SUCESS_CODE can show the list; every other outcome hides the
                // RecyclerView and shows the no-data frame.
                if (response.code() == 200) {
                    if (response != null) {
                        String code = response.body().getCode();
                        String message = response.body().getMessage();
                        if (code.contentEquals(ConstantUtils.SUCESS_CODE)) {
                            arrayList = response.body().getGroupModels();
                            if (arrayList != null) {
                                // A successful response with a null or empty list is handled the
                                // same way: no adapter is set and the no-data frame is shown.
                                if (arrayList.size() > 0) {
                                    rv_watsapp.setVisibility(View.VISIBLE);
                                    frame_no_data.setVisibility(View.GONE);
                                    rv_watsapp.setAdapter(new GroupListAdapter(context, arrayList));
                                } else {
                                    rv_watsapp.setVisibility(View.GONE);
                                    frame_no_data.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rv_watsapp.setVisibility(View.GONE);
                                frame_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rv_watsapp.setVisibility(View.GONE);
                            frame_no_data.setVisibility(View.VISIBLE);
                            // The server's own message is shown when it answers with a non-success
                            // code.
                            CommonUtils.showToast(context, message);
                        }
                    } else {
                        rv_watsapp.setVisibility(View.GONE);
                        frame_no_data.setVisibility(View.VISIBLE);
                        CommonUtils.showToast(context, getString(R.string.er_server));
                    }
                } else {
                    rv_watsapp.setVisibility(View.GONE);
                    frame_no_data.setVisibility(View.VISIBLE);
                    // Any non-200 status gets the generic er_server text instead of the body's
                    // message.
                    CommonUtils.showToast(context, getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<GroupRespons> call, Throwable t) {
                // Transport failures show no toast; the user only sees the no-data frame.
                rv_watsapp.setVisibility(View.GONE);
                frame_no_data.setVisibility(View.VISIBLE);
                CommonUtils.cancelProgressDialog(mProgressDialog);
            }
        });
    }

    /**
     * Builds a chooser dialog from dialog_selec whose two buttons open AddGroupActivity with
     * group_type "1" (btn_wa) or "2" (btn_tg). The listeners read the alertDialog field at click
     * time, which works because create() assigns it before show() makes the buttons reachable.
     */
    private void alertAddGroup() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_selec, null);
        Button btn_wa = dialogView.findViewById(R.id.btn_wa);
        Button btn_tg = dialogView.findViewById(R.id.btn_tg);
        btn_wa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(context, AddGroupActivity.class).putExtra("group_type", "1"));
                alertDialog.dismiss();
            }
        });
        btn_tg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(context, AddGroupActivity.class).putExtra("group_type", "2"));
                alertDialog.dismiss();
            }
        });
        alertDialogBuilder.setView(dialogView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Tapping outside cancels the dialog without starting anything.
        alertDialog.setCanceledOnTouchOutside(true);
    }
}
