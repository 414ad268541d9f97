/*
 * Shows GroupModel rows with a title, a relative time and an optional click count. A tap on the
 * join button or the row does two things: it first reports the click to the server when online,
 * then opens the group link in an app chosen by group_type. The report link opens a feedback
 * dialog, and networkAddFeedback posts its text while a progress dialog is shown. Both dialogs are
 * built from the held Activity and share the alertDialog field, which the feedback success path
 * dismisses. Group links are rewritten to https on the model itself during binding.
 */
package com.tallafen.aihub.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.models.GroupModel;
import com.tallafen.aihub.response.BaseResponse;
import com.tallafen.aihub.retrofit.ApiClient;
import com.tallafen.aihub.retrofit.ApiInterface;
import com.tallafen.aihub.utils.CommonUtils;
import com.tallafen.aihub.utils.ConnectionDetector;
import com.tallafen.aihub.utils.ConstantUtils;
import com.tallafen.aihub.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupHolder> {
    /**
     * An Activity rather than a plain Context, because the dialogs inflate their layouts through
     * getLayoutInflater.
     */
    private Activity context;
    private ArrayList<GroupModel> arrayList;
    /**
     * Shared by alertJoinGroup and alertFeedback. Each call overwrites it, so a dismiss always acts
     * on the dialog shown most recently.
     */
    private AlertDialog alertDialog;

    public GroupListAdapter(Activity context, ArrayList<GroupModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_groups, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        final GroupModel groupModel = arrayList.get(position);

        if(groupModel!=null) {
            String created_at = groupModel.getCreated_at();
            String clicks = groupModel.getClicks();

            // A null clicks value leaves visibility as the recycled holder had it; "0" hides the
            // label, and any other string is shown as is, e.g. "12" gives "Users Clicked: 12".
            if(clicks!=null) {
                if(clicks.contentEquals("0")) {
                    holder.tv_clicks.setVisibility(View.GONE);
                }else{
                    holder.tv_clicks.setVisibility(View.VISIBLE);
                    holder.tv_clicks.setText("Users Clicked: "+clicks);
                }
            }

            // The relative time is set only when created_at is present; otherwise the holder keeps
            // its earlier text.
            if(created_at!=null) {
                String timeAgo = TimeUtil.getTimeAgo(TimeUtil.findDifference(created_at),created_at);
                holder.tv_time.setText(timeAgo);
            }

            if(groupModel.getGroup_link()!=null) {
                String link = groupModel.getGroup_link();
                if(!link.startsWith("https://")) {
                    String new_link = "https://"+link.replaceFirst("^http://", "");
                    groupModel.setGroup_link(new_link);
                }
            }

            // Read after the rewrite above, so both click handlers use the https link.
            final String url = groupModel.getGroup_link();
            String group_title = groupModel.getGroup_title();
            if(group_title!=null) {
                holder.tv_name.setText(group_title);
            }

            // group_type picks the handler on tap: "1" goes to alertJoinGroup, and "2" opens a
            // t.me link with the org.telegram package set; other values open nothing.
            final String type = groupModel.getGroup_type();


            holder.btn_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The click report is queued before the link opens and its outcome does
                        // not change what happens next; exceptions from the connectivity check are
                        // only printed.
                        if(ConnectionDetector.isInternetConnected(context)) {
                            networkUpdateClick(groupModel.getGroup_id());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(url!=null) {
                        try {
                            // On the button, type "1" opens the app-choice dialog for any link,
                            // while the row handler below also requires the chat-link prefix it
                            // checks for.
                            if(type.contentEquals("1")) {
                                alertJoinGroup(url);
                            }else if(type.contentEquals("2")) {
                                if(url.contains("https://t.me/")) {
                                    {
                                        Intent telegram = new Intent(Intent.ACTION_VIEW);
                                        telegram.setData(Uri.parse(url));
                                        // Limiting the intent to one package makes startActivity
                                        // throw when that app is absent; the catch below handles
                                        // that case.
                                        telegram.setPackage("org.telegram");
                                        context.startActivity(telegram);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A failure whose message contains "No Activity found" retries a t.me
                            // link as a plain ACTION_VIEW with no package, so any installed
                            // handler can open it; any other exception's message is shown as a
                            // toast.
                            if(e.getLocalizedMessage().contains("No Activity found")) {
                                if(url.contains("https://t.me/")) {
                                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    context.startActivity(viewIntent);
                                }
                            }else {
                                CommonUtils.showToast(context,e.getLocalizedMessage());
                            }
                        }
                    }
                }
            });

            // The report link always opens the feedback dialog; the connection is checked only on
            // submit.
            holder.tv_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertFeedback(groupModel.getGroup_id());
                }
            });


            // Same flow as btn_join, so each tap on either one reports a click when online; the
            // only difference is the extra prefix check for type "1".
            holder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(ConnectionDetector.isInternetConnected(context)) {
                            networkUpdateClick(groupModel.getGroup_id());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(url!=null) {
                        try {
                            if(type.contentEquals("1")) {
                                if(url.contains("https://chat.whatsapp.com/")) {
                                    alertJoinGroup(url);
                                }
                            }else if(type.contentEquals("2")) {
                                if(url.contains("https://t.me/")) {
                                    {
                                        Intent telegram = new Intent(Intent.ACTION_VIEW);
                                        telegram.setData(Uri.parse(url));
                                        telegram.setPackage("org.telegram");
                                        context.startActivity(telegram);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            if(e.getLocalizedMessage().contains("No Activity found")) {
                                if(url.contains("https://t.me/")) {
                                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    context.startActivity(viewIntent);
                                }
                            }else {
                                CommonUtils.showToast(context,e.getLocalizedMessage());
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Offers two app packages for the same link. Each button limits the intent to one package,
     * wraps it in a chooser, then dismisses the dialog through the shared field.
     */
    private void alertJoinGroup(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = context.getLayoutInflater().inflate(R.layout.dialog_selec_w4b, null);
        Button btn_wa = view.findViewById(R.id.btn_wa);
        Button btn_w4b = view.findViewById(R.id.btn_w4b);

        btn_wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                i.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(i, "Select Your Action"));
                // alertDialog is assigned below, after the listeners are set but before the dialog
                // is shown, so it is non-null by the time this click runs.
                alertDialog.dismiss();
            }
        });


        btn_w4b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                i.setPackage("com.whatsapp.w4b");
                context.startActivity(Intent.createChooser(i, "Select Your Action"));
                alertDialog.dismiss();
            }
        });


        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The holder resolves the row's views once per inflated row_groups layout.
     */
    public class GroupHolder extends RecyclerView.ViewHolder {
        CardView cv_parent;
        TextView tv_time,tv_name,tv_report;
        LinearLayout ll_parent;
        ImageView im_group;
        Button btn_join;
        TextView tv_clicks;

        public GroupHolder(@NonNull View itemView) {
            super(itemView);
            cv_parent = itemView.findViewById(R.id.cv_parent);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_report = itemView.findViewById(R.id.tv_report);
            ll_parent = itemView.findViewById(R.id.ll_parent);
            im_group = itemView.findViewById(R.id.im_group);
            btn_join = itemView.findViewById(R.id.btn_join);
            tv_clicks = itemView.findViewById(R.id.tv_clicks);
        }
    }


    /**
     * Sends the group id as the only parameter of updateClick; neither callback shows anything to
     * the user, so the tap never waits for it.
     */
    private void networkUpdateClick(String group_id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> params = new HashMap<>();
        params.put("group_id",group_id);
        Call<BaseResponse> call = apiInterface.updateClick(params);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.code()==200 && response!=null) {
                    String code = response.body().getCode();
                    code.contentEquals(ConstantUtils.SUCESS_CODE);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * The message box starts with a default text. If it is emptied, submit shows an inline error
     * and sends no request. With no connection, submit only shows a toast and the dialog stays
     * open.
     */
    private void alertFeedback(String group_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = context.getLayoutInflater().inflate(R.layout.dialog_add_feedback, null);
        Button btn_submit = view.findViewById(R.id.btn_submit);
        final EditText et_message = view.findViewById(R.id.et_message);
        et_message.setText("Group link not working.");

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = et_message.getText().toString();

                if(message.contentEquals("")) {
                    et_message.setError(context.getString(R.string.et_error));
                }else{
                    if(ConnectionDetector.isInternetConnected(context)) {
                        networkAddFeedback(message,group_id);
                    }else{
                        CommonUtils.showToast(context,context.getString(R.string.no_internet));
                    }
                }
            }
        });


        builder.setView(view);
        // Overwrites the shared field, so the success dismissal in networkAddFeedback acts on this
        // dialog.
        alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * A progress dialog covers the request, and both callbacks cancel it first, before any
     * response check.
     */
    private void networkAddFeedback(String message, String group_id) {
        final ProgressDialog progressDialog = CommonUtils.showProgressDialog(context, "Loading");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Map<String, String> params = new HashMap<>();
        params.put("feedback",message);
        params.put("group_id",group_id);
        Call<BaseResponse> call = apiInterface.addFeedback(params);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                CommonUtils.cancelProgressDialog(progressDialog);
                // A 200 with the success code shows the server's message and closes the feedback
                // dialog. A 200 with any other code shows the message but keeps the dialog open
                // for another try. Any other HTTP status shows the generic server error.
                if(response.code()==200) {
                    if (response!=null) {
                        String code = response.body().getCode();
                        String message = response.body().getMessage();

                        if (code.contentEquals(ConstantUtils.SUCESS_CODE)) {
                            CommonUtils.showToast(context,message);

                            if(alertDialog!=null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }

                        } else {
                            CommonUtils.showToast(context,message);
                        }
                    } else {
                        CommonUtils.showToast(context,context.getString(R.string.er_server));
                    }
                }else{
                    CommonUtils.showToast(context,context.getString(R.string.er_server));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A network failure only closes the progress dialog, leaving the feedback dialog
                // open with the typed text.
                CommonUtils.cancelProgressDialog(progressDialog);
            }
        });
    }

}
