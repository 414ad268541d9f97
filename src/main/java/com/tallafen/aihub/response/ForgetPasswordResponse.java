/*
 * Holds the forgot-password answer, whose "data" object carries the user id and one-time code;
 * OtpResponse reuses this shape.
 */
package com.tallafen.aihub.response;

import com.google.gson.annotations.SerializedName;
import com.tallafen.aihub.models.OtpModel;

public class ForgetPasswordResponse extends BaseResponse {
    @SerializedName("data")
    private OtpModel data;

    public OtpModel getData() {
        return data;
    }
}
