/*
 * Shows CategoryModel entries as tappable cards and opens a follow-up screen on tap, chosen by the
 * category_type given at construction. "1" opens the material list with the tapped category id and
 * the whole category list. "2" opens the group list with the group type, id and name. The list is
 * held by reference, so the caller must notify the adapter after changing it.
 */
package com.tallafen.aihub.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallafen.aihub.R;
import com.tallafen.aihub.activities.GroupListActivity;
import com.tallafen.aihub.activities.MaterialListActivity;
import com.tallafen.aihub.models.CategoryModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    private Context context;
    private ArrayList<CategoryModel> arrayList;
    /**
     * group_type stays null when the three-argument constructor is used; the four-argument one
     * stores "0" in place of a null value.
     */
    private String category_type,group_type;

    public CategoryAdapter(Context context, ArrayList<CategoryModel> arrayList, String category_type) {
        this.context = context;
        this.arrayList = arrayList;
        this.category_type = category_type;
    }

    public CategoryAdapter(Context context, ArrayList<CategoryModel> arrayList, String category_type, String group_type) {
        this.context = context;
        this.arrayList = arrayList;
        this.category_type = category_type;
        if(group_type!=null) {
            this.group_type = group_type;
        }else{
            this.group_type = "0";
        }
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        final CategoryModel categoryModel = arrayList.get(position);

        if(categoryModel!=null) {
            String category_name = categoryModel.getCategory_name();

            // A null name leaves the TextView showing whatever it last held.
            if(category_name!=null) {
                holder.tv_name.setText(category_name);
            }

            // The listener captures this row's model, so each rebind replaces the recycled card's
            // listener with one for the new item.
            holder.cv_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null category_type, or any value other than "1" or "2", makes the tap do
                    // nothing.
                    if(category_type!=null) {
                        if(category_type.contentEquals("1")) {
                            // The whole arrayList is sent along with the tapped category id, not
                            // just the tapped item.
                            context.startActivity(new Intent(context, MaterialListActivity.class).putExtra("category_id", categoryModel.getCategory_id()).putExtra("list",arrayList));
                        }else if(category_type.contentEquals("2")) {
                            // group_type can be null here when the adapter came from the
                            // three-argument constructor.
                            context.startActivity(new Intent(context, GroupListActivity.class).putExtra("group_type",group_type).putExtra("category_id", categoryModel.getCategory_id()).putExtra("category_name",categoryModel.getCategory_name()));
                        }
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        CircleImageView im_category;
        TextView tv_name;
        CardView cv_parent;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            im_category = itemView.findViewById(R.id.im_category);
            tv_name = itemView.findViewById(R.id.tv_name);
            cv_parent = itemView.findViewById(R.id.cv_parent);
        }
    }
}
