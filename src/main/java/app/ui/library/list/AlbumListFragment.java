package app.ui.library.list;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.p;
import androidx.lifecycle.v;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Album;
import app.callbacks.view.ItemClickListener;
import app.ui.adapter.library.AlbumAdapter;
import app.music.viewmodel.LibraryViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid list of albums; tapping an entry opens that album through the host activity.
 */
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
    public void H0() {
        super.H0();
        viewModel.loadAlbums();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        albums = new ArrayList<>();
        albumAdapter = new AlbumAdapter(activity, R.layout.item_library_category, R.layout.item_category_header_empty_layout, albums, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the same list the adapter was built on, so refills must mutate
                // this list, never replace it.
                activity.openAlbum(albums.get(position).getId(), -1);
            }
        });
        adapter.d(albumAdapter);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The view model is fetched after the adapter is wired but before observing, so loadData
        // and H0 find it set once views exist.
        viewModel = v.c(this).a(LibraryViewModel.class);
        viewModel.getAlbums().e(this, new p<List<Album>>() {
            @Override
            public void a(List<Album> list) {
                // Clearing first means a null or empty result leaves the list empty and shows the
                // empty state.
                albums.clear();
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
    public void e0(Bundle savedInstanceState) {
        super.e0(savedInstanceState);
    }
}
