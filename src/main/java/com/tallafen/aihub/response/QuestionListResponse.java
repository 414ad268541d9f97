/*
 * Holds the question list answer: the "data" array becomes questionModels, and BaseResponse
 * supplies code, message and the total used for paging.
 */
package com.tallafen.aihub.response;

import com.google.gson.annotations.SerializedName;
import com.tallafen.aihub.models.QuestionModel;

import java.util.ArrayList;

public class QuestionListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<QuestionModel> questionModels;

    public ArrayList<QuestionModel> getQuestionModels() {
        return questionModels;
    }
}
