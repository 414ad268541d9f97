/*
 * Holds the server's category list: "data" fills categoryModels, which Gson leaves null when the
 * key is missing, beside BaseResponse's code and message.
 */
package com.tallafen.aihub.response;

import com.google.gson.annotations.SerializedName;
import com.tallafen.aihub.models.CategoryModel;

import java.util.ArrayList;

public class CategoryResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<CategoryModel> categoryModels;

    public ArrayList<CategoryModel> getCategoryModels() {
        return categoryModels;
    }
}
