package com.tallafen.aihub.response;

/**
 * The fields of every server answer: its code ("200" on success), its message, and for lists
 * that page, the total count.
 */
public class BaseResponse {
    private String code;
    private String message;
    private String total;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTotal() {
        return total;
    }
}
