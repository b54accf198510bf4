/*
 * Shows the library albums in a grid, and tapping one opens that album. setupViews runs from the
 * base onCreateView; it creates the album list and adapter, adds them to the composite adapter and
 * grid, and observes the albums data for the view's lifetime. loadAlbums runs on each onResume and
 * when a completion callback reaches loadData. Each emission replaces the list and sets the
 * binding's visible flag.
 */
package app.ui.library.list;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Album;
import app.callbacks.view.ItemClickListener;
import app.ui.adapter.library.AlbumAdapter;
import app.music.viewmodel.LibraryViewModel;

import java.util.ArrayList;
import java.util.List;

public class AlbumListFragment extends BaseListFragment
{
    private List<Album> albums;
    private AlbumAdapter albumAdapter;

    @Override
    protected void loadData() {
        super.loadData();
        viewModel.loadAlbums();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.loadAlbums();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        albums = new ArrayList<>();
        // The observer clears and refills this same list instance, so the adapter sees the changes
        // once notifyDataSetChanged runs.
        albumAdapter = new AlbumAdapter(activity, R.layout.item_library_category, R.layout.item_category_header_empty_layout, albums, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                activity.goToAlbum(albums.get(position).getId(), -1);
            }
        });
        adapter.addAdapter(albumAdapter);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The view model is fetched after the adapter is wired but before observing, so loadData
        // and onResume find it set once views exist.
        viewModel = ViewModelProviders.of(this).get(LibraryViewModel.class);
        viewModel.getAlbums().observe(getViewLifecycleOwner(), new Observer<List<Album>>() {
            @Override
            public void onChanged(List<Album> list) {
                albums.clear();
                // A null or empty result sets visible to true and leaves the grid empty; any
                // albums set it to false.
                if (list != null && list.size() > 0) {
                    albums.addAll(list);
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
