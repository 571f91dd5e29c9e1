/*
 * Retrofit endpoints. The config request is authenticated by two headers, carries the app version
 * as a query parameter and is parsed into ConfigResponse.
 */
package com.valtenex.tv.euro.network;

import com.valtenex.tv.euro.models.ConfigResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ApiService {
    @GET("config")
    Call<ConfigResponse> getConfig(@Header("X-Api-Key") String apiKey, @Header("X-Api-Token") String apiToken,
                                   @Query("version") String version);

    // Answers the caller's IP address as plain text.
    @GET("ip")
    Call<String> getIpAddress();
}
