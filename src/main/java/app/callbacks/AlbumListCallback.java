/*
 * Callback interface that hands a list of Album objects to its caller.
 */
package app.callbacks;

import com.garnelin.ringdevotionalnowring.data.model.Album;

import java.util.List;

public interface AlbumListCallback {
    void onAlbums(List<Album> albums);
}
