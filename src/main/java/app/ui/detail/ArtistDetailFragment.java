/*
 * Shows one artist's page: a header and the artist's songs, as one section of the shared composite
 * adapter. loadData asks the view model for the artist whose id is in the arguments. setupViews
 * observes the selected artist and rebuilds the section each time it changes. A row's menu icon
 * opens that song's menu, and any other tap plays the artist's songs from that position.
 */
package app.ui.detail;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Artist;

import app.callbacks.view.ItemClickListener;
import app.ui.adapter.ArtistAdapter;

/**
 * An artist's page: counts, time and albums over the artist's songs; a tapped row plays them from
 * that song.
 */
public class ArtistDetailFragment extends BaseDetailFragment {

    private static final String KEY_ARTIST_ID = "artist_id";

    public static ArtistDetailFragment newInstance(int artistId) {
        ArtistDetailFragment fragment = new ArtistDetailFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ARTIST_ID, artistId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        // The generic title shows until an observed artist replaces it with the artist's name.
        setupToolbar(getString(R.string.artists));
        viewModel.getSelectedArtist().observe(getViewLifecycleOwner(), new Observer<Artist>() {
            @Override
            public void onChanged(final Artist artist) {
                // The old section is cleared before the null check, so a null artist leaves an
                // empty list rather than the previous artist.
                adapter.clearAdapters();
                if (artist != null) {
                    binding.toolbar.setTitle(artist.getName());
                    adapter.addAdapter(new ArtistAdapter(activity, R.layout.item_artist_header, artist, artist.getSongs(),
                            new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (view.getId() == R.id.option_img) {
                                activity.showSongMenu(view, artist.getSongs().get(position));
                            } else {
                                // This plays the whole song list starting at the tapped position,
                                // not only the one song.
                                activity.playSongs(position, artist.getSongs());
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
        viewModel.loadArtist(getArguments().getInt(KEY_ARTIST_ID));
    }
}
