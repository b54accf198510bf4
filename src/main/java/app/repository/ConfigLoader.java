/*
 * Fetches remote configuration by enqueuing ConfigApi's getConfig call, and hands the caller's
 * Retrofit callback the raw Object response.
 */
package app.repository;

import android.app.Application;

import com.garnelin.ringdevotionalnowring.data.helper.App;

import app.common.core.data.remote.config.ConfigApi;

import retrofit2.Callback;

public class ConfigLoader {


    /**
     * Only casts the application to App, so an Application that is not an App throws
     * ClassCastException here.
     */
    public ConfigLoader(Application application) {
        App app = ((App) application);

    }

    public void fetchConfig(Callback<Object> callback) {

        ConfigApi.getInstance().getService()
                .getConfig().enqueue(callback);


    }
}
