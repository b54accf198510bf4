/*
 * Holds an album's id, title, year and song count as fixed values, with a public song list that
 * starts empty and is filled separately.
 */
package com.garnelin.ringdevotionalnowring.data.model;

import java.util.ArrayList;

/**
 * An album of the device's music library, with its songs once they are loaded.
 */
public class Album {

    private final int id;
    private final String title;
    private final int year;
    /**
     * songCount is given at construction and is not derived from songs, so the two can differ
     * while the list is unfilled.
     */
    private final int songCount;
    public ArrayList<Song> songs = new ArrayList<>();

    public Album(int id, String title, int year, int songCount) {
        this.id = id;
        this.title = title;
        this.year = year;
        this.songCount = songCount;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getYear() {
        return year;
    }

    public int getSongCount() {
        return songCount;
    }
}
