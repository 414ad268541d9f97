/*
 * Binds a list of AnswerModel entries to RecyclerView rows, one row_comments layout each, showing
 * the answer text, the author name and a relative time worked out from the created_at string
 * through TimeUtil. The adapter stores the caller's list by reference and never changes it, so the
 * caller must notify the adapter after editing that list.
 */
package com.tallafen.aihub.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.models.AnswerModel;
import com.tallafen.aihub.utils.TimeUtil;

import java.util.ArrayList;

public class AnswerListAdapter extends RecyclerView.Adapter<AnswerListAdapter.AnswerHolder> {
    private Context context;
    private ArrayList<AnswerModel> arrayList;

    public AnswerListAdapter(Context context, ArrayList<AnswerModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public AnswerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comments, parent, false);
        return new AnswerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerHolder holder, int position) {
        // A null field shows as empty, so a recycled holder drops the text of an earlier row.
        final AnswerModel answerModel = arrayList.get(position);

        // A null entry in the list skips all binding, so that holder's views stay as they were.
        if(answerModel!=null) {
            String name = answerModel.getName();
            String answer = answerModel.getAnswer();
            String created_at = answerModel.getCreated_at();

            if(answer!=null) {
                holder.tv_answer.setText(answer);
            } else {
                holder.tv_answer.setText("");
            }

            if(name!=null) {
                holder.tv_name.setText(name);
            } else {
                holder.tv_name.setText("");
            }

            if(created_at!=null) {
                // findDifference turns the stored timestamp into an elapsed value, and getTimeAgo
                // takes that value together with the original string and returns the label shown.
                String timeAgo = TimeUtil.getTimeAgo(TimeUtil.findDifference(created_at),created_at);
                holder.tv_time.setText(timeAgo);
            } else {
                holder.tv_time.setText("");
            }
        }

    }

    @Override
    public int getItemCount() {
        // Null entries are counted too; each gets a row that onBindViewHolder leaves unbound.
        return arrayList.size();
    }

    /**
     * The holder looks up the three TextViews once per inflated row, so binding only has to set
     * text.
     */
    public class AnswerHolder extends RecyclerView.ViewHolder {
        TextView tv_answer,tv_name,tv_time;
        public AnswerHolder(@NonNull View itemView) {
            super(itemView);
            tv_answer = itemView.findViewById(R.id.tv_answer);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);


        }
    }
}
