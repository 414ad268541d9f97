/*
 * Holds an answer carrying one user in its "data" object, the form that AppPref.saveUserInfo
 * takes.
 */
package com.tallafen.aihub.response;

import com.google.gson.annotations.SerializedName;
import com.tallafen.aihub.models.UserModel;

public class UserResponse extends BaseResponse {
    @SerializedName("data")
    private UserModel userModel;

    public UserModel getUserModel() {
        return userModel;
    }
}
