/*
 * Shows the library genres in a grid, and tapping one opens that genre by id and name. setupViews
 * runs from the base onCreateView; it creates the genre list and adapter, adds them to the
 * composite adapter and grid, and observes the genres data for the view's lifetime. loadGenres
 * runs on each onResume and when onComplete reaches loadData.
 */
package app.ui.library.list;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Genre;
import app.callbacks.view.ItemClickListener;
import app.ui.adapter.library.GenreAdapter;
import app.music.viewmodel.LibraryViewModel;

import java.util.ArrayList;
import java.util.List;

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
    public void onResume() {
        super.onResume();
        viewModel.loadGenres();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        genres = new ArrayList<>();
        // The observer clears and refills this same list instance, so the adapter sees the changes
        // once notifyDataSetChanged runs.
        genreAdapter = new GenreAdapter(activity, R.layout.item_category_header_empty_layout, genres, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                activity.openGenre(genres.get(position).id, genres.get(position).name);
            }
        });
        adapter.addAdapter(genreAdapter);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        viewModel = ViewModelProviders.of(this).get(LibraryViewModel.class);
        viewModel.getGenres().observe(getViewLifecycleOwner(), new Observer<List<Genre>>() {
            @Override
            public void onChanged(List<Genre> list) {
                genres.clear();
                // A null or empty result sets visible to true and leaves the grid empty; any
                // genres set it to false.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
