/*
 * Holds the user id and one-time code that a forgot-password or resend answer carries.
 */
package com.tallafen.aihub.models;

public class OtpModel {
    private String user_id;
    private String otp;

    public String getUser_id() {
        return user_id;
    }

    public String getOtp() {
        return otp;
    }
}
