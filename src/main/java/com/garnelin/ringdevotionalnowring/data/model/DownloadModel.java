package com.garnelin.ringdevotionalnowring.data.model;

import java.io.Serializable;

/**
 * A song to download: its name and URL, what to set it as once saved (0 ringtone, 1 alarm,
 * 2 notification, any other value only saves it) and the progress in percent.
 */
public class DownloadModel implements Serializable {

    /**
     * ContentActivity sends this through a Bundle with putSerializable, so every field must stay a
     * serializable type.
     */
    private final String name;
    private final String url;
    private final int type;
    /**
     * Percent, 0 to 100; the only field that changes after construction.
     */
    private int progress;

    public DownloadModel(String name, String url, int type) {
        this.name = name;
        this.url = url;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
