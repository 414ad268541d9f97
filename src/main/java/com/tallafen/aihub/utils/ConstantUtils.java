package com.tallafen.aihub.utils;

public class ConstantUtils {
    /** The server's code for a request that succeeded. */
    public static final String SUCESS_CODE = "200";
}
