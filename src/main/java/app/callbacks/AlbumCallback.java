/*
 * Callback interface that delivers one Album result to its caller.
 */
package app.callbacks;

import com.garnelin.ringdevotionalnowring.data.model.Album;

public interface AlbumCallback {
    void onAlbum(Album album);
}
