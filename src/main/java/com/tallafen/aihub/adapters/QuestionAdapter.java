/*
 * Lists questions in a RecyclerView with the row_questions layout, showing the title, HTML
 * description, answer count, asker, age and keywords. Tapping a row starts AnswerListActivity with
 * the question's id and title as the extras "question_id" and "title". The owning screen fills the
 * list through add and clear, each of which notifies a full data-set change.
 */
package com.tallafen.aihub.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.activities.AnswerListActivity;
import com.tallafen.aihub.models.QuestionModel;
import com.tallafen.aihub.utils.TimeUtil;

import java.util.ArrayList;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionHolder> {

    /**
     * Backing list kept by reference from the constructor; add and clear change the caller's list
     * in place.
     */
    private ArrayList<QuestionModel> arrayList;
    private Context context;

    public QuestionAdapter(Context context, ArrayList<QuestionModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_questions, parent, false);
        return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionHolder holder, int position) {
        final QuestionModel questionModel = arrayList.get(position);
        if (questionModel != null) {
            // Title and description are trimmed for display; the click handler below passes the
            // untrimmed title from the model.
            String title = questionModel.getTitle().trim();
            final String description = questionModel.getDescription().trim();
            String answer_count = questionModel.getAnswers_count();
            String time = questionModel.getCreated_at();
            String user = questionModel.getName();
            String tags = questionModel.getTags();

            if (title != null) {
                holder.tv_title.setText(title);
            }

            if (description != null) {
                // Renders the description's HTML as styled text; API 24 (N) and later use
                // FROM_HTML_MODE_COMPACT, older devices the one-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.tv_description.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.tv_description.setText(Html.fromHtml(description));
                }
            }

            if (answer_count != null) {
                // The count is used as stored, so "3" shows as "3 Answers".
                String ans_count = answer_count + " Answers";
                holder.tv_comment_count.setText(ans_count);
            }

            if (user != null) {
                // A leading space is added, so a user "user1" shows as " user1".
                String src = " " + user;
                holder.tv_user.setText(src);
            }

            if (time != null) {
                String difference = TimeUtil.findDifference(time);
                String timeAgo = TimeUtil.getTimeAgo(difference, time);
                String add = "Added: " + timeAgo;
                holder.tv_time.setText(add);
            }

            if (tags != null) {
                // Tags are shown as stored after a prefix, so "java, android" becomes "Keywords:
                // java, android".
                tags = "Keywords: " + tags;
                holder.tv_tags.setText(tags);
            }

            // A fresh listener on every bind replaces the recycled holder's old one, so the click
            // opens the question shown in this row.
            holder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, AnswerListActivity.class)
                            .putExtra("question_id", questionModel.getQuestion_id())
                            .putExtra("title", questionModel.getTitle())
                    );
                }
            });
        }
    }

    /**
     * Appends one item and notifies a full change, so adding n items one by one rebinds the
     * visible rows n times.
     */
    public void add(QuestionModel questionModel) {
        arrayList.add(questionModel);
        notifyDataSetChanged();
    }

    public void clear() {
        arrayList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's text views and the parent layout used as the click target, looked up once
     * per inflated row.
     */
    public class QuestionHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_description, tv_comment_count, tv_user, tv_time, tv_tags;
        LinearLayout ll_parent;

        public QuestionHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_description = itemView.findViewById(R.id.tv_description);
            tv_comment_count = itemView.findViewById(R.id.tv_comment_count);
            tv_user = itemView.findViewById(R.id.tv_user);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_tags = itemView.findViewById(R.id.tv_tags);
            ll_parent = itemView.findViewById(R.id.ll_parent);
        }
    }
}
