package app.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Plain GET of an absolute URL: search pages, track details and stream addresses.
 */
public interface ApiService {

    /**
     * The full URL is given on each call, and the answer is untyped.
     */
    @GET
    Call<Object> fetch(@Url String url);
}
