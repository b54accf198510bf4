/*
 * Gson model of a track JSON object with id, duration, title and flags, exposing its media block
 * and whether it is downloadable or streamable. Keys absent from the JSON leave Java defaults (0,
 * false, null).
 */
package com.garnelin.ringdevotionalnowring.data.model.media;

import com.google.gson.annotations.SerializedName;

public class Track {

    @SerializedName("id")
    private long id;
    @SerializedName("duration")
    private long duration;
    @SerializedName("media")
    private Media media;
    @SerializedName("title")
    private String title;
    @SerializedName("downloadable")
    private boolean downloadable;
    @SerializedName("streamable")
    private boolean streamable;

    public Media getMedia() {
        return media;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public boolean isStreamable() {
        return streamable;
    }
}
