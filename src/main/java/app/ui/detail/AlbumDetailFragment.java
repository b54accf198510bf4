/*
 * Shows one album's page: the album header and its songs, as one section of the shared composite
 * adapter. loadData asks the view model for the album using the ids stored in the arguments.
 * setupViews observes the selected album and rebuilds the section on each change. A row's menu
 * icon opens that song's menu, and any other tap plays the album's songs from that row.
 */
package app.ui.detail;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Album;

import app.callbacks.view.ItemClickListener;
import app.ui.adapter.AlbumDetailAdapter;

/**
 * An album's page: its details over its songs; a tapped row plays the album from that song.
 */
public class AlbumDetailFragment extends BaseDetailFragment {

    private static final String KEY_ALBUM_ID = "album_id";
    private static final String KEY_ARTIST_ID = "artist_id";

    /**
     * artistId is -1 unless the album is opened from an artist's page.
     */
    public static AlbumDetailFragment newInstance(int albumId, int artistId) {
        AlbumDetailFragment fragment = new AlbumDetailFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ALBUM_ID, albumId);
        args.putInt(KEY_ARTIST_ID, artistId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        setupToolbar(getString(R.string.album));
        viewModel.getSelectedAlbum().observe(getViewLifecycleOwner(), new Observer<Album>() {
            @Override
            public void onChanged(final Album album) {
                // The old section is cleared before the null check, so a null album leaves an
                // empty list rather than the previous album.
                adapter.clearAdapters();
                if (album != null) {
                    binding.toolbar.setTitle(album.getTitle());
                    adapter.addAdapter(new AlbumDetailAdapter(activity, R.layout.item_song_album_detail_header, album,
                            album.songs, new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The menu icon and the row share this listener, and the view's id
                            // tells them apart.
                            if (view.getId() == R.id.option_img) {
                                activity.showSongMenu(view, album.songs.get(position));
                            } else {
                                activity.playSongs(position, album.songs);
                            }
                        }
                    }));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void loadData() {
        // This requires the arguments set by newInstance; getInt reads 0 for a key that is absent.
        viewModel.loadAlbum(getArguments().getInt(KEY_ALBUM_ID), getArguments().getInt(KEY_ARTIST_ID));
    }
}
