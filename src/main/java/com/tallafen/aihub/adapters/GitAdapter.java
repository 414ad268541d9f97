/*
 * Presents GitModel entries with a title, an "Author: " line and a relative time, and opens each
 * entry's link through ACTION_VIEW from either the open button or the card. The list can also be
 * edited through clear and add. Each of these calls notifyDataSetChanged, so every visible row is
 * bound again.
 */
package com.tallafen.aihub.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.models.GitModel;
import com.tallafen.aihub.utils.TimeUtil;

import java.util.ArrayList;

public class GitAdapter extends RecyclerView.Adapter<GitAdapter.GitHubHolder> {
    private Context context;
    private ArrayList<GitModel> arrayList;


    public GitAdapter(Context context, ArrayList<GitModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public GitHubHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_github, parent, false);
        return new GitHubHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GitHubHolder holder, int position) {
        final GitModel gitModel = arrayList.get(position);

        if(gitModel!=null) {
            String title = gitModel.getTitle();
            final String link = gitModel.getLink();
            String author = gitModel.getAuthor();
            String created_at = gitModel.getCreated_at();

            // For a non-null model every text field is reset to empty when its value is null, so a
            // recycled holder loses the previous row's text.
            if(title!=null) {
                holder.tv_title.setText(title);
            } else {
                holder.tv_title.setText("");
            }

            if(author!=null) {
                holder.tv_author.setText("Author: "+author);
            } else {
                holder.tv_author.setText("");
            }

            if(created_at!=null) {
                // findDifference gives the elapsed value from the stored timestamp, and getTimeAgo
                // turns it, together with the original string, into the label.
                String timeAgo = TimeUtil.getTimeAgo(TimeUtil.findDifference(created_at),created_at);
                holder.tv_time.setText(timeAgo);
            } else {
                holder.tv_time.setText("");
            }

            // Both listeners capture the same final link, so the button and the card open the same
            // target.
            holder.btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            });

            holder.cv_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            });

        }

    }
    /**
     * Empties the list in place, so the caller's reference to it is emptied too, then makes every
     * row bind again.
     */
    public void clear() {
        arrayList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends one item at the end and triggers a full notifyDataSetChanged; adding 10 items one at
     * a time does that 10 times.
     */
    public void add(GitModel gitModel) {
        arrayList.add(gitModel);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The holder resolves the button, the three TextViews and the card once per inflated
     * row_github layout.
     */
    public class GitHubHolder extends RecyclerView.ViewHolder {
        Button btn_open;
        TextView tv_title,tv_author,tv_time;
        CardView cv_parent;

        public GitHubHolder(@NonNull View itemView) {
            super(itemView);

            btn_open = itemView.findViewById(R.id.btn_open);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_author = itemView.findViewById(R.id.tv_author);
            tv_time = itemView.findViewById(R.id.tv_time);
            cv_parent = itemView.findViewById(R.id.cv_parent);
        }
    }
}
