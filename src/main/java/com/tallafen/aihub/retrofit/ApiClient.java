package com.tallafen.aihub.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. The system property aihub.api_url, when set, points it at
 * another server (runs and tests set it to the stub server on this machine).
 */
public class ApiClient {
    private static final String BASE_URL = "https://app-host.example/api/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            String url = System.getProperty("aihub.api_url", BASE_URL);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers reach the screens on the main thread, as on a phone
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
