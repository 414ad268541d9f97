/*
 * Shows news items in a RecyclerView using the row_blogs layout: title, HTML description, source,
 * time since posting and a cover image loaded with Glide. Tapping the card or its read-more text
 * passes the item's link to openUrl, which opens it in WebViewActivity. The share icon builds a
 * short text from title, description and link and offers it through the system chooser. The owning
 * screen fills the list through add and clear, and each call notifies a full data-set change.
 */
package com.tallafen.aihub.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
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
import com.tallafen.aihub.activities.WebViewActivity;
import com.tallafen.aihub.models.NewsModel;
import com.tallafen.aihub.utils.TimeUtil;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {

    /**
     * Backing list kept by reference from the constructor; add and clear change the caller's list
     * in place.
     */
    private ArrayList<NewsModel> arrayList;
    /**
     * Context from the constructor, used for Glide requests, starting WebViewActivity and the
     * share chooser, and reading the chooser title string.
     */
    private Context context;

    public NewsAdapter(Context context, ArrayList<NewsModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_blogs, parent, false);
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsHolder holder, int position) {
        final NewsModel newsModel = arrayList.get(position);
        if (newsModel != null) {
            final String title = newsModel.getTitle();
            String source = newsModel.getAuthor();
            String cover_image = newsModel.getCover_image();
            String created_at = newsModel.getCreated_at();
            final String description = newsModel.getDescription();
            // title, description and link are final so the click listeners below can capture this
            // row's values at bind time.
            final String link = newsModel.getLink();

            // Text fields are set only when their value is non-null; a null value leaves the
            // TextView's current text unchanged.
            if (title != null) {
                holder.tv_title.setText(title);
            }

            if (description != null) {
                // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices use the one-argument
                // fromHtml, which renders the HTML to styled text the same way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.tv_description.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.tv_description.setText(Html.fromHtml(description));
                }
            }

            if (source != null) {
                holder.tv_source.setText("Source: " + source);
            }

            // The whole card and the read-more text both go through openUrl with the same link, so
            // either tap opens the same page.
            holder.cv_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    openUrl(link);
                }
            });

            // Share receives this row's captured values, not ones read again from the model at
            // click time.
            holder.im_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(title,description,link);
                }
            });

            if (created_at != null) {

                String diff = TimeUtil.findDifference(created_at);
                String timeAgo = TimeUtil.getTimeAgo(diff, created_at);
                holder.tv_time.setText(timeAgo);
            }

            holder.tv_read_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUrl(link);
                }
            });


            // An empty cover URL is treated as null: the recycled holder's load is cancelled and
            // the placeholder shown. ".gif" anywhere in the URL loads it as an animated GIF.
            if (cover_image != null && !cover_image.contentEquals("")) {
                if (cover_image.contains(".gif")) {
                    // asGif makes Glide decode the file as an animated GIF rather than a still
                    // bitmap.
                    Glide.with(context).asGif().load(cover_image).into(holder.im_news);
                } else  {
                    Glide.with(context).load(cover_image).into(holder.im_news);
                }

            } else {
                Glide.with(context).clear(holder.im_news);
                // The placeholder is set after the clear so it stays in place for items that have
                // no cover image.
                holder.im_news.setImageResource(R.drawable.ic_image);
            }


        }
    }

    private void share(String title, String description, String link) {

        // The description is cut to at most 100 characters; a null one counts as empty. A
        // 250-character description gives title + "- " + its first 100 characters + "....." +
        // " Click to read more: " + link.
        if (description == null) description = "";
        // String concatenation writes a null title, or a null link two lines down, as the text
        // "null".
        String summary = title + "- " +description.substring(0, Math.min(100, description.length())) + ".....";
        String read = " Click to read more: ";
        String urlShare = summary +read+ link;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, urlShare);


        intent.setType("text/plain");
        // createChooser shows the system app picker titled with the share_with string instead of
        // sending straight to a default app.
        context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.share_with)));
    }

    public void clear() {
        arrayList.clear();
        notifyDataSetChanged();
    }

    public void add(NewsModel newsModel) {
        arrayList.add(newsModel);
        notifyDataSetChanged();
    }

    /**
     * Starts WebViewActivity with the URL under the extra key "url"; a null URL does nothing.
     */
    private void openUrl(String url) {
        if (url != null) {
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's views, including the card used as the click target, once per inflated row.
     */
    public class NewsHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_description, tv_source, tv_read_more, tv_time;
        ImageView im_share, im_news;
        CardView cv_parent;

        public NewsHolder(@NonNull View itemView) {
            super(itemView);

            im_news = itemView.findViewById(R.id.im_news);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_description = itemView.findViewById(R.id.tv_description);
            tv_source = itemView.findViewById(R.id.tv_source);
            im_share = itemView.findViewById(R.id.im_share);
            cv_parent = itemView.findViewById(R.id.cv_parent);
            tv_read_more = itemView.findViewById(R.id.tv_read_more);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
