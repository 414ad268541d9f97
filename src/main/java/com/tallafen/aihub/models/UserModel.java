/*
 * Holds the user the server returns; AppPref.saveUserInfo stores its id, name and e-mail, while
 * the otp field is read but not stored there.
 */
package com.tallafen.aihub.models;

public class UserModel {
    private String user_id;
    private String name;
    private String email_id;
    private String otp;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getOtp() {
        return otp;
    }
}
