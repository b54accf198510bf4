package com.garnelin.ringdevotionalnowring.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A genre of the device's music library; artUrls holds the cover of each of its songs.
 */
public class Genre {

    public final int id;
    public final String name;
    /**
     * Starts at 0 and is set after construction, unlike id and name.
     */
    public int songCount;
    public List<String> artUrls = new ArrayList<>();

    public Genre(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
