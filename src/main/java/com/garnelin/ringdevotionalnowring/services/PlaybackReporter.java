/*
 * Sends a playback report without waiting for the reply. A request body built from the given type
 * is encrypted into a URL-safe string and paired with an MD5 of the current Unix time in seconds.
 * Both are queued through the shared API client, and the callbacks ignore success and failure
 * alike.
 */
package com.garnelin.ringdevotionalnowring.services;

import android.content.Context;

import app.api.RingtoneApiClient;
import app.support.AppUtils;
import app.support.RequestBuilder;
import app.support.UrlSafeCrypto;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaybackReporter {
    public static String PAUSE_ACTION = "com.garnelin.ringdevotionalnowring.services.pause";

    /**
     * Returns the encrypted push body, or null if building or encrypting it throws.
     */
    private static String readPlaybackCount(Context context, String songName) {
        try {
            String body = RequestBuilder.buildPushRequest(context, "push_count", "playback_count", songName);
            String encodeBase64 = UrlSafeCrypto.encryptUrlSafe(body);
            return encodeBase64;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void reportPlayback(Context context, String type, String path) {
        String songName = readPlaybackCount(context, type);
        // Whole seconds since the epoch as text, e.g. 12345678 ms becomes "12345", which is then
        // hashed.
        String count = "" + (new Date().getTime() / 1000);

        // enqueue runs the call asynchronously, so this method returns before any network result.
        RingtoneApiClient.getInstance().getApi().sendPlayback(songName, AppUtils.md5(count)).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

            }
        });

    }

}
