/*
 * Callback interface that hands a list of Genre objects to its caller.
 */
package app.callbacks;

import com.garnelin.ringdevotionalnowring.data.model.Genre;

import java.util.List;

public interface GenreListCallback {
    void onGenres(List<Genre> genres);
}
