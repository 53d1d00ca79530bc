/*
 * Builds the Retrofit service for the cross-promotion endpoints. Each createService call builds a
 * new Retrofit and OkHttpClient, with one-minute connect and read timeouts and Gson parsing of the
 * JSON bodies, against the base URL in AdConfig.
 */
package com.evnonex.weightloss.api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.evnonex.weightloss.utils.AdConfig;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    public static CrossPromoApi createService(){
        return buildRetrofit().create(CrossPromoApi.class);
    }
    private static Retrofit buildRetrofit(){
        Retrofit.Builder retrofit = new Retrofit.Builder();
        retrofit.baseUrl(AdConfig.crossPromoBaseUrl);
        retrofit.client(buildHttpClient());
        retrofit.addConverterFactory(GsonConverterFactory.create());
        // Callbacks from enqueued calls are posted to the main looper, so they can update views
        // directly.
        retrofit.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        return retrofit.build();
    }
    private static OkHttpClient buildHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(1, TimeUnit.MINUTES);
        builder.readTimeout(1, TimeUnit.MINUTES);
        return builder.build();
    }
}
