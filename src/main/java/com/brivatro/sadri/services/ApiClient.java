package com.brivatro.sadri.services;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiService.
 */
public class ApiClient {

    /**
     * The server's base URL, a setting: the system property sadri.baseUrl, by default the stub
     * server on this machine.
     */
    public static String BASE_URL = System.getProperty("sadri.baseUrl", "http://localhost:8080/");

    /**
     * Each call reads BASE_URL again, so a change to it applies to later calls. Retrofit throws if
     * the URL lacks a trailing slash.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
