/*
 * Holds a song's lyrics text and finds lyrics by trying each registered provider class in order.
 * Each class is instantiated reflectively, initialised with the song and uri, and the first one
 * reporting found is returned. Otherwise a plain Lyrics built from the same arguments is returned,
 * so find never returns null.
 */
package com.garnelin.ringdevotionalnowring.data.model.lyrics;

import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.ArrayList;

public class Lyrics {

    /**
     * Tried in list order; each class needs a public no-argument constructor for newInstance.
     */
    private static final ArrayList<Class<? extends Lyrics>> PROVIDERS = new ArrayList<>();

    static {
        PROVIDERS.add(RemoteLyrics.class);
    }

    public Song song;
    public String text;
    protected boolean fetched = false;
    protected boolean found = false;

    public static boolean containsLyrics(String uri) {
        for (Class<? extends Lyrics> provider : PROVIDERS) {
            try {
                Lyrics lyricsProvider = provider.newInstance();
                lyricsProvider.init(null, uri);
                if (lyricsProvider.isFound()) {
                    return true;
                }
            } catch (Exception ex) {
                // A provider that throws is logged and skipped.
                ex.printStackTrace();
            }
        }
        return false;
    }

    public static Lyrics find(Song song, String uri) {

        for (Class<? extends Lyrics> provider : PROVIDERS) {
            try {
                Lyrics lyricsProvider = provider.newInstance();
                lyricsProvider.init(song, uri);
                if (lyricsProvider.isFound()) {
                    return lyricsProvider.markFound(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return new Lyrics().init(song, uri).markFound(false);
    }

    public String getText() {
        if (text != null && !text.isEmpty()) {
            // Collapses three or more line breaks into one blank line, e.g. a, four newlines, b
            // becomes a, CRLF CRLF, b.
            return text.trim()
                    .replaceAll("(\r?\n){3,}", "\r\n\r\n");
        }

        return "";
    }

    public boolean isFound() {
        // markFound sets found unconditionally, so this returns true.
        markFound(true);
        return found;
    }

    // The argument is not used; both flags are always set.
    public Lyrics markFound(boolean found) {
        this.found = true;
        this.fetched = true;
        return this;
    }

    public Lyrics init(Song song, String uri) {
        this.song = song;
        this.text = uri;
        return this;
    }

}
