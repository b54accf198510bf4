package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import f.x;

import java.util.concurrent.TimeUnit;

import app.support.AppConfig;

import retrofit2.r;

/**
 * Builds one HTTP client and one ApiService per instance, both against AppConfig.apiBaseUrl.
 */
public class BaseApiClient {

    protected x client;
    private ApiService service;

    /**
     * The baseUrl argument is passed on, but initClient reads AppConfig.apiBaseUrl instead.
     */
    public BaseApiClient(String baseUrl) {
        initClient(baseUrl);
    }

    public ApiService getService() {
        return service;
    }

    protected void initClient(String baseUrl) {
        f.h0.a loggingInterceptor = new f.h0.a();
        loggingInterceptor.e(f.h0.a.a_2.NONE);
        x.b_2 builder = new x.b_2();
        // 10000 ms here and on the next line gives two 10-second timeouts.
        builder.e(10000, TimeUnit.MILLISECONDS);
        builder.d(10000, TimeUnit.MILLISECONDS);
        builder.a(loggingInterceptor);

        // Built before the Retrofit builder because it is handed to it.
        client = builder.b();
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        r.b_2 myBuilder = new r.b_2();
        myBuilder.b(AppConfig.apiBaseUrl);
        myBuilder.a(retrofit2.u.a.a.f(gson));
        myBuilder.f(client);
        service = myBuilder.d().b(ApiService.class);
    }
}
