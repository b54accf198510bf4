package com.ringtone.app.data.remote;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Prepares the HTTP client that a service's Retrofit builder uses.
 */
public class BaseService {

    protected OkHttpClient client;

    /**
     * client stays null until this runs, so subclasses call it before building with client.
     * Connecting and reading may take 10 s each.
     */
    protected void getService() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }
}
