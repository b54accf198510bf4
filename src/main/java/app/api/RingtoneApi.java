package app.api;

import retrofit2.v.d_2;
import retrofit2.v.l;

/**
 * Retrofit interface for the devotional ringtone endpoint.
 */
public interface RingtoneApi {

    @d_2
    @l("/holiday/DevotionalRingtones.php")
    retrofit2.b_2<Object> postDevotional(@retrofit2.v.b_2("datas") String payload, @retrofit2.v.b_2("token") String hash);

}
