package app.ui.fragment;

import android.view.View;

import androidx.lifecycle.Observer;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.List;

import app.ui.detail.BaseDetailFragment;

/**
 * The favourites: the liked songs under Play all and Shuffle; a song's menu can take it off the
 * list.
 */
public class SmartPlaylistDetailFragment extends BaseDetailFragment {

    /**
     * Song type 1 of the library's song lists: the favourites.
     */
    private static final int TYPE_FAVORITES = 1;

    /**
     * Same as loadData.
     */
    public void reloadSongs() {
        loadData();
    }

    @Override
    protected void setupViews() {
        // A screen of the drawer: the toolbar opens the drawer instead of going back
        binding.toolbar.setTitle(R.string.nav_favorite);
        binding.toolbar.setNavigationIcon(R.drawable.menu);
        // Lets this page add items to the menu of the toolbar it sets as the action bar.
        setHasOptionsMenu(true);
        activity.setSupportActionBar(binding.toolbar);
        // The view model delivers songs by type as its artist songs
        viewModel.getArtistSongs().observe(getViewLifecycleOwner(), new Observer<List<Song>>() {
            @Override
            public void onChanged(List<Song> songs) {
                showSongs(songs);
            }
        });
    }

    @Override
    protected void showSongMenu(View view, Song song) {
        // Song rows open the favourites menu here instead of the usual song menu.
        activity.showFavoriteMenu(view, song);
    }

    @Override
    public void loadData() {
        // The result arrives through getArtistSongs, which is observed in setupViews.
        viewModel.loadArtistSongs(TYPE_FAVORITES);
    }
}
