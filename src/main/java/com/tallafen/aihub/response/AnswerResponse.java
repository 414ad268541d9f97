/*
 * Holds a list of answers: the JSON "data" array maps to answerModels, and the rest maps to
 * BaseResponse's code, message and total.
 */
package com.tallafen.aihub.response;

import com.google.gson.annotations.SerializedName;
import com.tallafen.aihub.models.AnswerModel;

import java.util.ArrayList;

public class AnswerResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<AnswerModel> answerModels;

    public ArrayList<AnswerModel> getAnswerModels() {
        return answerModels;
    }
}
