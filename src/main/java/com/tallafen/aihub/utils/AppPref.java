/*
 * Reads and writes one private SharedPreferences file, "aihub_pref", through static helpers that
 * each open it from the given Context. Login is kept in two parts: saveUserInfo stores id, name
 * and e-mail, while setLoggedIn sets the flag on its own, so a full login needs both calls.
 * setLogout clears all four keys together. Writes use apply, so they reach memory at once and
 * reach disk later.
 */
package com.tallafen.aihub.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallafen.aihub.models.UserModel;

/**
 * The app's shared preferences: the logged-in user and the accepted privacy policy and
 * disclaimer.
 */
public class AppPref {
    private static final String PREF_NAME = "aihub_pref";
    private static final String LOGGED_IN = "logged_in";
    private static final String USER_ID = "user_id";
    private static final String NAME = "name";
    private static final String EMAIL_ID = "email_id";
    private static final String PRIVACY = "accept_privacy";
    private static final String DISCLAIMER = "accept_disclaimer";

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn(Context context) {
        return pref(context).getBoolean(LOGGED_IN, false);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        pref(context).edit().putBoolean(LOGGED_IN, loggedIn).apply();
    }

    /** Forgets the user; the accepted policy and disclaimer stay. */
    public static void setLogout(Context context) {
        pref(context).edit().remove(LOGGED_IN).remove(USER_ID).remove(NAME).remove(EMAIL_ID).apply();
    }

    /**
     * Returns "0" when no user is saved, so callers still get a string id after logout.
     */
    public static String getUserId(Context context) {
        return pref(context).getString(USER_ID, "0");
    }

    /**
     * Stores the model's strings as given; putString with a null value removes the key, so that
     * getter then falls back to its default.
     */
    public static void saveUserInfo(Context context, UserModel userModel) {
        pref(context).edit()
                .putString(USER_ID, userModel.getUser_id())
                .putString(NAME, userModel.getName())
                .putString(EMAIL_ID, userModel.getEmail_id())
                .apply();
    }

    public static String getName(Context context) {
        return pref(context).getString(NAME, "");
    }

    public static String getEmailId(Context context) {
        return pref(context).getString(EMAIL_ID, "");
    }

    /**
     * Each acceptance reads as false until it is stored.
     */
    public static void acceptPrivacy(Context context, boolean accepted) {
        pref(context).edit().putBoolean(PRIVACY, accepted).apply();
    }

    public static boolean isPrivacyAccepted(Context context) {
        return pref(context).getBoolean(PRIVACY, false);
    }

    public static void acceptDisclaimer(Context context, boolean accepted) {
        pref(context).edit().putBoolean(DISCLAIMER, accepted).apply();
    }

    public static boolean isDisclaimerAccepted(Context context) {
        return pref(context).getBoolean(DISCLAIMER, false);
    }
}
