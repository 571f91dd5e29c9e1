/*
 * Builds a new Retrofit for the config API on every call. Moshi converts the bodies, and an OkHttp
 * interceptor adds the client IP header to each request.
 */
package com.valtenex.tv.euro.network;

import android.os.Handler;
import android.os.Looper;

import com.valtenex.tv.euro.utils.AppConstants;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Retrofit for the config API. Every request carries the client IP found by the IP look-up.
 */
public class RetrofitClient {
    public static Retrofit getRetrofitInstance() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    if (AppConstants.clientIp != null) {
                        request.header("X-Client-Ip", AppConstants.clientIp);
                    }
                    return chain.proceed(request.build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(AppConstants.configBaseUrl)
                .client(client)
                .addConverterFactory(MoshiConverterFactory.create())
                // Callbacks run on the main thread, as Retrofit does on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
