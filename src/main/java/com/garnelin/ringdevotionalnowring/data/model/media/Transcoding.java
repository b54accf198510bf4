/*
 * Gson model of one transcoding entry in a media block: URL, preset and duration plus a nested
 * stream format, with getters for the URL and format.
 */
package com.garnelin.ringdevotionalnowring.data.model.media;

import com.google.gson.annotations.SerializedName;

public class Transcoding {

    @SerializedName("url")
    private String url;
    @SerializedName("preset")
    private String preset;
    @SerializedName("duration")
    private long duration;
    @SerializedName("format")
    private StreamFormat format;

    public StreamFormat getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }
}
