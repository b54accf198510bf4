/*
 * Shows a single linear song list with a toolbar and a loading layout that switches between
 * loading, content and empty states. onCreate builds the songs list, the linear layout manager and
 * the composite adapter before any view exists. onCreateView then inflates the binding and calls
 * setupViews, which hands those objects to the recycler and fetches the SongViewModel. Subclasses
 * override setupViews, call super first, and can then rely on binding, adapter, layoutManager and
 * viewModel being set.
 */
package app.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.ui.activity.MainActivity;
import com.kabouzeid.appthemehelper.ThemeStore;
import app.ui.binding.LoadingListBinding;
import app.music.viewmodel.SongViewModel;

import lib.recycler.adapter.merge.CompositeAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSongFragment extends Fragment
{
    /**
     * Set in onCreateView and unbound in onDestroyView, so view work belongs between those two
     * calls.
     */
    protected LoadingListBinding binding;
    protected MainActivity activity;
    protected SongViewModel viewModel;
    protected CompositeAdapter adapter;
    protected LinearLayoutManager layoutManager;
    /**
     * Subclasses fill this list and pass the same instance to their adapters, so clearing or
     * adding to it changes what the adapter shows.
     */
    protected List<Song> songs;
    protected boolean loading = false;
    /**
     * Rows of slack a subclass allows before it asks for the next page.
     */
    int loadThreshold = 1;
    int visibleItemCount, totalItemCount, firstVisibleItem;

    private void setupToolbar() {
        int primaryColor = ThemeStore.primaryColor(getActivity());

        binding.toolbar.setBackgroundColor(primaryColor);
        binding.toolbar.setNavigationIcon(R.drawable.menu);
        setHasOptionsMenu(true);
        activity.setSupportActionBar(binding.toolbar);
    }

    protected void showContent(){
        // Each state helper checks for the loading layout before switching it.
        if (binding.loadingLayout != null)
            binding.loadingLayout.showContent();
    }

    protected void setupViews() {
        setupToolbar();
        setHasOptionsMenu(true);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Fetched here so that subclass overrides, which call super first, find the view model
        // ready to observe.
        viewModel = ViewModelProviders.of(this).get(SongViewModel.class);
    }

    protected void setToolbarTitle(String title){
        binding.toolbar.setTitle(title);
    }

    protected void showLoading(){
        if (binding.loadingLayout != null)
            binding.loadingLayout.showLoading();
    }

    protected void showEmpty(){
        if (binding.loadingLayout != null)
            binding.loadingLayout.showEmpty(false);
    }

    public void notifyAdapterChanged(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires MainActivity as the host; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();

        songs = new ArrayList<>();
        layoutManager = new LinearLayoutManager(activity);
        adapter = new CompositeAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_song, container, false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }
}
