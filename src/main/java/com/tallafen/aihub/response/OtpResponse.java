package com.tallafen.aihub.response;

/**
 * The resend-OTP answer: the same {user_id, otp} data as the forgot-password answer.
 */
public class OtpResponse extends ForgetPasswordResponse {
}
