/*
 * Gson model for a media JSON object holding its transcodings list, null when the key is absent.
 */
package com.garnelin.ringdevotionalnowring.data.model.media;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Media {

    @SerializedName("transcodings")
    private List<Transcoding> transcodings;

    public List<Transcoding> getTranscodings() {
        return transcodings;
    }
}
