/*
 * Callback interface that delivers one Artist result to its caller.
 */
package app.callbacks;

import com.garnelin.ringdevotionalnowring.data.model.Artist;

public interface ArtistCallback {
    void onArtist(Artist artist);
}
