/*
 * Callback interface that delivers one FavoriteSong result to its caller.
 */
package app.callbacks;

import com.garnelin.ringdevotionalnowring.data.model.FavoriteSong;

public interface FavoriteCallback {
    void onFavorite(FavoriteSong favoriteSong);
}
