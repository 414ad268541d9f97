/*
 * Maps a reply whose "data" array holds channels; the code and message come from BaseResponse.
 */
package com.tallafen.aihub.response;

import com.google.gson.annotations.SerializedName;
import com.tallafen.aihub.models.ChannelModel;

import java.util.ArrayList;

public class ChannelResponse extends BaseResponse {
    /**
     * Gson fills this from "data"; it stays null when the key is missing.
     */
    @SerializedName("data")
    private ArrayList<ChannelModel> channelModels;

    public ArrayList<ChannelModel> getChannelModels() {
        return channelModels;
    }

    public void setChannelModels(ArrayList<ChannelModel> channelModels) {
        this.channelModels = channelModels;
    }
}
