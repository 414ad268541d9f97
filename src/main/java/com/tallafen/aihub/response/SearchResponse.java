/*
 * Holds the search answer, whose "data" object is split by kind into six lists in Results. Gson
 * matches each list to the key named like its field: groups, materials, questions, links, channels
 * and news. A kind missing from the JSON leaves its list null rather than empty, so callers check
 * before iterating.
 */
package com.tallafen.aihub.response;

import com.google.gson.annotations.SerializedName;
import com.tallafen.aihub.models.ChannelModel;
import com.tallafen.aihub.models.GitModel;
import com.tallafen.aihub.models.GroupModel;
import com.tallafen.aihub.models.MaterialModel;
import com.tallafen.aihub.models.NewsModel;
import com.tallafen.aihub.models.QuestionModel;

import java.util.ArrayList;

public class SearchResponse extends BaseResponse {
    @SerializedName("data")
    private Results results;

    public Results getResults() {
        return results;
    }

    public static class Results {
        private ArrayList<GroupModel> groups;
        private ArrayList<MaterialModel> materials;
        private ArrayList<QuestionModel> questions;
        /**
         * The "links" key holds GitModel entries, not plain URL strings.
         */
        private ArrayList<GitModel> links;
        private ArrayList<ChannelModel> channels;
        private ArrayList<NewsModel> news;

        public ArrayList<GroupModel> getGroups() {
            return groups;
        }

        public ArrayList<MaterialModel> getMaterials() {
            return materials;
        }

        public ArrayList<QuestionModel> getQuestions() {
            return questions;
        }

        public ArrayList<GitModel> getLinks() {
            return links;
        }

        public ArrayList<ChannelModel> getChannels() {
            return channels;
        }

        public ArrayList<NewsModel> getNews() {
            return news;
        }
    }
}
