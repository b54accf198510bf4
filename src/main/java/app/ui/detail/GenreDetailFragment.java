/*
 * Shows a genre's songs under Play all and Shuffle, with the genre's name as the title. The id and
 * the name travel in the arguments. loadData asks the view model for the genre's songs, and the
 * observer passes each delivered list to showSongs, which rebuilds the section.
 */
package app.ui.detail;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.List;

/**
 * A genre's page: its songs under Play all and Shuffle.
 */
public class GenreDetailFragment extends BaseDetailFragment {

    private static final String KEY_GENRE_ID = "genre_id";
    private static final String KEY_NAME = "name";

    public static GenreDetailFragment newInstance(int genreId, String name) {
        GenreDetailFragment fragment = new GenreDetailFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_GENRE_ID, genreId);
        args.putString(KEY_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        // The title comes from the arguments rather than from loaded data, so it shows before any
        // songs arrive.
        setupToolbar(getArguments().getString(KEY_NAME));
        // The view model delivers a genre's songs as its album songs
        viewModel.getAlbumSongs().observe(getViewLifecycleOwner(), new Observer<List<Song>>() {
            @Override
            public void onChanged(List<Song> songs) {
                showSongs(songs);
            }
        });
    }

    @Override
    public void loadData() {
        viewModel.loadAlbumSongs(getArguments().getInt(KEY_GENRE_ID));
    }
}
