/*
 * Lazily keeps one ConfigApi and asks for the remote settings as an untyped Object body.
 * getService simply returns the same instance, so callers can chain
 * getInstance().getService().getConfig().
 */
package app.common.core.data.remote.config;

import app.network.BaseApiClient;
import app.support.AppConfig;

import retrofit2.Call;

/**
 * Fetches the remote settings (search addresses, keywords) from AppConfig.homeUrl.
 */
public class ConfigApi {

    private static ConfigApi instance;

    public static ConfigApi getInstance() {
        if (instance == null) {
            instance = new ConfigApi();
        }
        return instance;
    }

    public ConfigApi getService() {
        return this;
    }

    public Call<Object> getConfig() {
        // Builds a new BaseApiClient on every call, with AppConfig.homeUrl as both the client's
        // base and the requested address.
        return new BaseApiClient(AppConfig.homeUrl).getService().fetch(AppConfig.homeUrl);
    }
}
