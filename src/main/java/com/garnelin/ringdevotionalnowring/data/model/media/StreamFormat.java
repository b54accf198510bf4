/*
 * Gson model of a stream format JSON object carrying protocol and mime type, with a protocol
 * getter.
 */
package com.garnelin.ringdevotionalnowring.data.model.media;

import com.google.gson.annotations.SerializedName;

public class StreamFormat {

    @SerializedName("protocol")
    private String protocol;
    @SerializedName("mime_type")
    private String mimeType;

    public String getProtocol() {
        return protocol;
    }
}
