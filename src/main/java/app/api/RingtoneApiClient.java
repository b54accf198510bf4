package app.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.ringtone.app.data.remote.BaseService;
import app.support.AppConfig;

import retrofit2.r;

/**
 * Singleton client that builds its own Retrofit service on top of the HTTP client prepared by
 * BaseService.
 */
public class RingtoneApiClient extends BaseService {

    private static RingtoneApiClient instance;
    private RingtoneApi service2;

    /**
     * Private so that instances only come from getInstance().
     */
    private RingtoneApiClient() {
        getService();
    }

    /**
     * Lazy creation without locking, so two threads calling this at once may each build a client.
     */
    public static RingtoneApiClient getInstance() {
        if (instance == null) {
            instance = new RingtoneApiClient();
        }
        return instance;
    }


    @Override
    protected void getService() {
        // The superclass call must come first because the builder below reuses its client field.
        super.getService();
        // Lenient Gson accepts malformed JSON that the default parser would reject.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        r.b_2 builder = new r.b_2();
        builder.b(AppConfig.apiBaseUrl);
        builder.a(retrofit2.u.a.a.f(gson));
        builder.f(client);
        service2 = builder.d().b(RingtoneApi.class);
    }

    public RingtoneApi getApi() {
        return service2;
    }



}
