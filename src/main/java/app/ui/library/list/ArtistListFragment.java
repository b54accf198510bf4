/*
 * Shows the library artists in a grid, and tapping one opens that artist. setupViews runs from the
 * base onCreateView; it creates the artist list and adapter, adds them to the composite adapter
 * and grid, and observes the artists data for the view's lifetime. loadArtists runs on each
 * onResume and when a completion callback reaches loadData. Each emission replaces the list and
 * sets the binding's visible flag.
 */
package app.ui.library.list;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Artist;
import app.callbacks.view.ItemClickListener;
import app.ui.adapter.library.ArtistAdapter;
import app.music.viewmodel.LibraryViewModel;

import java.util.ArrayList;
import java.util.List;

public class ArtistListFragment extends BaseListFragment
{
    private List<Artist> artists;
    private ArtistAdapter artistAdapter;

    @Override
    protected void loadData() {
        super.loadData();
        viewModel.loadArtists();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.loadArtists();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        artists = new ArrayList<>();
        // The observer clears and refills this same list instance, so the adapter sees the changes
        // once notifyDataSetChanged runs.
        artistAdapter = new ArtistAdapter(activity, R.layout.item_library_category, R.layout.item_category_header_empty_layout, artists, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                activity.goToArtist(artists.get(position).getId());
            }
        });
        adapter.addAdapter(artistAdapter);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Obtained after setupViews wiring so later loadArtists calls from loadData and onResume have a
        // view model.
        viewModel = ViewModelProviders.of(this).get(LibraryViewModel.class);
        viewModel.getArtists().observe(getViewLifecycleOwner(), new Observer<List<Artist>>() {
            @Override
            public void onChanged(List<Artist> list) {
                artists.clear();
                // A null or empty result sets visible to true and leaves the grid empty; any
                // artists set it to false.
                if (list != null && list.size() > 0) {
                    artists.addAll(list);
                    binding.setVisible(false);
                } else {
                    binding.setVisible(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
