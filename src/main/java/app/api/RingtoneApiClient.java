/*
 * Lazily builds one shared Retrofit client for the ringtone endpoint and hands out its RingtoneApi
 * proxy. The constructor runs getService(), which calls the parent's version first and then builds
 * Retrofit against AppConfig.apiBaseUrl with a lenient Gson converter and the inherited client.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.ringtone.app.data.remote.BaseService;
import app.support.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RingtoneApiClient extends BaseService {

    private static RingtoneApiClient instance;
    private RingtoneApi service2;

    private RingtoneApiClient() {
        getService();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RingtoneApiClient getInstance() {
        if (instance == null) {
            instance = new RingtoneApiClient();
        }
        return instance;
    }


    @Override
    protected void getService() {
        super.getService();
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(AppConfig.apiBaseUrl);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(client);
        service2 = builder.build().create(RingtoneApi.class);
    }

    public RingtoneApi getApi() {
        return service2;
    }



}
