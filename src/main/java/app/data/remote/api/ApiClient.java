/*
 * Keeps one Retrofit Service built against AppConfig.apiBaseUrl with Gson conversion. Both calls
 * POST the form fields params and token to a full @Url, which Retrofit resolves against the base,
 * so an absolute address replaces it.
 */
package app.data.remote.api;

import app.core.remote.api.model.ApiResponse;
import app.data.remote.model.AppsResponse;
import app.support.AppConfig;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Fetches the more-apps list and the games categories.
 */
public class ApiClient {

    public interface Service {
        @FormUrlEncoded
        @POST
        Call<AppsResponse> getMoreApps(@Url String url, @Field("params") String params, @Field("token") String token);

        @FormUrlEncoded
        @POST
        Call<ApiResponse> getApps(@Url String url, @Field("params") String params, @Field("token") String token);
    }

    private static ApiClient instance;
    private final Service service;

    private ApiClient() {
        // Retrofit's builder throws if this base address has a path that does not end in '/'.
        service = new Retrofit.Builder().baseUrl(AppConfig.apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Service getService() {
        return service;
    }
}
