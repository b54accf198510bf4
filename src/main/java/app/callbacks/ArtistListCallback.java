/*
 * Callback interface that hands a list of Artist objects to its caller.
 */
package app.callbacks;

import com.garnelin.ringdevotionalnowring.data.model.Artist;

import java.util.List;

public interface ArtistListCallback {
    void onArtists(List<Artist> artists);
}
