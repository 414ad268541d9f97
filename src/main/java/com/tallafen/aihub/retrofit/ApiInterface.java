/*
 * Declares the server's endpoints for Retrofit, which builds a working implementation through
 * create. Every call is a POST to a path relative to the client's base URL and returns a Call. The
 * caller then runs the Call with enqueue, as the paginators do. Most methods send their map as URL
 * query parameters through QueryMap. The FormUrlEncoded ones send theirs as form fields in the
 * body.
 */
package com.tallafen.aihub.retrofit;

import com.tallafen.aihub.response.AnswerResponse;
import com.tallafen.aihub.response.BaseResponse;
import com.tallafen.aihub.response.CategoryResponse;
import com.tallafen.aihub.response.ChannelResponse;
import com.tallafen.aihub.response.ForgetPasswordResponse;
import com.tallafen.aihub.response.GitResponse;
import com.tallafen.aihub.response.GroupRespons;
import com.tallafen.aihub.response.MaterialResponse;
import com.tallafen.aihub.response.NewsResponse;
import com.tallafen.aihub.response.OtpResponse;
import com.tallafen.aihub.response.QuestionListResponse;
import com.tallafen.aihub.response.SearchResponse;
import com.tallafen.aihub.response.UserResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiInterface {

    // Calls that carry a password send their fields in the request body, not in the URL.
    @FormUrlEncoded
    @POST("register")
    Call<UserResponse> register(@FieldMap Map<String,String> map);

    /**
     * QueryMap adds each map entry to the query string, so this POST has no body fields.
     */
    @POST("resent_otp")
    Call<OtpResponse> resendOtp(@QueryMap Map<String,String> map);

    @FormUrlEncoded
    @POST("login")
    Call<UserResponse> login(@FieldMap  Map<String,String> map);

    @POST("forget_password")
    Call<ForgetPasswordResponse> forgetPassword(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("change_password")
    Call<BaseResponse> changePassword(@FieldMap  Map<String,String> map);

    @POST("get_categories")
    Call<CategoryResponse> getCategoryList(@QueryMap Map<String, String> map);

    @POST("add_group")
    Call<BaseResponse> addGroup(@QueryMap Map<String, String> map);

    @POST("search_groups")
    Call<GroupRespons> searchGroup(@QueryMap Map<String, String> map);

    @POST("recent_groups")
    Call<GroupRespons> recentGroup(@QueryMap  Map<String,String> map);

    @POST("get_groups")
    Call<GroupRespons> getGroups(@QueryMap  Map<String,String> map);

    @POST("add_channel")
    Call<BaseResponse> addChannel(@QueryMap  Map<String,String> map);

    /**
     * Takes no arguments, so the request carries no parameters at all.
     */
    @POST("get_channels")
    Call<ChannelResponse> getChannels();

    /**
     * Uses GitResponse for its reply, like getGitHubList.
     */
    @POST("recent_links")
    Call<GitResponse> getRecentLinks();

    @POST("add_github")
    Call<BaseResponse> addGithub(@QueryMap  Map<String,String> map);

    @POST("get_github")
    Call<GitResponse> getGitHubList(@QueryMap  Map<String,String> map);

    @POST("add_material")
    Call<BaseResponse> addMaterial(@QueryMap  Map<String,String> map);

    /**
     * PaginatorMaterials sends category_id, start and the item count in end.
     */
    @POST("get_materials")
    Call<MaterialResponse> getMaterials(@QueryMap  Map<String,String> map);

    @POST("add_question")
    Call<BaseResponse> addQuestion(@QueryMap  Map<String,String> map);

    @POST("add_answer")
    Call<BaseResponse> addAnswer(@QueryMap  Map<String,String> map);

    @POST("get_answers_list")
    Call<AnswerResponse> getAnswers(@QueryMap  Map<String,String> map);
    /**
     * PaginatorQuestions sends start and end, with end holding the number of items.
     */
    @POST("get_questions_list")
    Call<QuestionListResponse> getQuestions(@QueryMap Map<String, String> map);

    @POST("get_news_blogs")
    Call<NewsResponse> getNewsBlogs(@QueryMap Map<String, String> map);

    @POST("search")
    Call<SearchResponse> search(@QueryMap Map<String, String> map);

    @POST("update_click")
    Call<BaseResponse> updateClick(@QueryMap Map<String, String> map);

    @POST("add_feedback")
    Call<BaseResponse> addFeedback(@QueryMap Map<String, String> map);

}
