package com.tallafen.aihub.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tallafen.aihub.R;
import com.tallafen.aihub.models.ChannelModel;
import com.tallafen.aihub.utils.CommonUtils;

import java.util.ArrayList;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelHolder> {
    private Context context;
    private ArrayList<ChannelModel> arrayList;

    public ChannelListAdapter(Context context, ArrayList<ChannelModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_channel, parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
        final ChannelModel channelModel = arrayList.get(position);

        if(channelModel!=null) {
            final String title = channelModel.getTitle();
            final String link = channelModel.getLink();
            String logo = channelModel.getLogo();
            String description = channelModel.getDescription();

            // A null title or description leaves the holder's earlier text in place, because
            // neither branch clears it.
            if(title!=null) {
                holder.tv_name.setText(title);
            }

            if(description!=null) {
                holder.tv_description.setText(description);
            }

            // The listener captures this binding's link, so it opens this row's URL; a later
            // rebind replaces the listener.
            holder.cv_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(link);
                }
            });

            // A null or empty logo cancels the recycled holder's load and shows the placeholder.
            if(logo!=null && !logo.contentEquals("")) {
                // Glide ties the request to the context and replaces any load still pending on
                // this ImageView.
                Glide.with(context).load(logo).into(holder.im_channel);
            } else {
                Glide.with(context).clear(holder.im_channel);
                holder.im_channel.setImageResource(R.drawable.ic_image);
            }

        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    private void openUrl(String link) {
        if(link!=null) {
            if (link.startsWith("http://") || link.startsWith("https://")) {
                Uri uri = Uri.parse(link);
                // ACTION_VIEW with the parsed Uri lets the system pick an app for the scheme; if
                // no app can handle it, startActivity throws.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } else {
                CommonUtils.showToast(context,"Invalid file url");
            }
        }
    }

    /**
     * The holder looks up its four views once per inflated row_channel layout.
     */
    public class ChannelHolder extends RecyclerView.ViewHolder {
        ImageView im_channel;
        CardView cv_parent;
        TextView tv_name,tv_description;
        public ChannelHolder(@NonNull View itemView) {
            super(itemView);
            im_channel = itemView.findViewById(R.id.im_channel);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_description = itemView.findViewById(R.id.tv_description);
            cv_parent = itemView.findViewById(R.id.cv_parent);
        }
    }
}
