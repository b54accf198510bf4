package app.ui.library.list;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.p;
import androidx.lifecycle.v;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Genre;
import app.callbacks.view.ItemClickListener;
import app.ui.adapter.library.GenreAdapter;
import app.music.viewmodel.LibraryViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid list of genres; tapping an entry opens that genre by id and name.
 */
public class GenreListFragment extends BaseListFragment
{
    private List<Genre> genres;
    private GenreAdapter genreAdapter;

    @Override
    protected void loadData() {
        super.loadData();
        viewModel.loadGenres();
    }

    @Override
    public void H0() {
        super.H0();
        viewModel.loadGenres();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        genres = new ArrayList<>();
        genreAdapter = new GenreAdapter(activity, R.layout.item_category_header_empty_layout, genres, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads id and name from the list given to the adapter, so it must be refilled in
                // place.
                activity.openGenre(genres.get(position).id, genres.get(position).name);
            }
        });
        adapter.d(genreAdapter);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        viewModel = v.c(this).a(LibraryViewModel.class);
        viewModel.getGenres().e(this, new p<List<Genre>>() {
            @Override
            public void a(List<Genre> list) {
                // Cleared first so an empty or null result shows only the empty state.
                genres.clear();
                if (list != null && list.size() > 0) {
                    genres.addAll(list);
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
