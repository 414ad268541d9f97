/*
 * Holds the group list answer: the "data" array becomes groupModels, and BaseResponse supplies
 * code, message and the total used for paging.
 */
package com.tallafen.aihub.response;

import com.google.gson.annotations.SerializedName;
import com.tallafen.aihub.models.GroupModel;

import java.util.ArrayList;

public class GroupRespons extends BaseResponse {
    @SerializedName("data")
    private ArrayList<GroupModel> groupModels;

    public ArrayList<GroupModel> getGroupModels() {
        return groupModels;
    }
}
