package com.info.leaveapplication.RetrofitMethod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.info.leaveapplication.Commanfunction.UrlUtil;

import retrofit2.Retrofit;

/**
 * Builds the app's Retrofit on UrlUtil.BASE_URL. Every screen reads the raw ResponseBody, so no
 * converter is added; callbacks are posted to the main thread, where the screens update views.
 */
public class ApiClient {

    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(UrlUtil.BASE_URL)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
