/*
 * Maps a reply whose "data" array holds GitModel entries, alongside BaseResponse's code and
 * message.
 */
package com.tallafen.aihub.response;

import com.google.gson.annotations.SerializedName;
import com.tallafen.aihub.models.GitModel;

import java.util.ArrayList;

public class GitResponse extends BaseResponse {
    /**
     * When "data" is absent, Gson leaves this list null.
     */
    @SerializedName("data")
    private ArrayList<GitModel> gitModels;

    public ArrayList<GitModel> getGitModels() {
        return gitModels;
    }

    public void setGitModels(ArrayList<GitModel> gitModels) {
        this.gitModels = gitModels;
    }
}
