package app.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit interface for the devotional ringtone endpoint.
 * The coded request tells the server what is asked (a catalogue page, the categories or a count).
 */
public interface RingtoneApi {

    @FormUrlEncoded
    @POST("/holiday/DevotionalRingtones.php")
    Call<Object> postDevotional(@Field("datas") String payload, @Field("token") String hash);

    @FormUrlEncoded
    @POST("/holiday/DevotionalRingtones.php")
    Call<Object> get(@Field("datas") String payload, @Field("token") String hash);

    @FormUrlEncoded
    @POST("/holiday/DevotionalRingtones.php")
    Call<Object> sendPlayback(@Field("datas") String payload, @Field("token") String hash);

}
