/*
 * Holds the news list answer: the "data" array becomes newsModels, and BaseResponse supplies code,
 * message and the total used for paging.
 */
package com.tallafen.aihub.response;

import com.google.gson.annotations.SerializedName;
import com.tallafen.aihub.models.NewsModel;

import java.util.ArrayList;

public class NewsResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<NewsModel> newsModels;

    public ArrayList<NewsModel> getNewsModels() {
        return newsModels;
    }
}
