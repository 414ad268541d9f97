/*
 * Lists the recently added groups for the type given in the "group_type" Intent extra, loading
 * them once in onCreate. A successful, non-empty response shows them in a new GroupListAdapter and
 * puts the count in the title. Every other outcome hides the list and shows the no-data frame. The
 * floating button opens a chooser dialog whose two buttons start AddGroupActivity with group_type
 * "1" or "2" and close the dialog.
 */
package com.tallafen.aihub.activities;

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

public class RecentGroupsActivity extends AppCompatActivity {
    private Activity context;
    private ImageView im_search;
    private FrameLayout frame_no_data;
    private FloatingActionButton fab_add;
    private RecyclerView rv_watsapp;
    private TextView tv_toolbar_title;
    private ArrayList<GroupModel> arrayList;
    /**
     * The "0" default is always replaced in onCreate by the value from the Intent extras.
     */
    private String group_type = "0";
    /**
     * The current chooser dialog, kept in a field so its button listeners can dismiss it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_groups);
        context = this;
        fab_add = findViewById(R.id.fab_add);
        frame_no_data = findViewById(R.id.frame_no_data);
        // The no-data frame stays hidden until a response or failure decides which view to show.
        frame_no_data.setVisibility(View.GONE);
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        tv_toolbar_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_7sp));
        im_search = findViewById(R.id.im_search);
        im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        rv_watsapp = findViewById(R.id.rv_watsapp);
        rv_watsapp.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The starting Intent must carry extras, since getExtras() returns null without them and
        // this line then throws. If the key is missing, getString gives null and that null is sent
        // as group_type.
        group_type = getIntent().getExtras().getString("group_type");
        tv_toolbar_title.setText("Recently Added groups");


        arrayList = new ArrayList<>();

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertAddGroup();
            }
        });

        callNetwork();

    }

    private void callNetwork() {
        if (ConnectionDetector.isInternetConnected(context)) {
            // The field is passed as the argument, and it sets the only parameter of the request.
            networkGroupList(group_type);
        } else {
            CommonUtils.showToast(context, getString(R.string.no_internet));
        }
    }

    private void networkGroupList(String group_type) {

        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, "Loading");

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Map<String, String> map = new HashMap<>();
        // The request sends one entry: the group type as a string.
        map.put("group_type", group_type);

        Call<GroupRespons> call = apiService.recentGroup(map);


        call.enqueue(new Callback<GroupRespons>() {
            @Override
            public void onResponse(Call<GroupRespons> call, Response<GroupRespons> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                // Only HTTP 200 with a success code in the body can show the list. Each other path
                // ends the same way, with the list hidden and the no-data frame visible.
                if (response.code() == 200) {
                    if (response != null) {

                        String code = response.body().getCode();
                        String message = response.body().getMessage();

                        if (code.contentEquals(ConstantUtils.SUCESS_CODE)) {
                            arrayList = response.body().getGroupModels();
                            if (arrayList != null) {
                                if (arrayList.size() > 0) {
                                    rv_watsapp.setVisibility(View.VISIBLE);
                                    frame_no_data.setVisibility(View.GONE);
                                    // The count in the title is the size of the list returned. For
                                    // example, 12 groups shows "Recently Added groups  (12
                                    // Groups)".
                                    tv_toolbar_title.setText("Recently Added groups  (" + arrayList.size() + " Groups)");
                                    // A new adapter is made for each successful response, so the
                                    // list shows exactly what the server returned.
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
                    CommonUtils.showToast(context, getString(R.string.er_server));
                }
            }

            // A failed request switches to the no-data view and closes the dialog, but shows no
            // message.
            @Override
            public void onFailure(Call<GroupRespons> call, Throwable t) {
                rv_watsapp.setVisibility(View.GONE);
                frame_no_data.setVisibility(View.VISIBLE);
                CommonUtils.cancelProgressDialog(progressDialog);
            }
        });

    }

    /**
     * Builds a new dialog on each tap and stores it in alertDialog, replacing the previous one.
     */
    private void alertAddGroup() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflating with a null parent is enough here, because the view is handed to the dialog
        // builder rather than added to a layout.
        final View view = inflater.inflate(R.layout.dialog_selec, null);
        Button btn_wa = view.findViewById(R.id.btn_wa);
        Button btn_tg = view.findViewById(R.id.btn_tg);


        // The listener reads alertDialog only when clicked. By then the field has been set below,
        // because the buttons can be pressed only after show().
        btn_wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" and "2" are the group_type values passed to AddGroupActivity for the two
                // buttons.
                startActivity(new Intent(context, AddGroupActivity.class).putExtra("group_type", "1"));
                alertDialog.dismiss();
            }
        });

        btn_tg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AddGroupActivity.class).putExtra("group_type", "2"));
                alertDialog.dismiss();

            }
        });


        builder.setView(view);

        alertDialog = builder.create();

        alertDialog.show();
        // Set after show(), this still lets a tap outside the dialog close it without starting
        // anything.
        alertDialog.setCanceledOnTouchOutside(true);

    }


}
