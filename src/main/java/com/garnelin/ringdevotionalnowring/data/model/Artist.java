package com.garnelin.ringdevotionalnowring.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist of the device's music library, with albums and songs once they are loaded.
 */
public class Artist {

    private final int id;
    private final String name;
    /**
     * Fixed at construction, so it need not equal getSongs().size().
     */
    private final int songCount;
    /**
     * Public and filled after construction by whoever loads the albums; getFirstAlbum reads its
     * first entry.
     */
    public List<Album> albums = new ArrayList<>();
    private final List<Song> songs = new ArrayList<>();

    public Artist(int id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSongCount() {
        return songCount;
    }

    public List<Song> getSongs() {
        return songs;
    }

    /**
     * Null while the artist has no albums loaded.
     */
    public Album getFirstAlbum() {
        return albums.isEmpty() ? null : albums.get(0);
    }
}
