/*
 * Builds a new Retrofit on every call. The scalars converter lets the ip endpoint's text body come
 * back as a String, and ipBaseUrl is read at build time, so only later instances see a change to
 * it.
 */
package com.valtenex.tv.euro.network;

import android.os.Handler;
import android.os.Looper;

import com.valtenex.tv.euro.utils.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit for the IP look-up, which answers plain text.
 */
public class IpClient {
    public static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(AppConstants.ipBaseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                // Callbacks run on the main thread, as Retrofit does on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
