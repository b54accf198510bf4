/*
 * Builds an OkHttp client and a Retrofit ApiService proxy once, in the constructor, and exposes
 * both: the client through a protected field for subclasses, the service through getService().
 * Requests target AppConfig.apiBaseUrl.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import app.support.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseApiClient {

    protected OkHttpClient client;
    private ApiService service;

    public BaseApiClient(String baseUrl) {
        initClient(baseUrl);
    }

    public ApiService getService() {
        return service;
    }

    protected void initClient(String baseUrl) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log nothing, so adding it has no visible effect until
        // the level is raised.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both the read and connect timeouts are 10000 ms, that is 10 seconds.
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(loggingInterceptor);

        client = builder.build();
        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(AppConfig.apiBaseUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.client(client);
        service = retrofitBuilder.build().create(ApiService.class);
    }
}
