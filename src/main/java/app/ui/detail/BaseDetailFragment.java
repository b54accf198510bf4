package app.ui.detail;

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

import java.util.List;

import app.callbacks.view.ItemClickListener;
import app.music.viewmodel.LibraryViewModel;
import app.ui.adapter.SongAdapter2;
import app.ui.binding.RecyclerScreenBinding;
import lib.recycler.adapter.merge.CompositeAdapter;

/**
 * A page pushed over the main screen: a toolbar with a back arrow over one list of sections,
 * filled from the library.
 */
public abstract class BaseDetailFragment extends Fragment {

    /**
     * binding is set anew in each onCreateView. adapter is made once in onCreate and set on every
     * new list.
     */
    protected RecyclerScreenBinding binding;
    protected MainActivity activity;
    protected LibraryViewModel viewModel;
    protected CompositeAdapter adapter;

    /**
     * Sets the toolbar and starts observing the view model; runs once the views exist.
     */
    protected abstract void setupViews();

    /**
     * Queries the page's content again, e.g. after songs were deleted.
     */
    public abstract void loadData();

    /**
     * Redraws the rows, which mark the playing song.
     */
    public void refresh() {
        // Needs onCreate to have run, since adapter is null before it.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the songs as one section with Play all and Shuffle in its header; a tapped row plays
     * the list from that song, its menu button opens the song's menu.
     */
    protected void showSongs(final List<Song> songs) {
        // Old sections go first, so a null list empties the page instead of leaving stale songs.
        adapter.clearAdapters();
        if (songs != null) {
            SongAdapter2 songAdapter = new SongAdapter2(activity, true, R.layout.item_song_header, songs,
                    new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (view.getId() == R.id.option_img) {
                        showSongMenu(view, songs.get(position));
                    } else {
                        activity.playSongs(position, songs);
                    }
                }
            });
            songAdapter.setHeaderListener(new SongAdapter2.HeaderActionListener() {
                @Override
                public void onHeaderAction(int actionId) {
                    // Any header action other than Shuffle plays from the first song.
                    if (actionId == R.id.myButtonShuffle) {
                        activity.shuffleSongs(songs);
                    } else {
                        activity.playSongs(0, songs);
                    }
                }
            });
            adapter.addAdapter(songAdapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Overridable menu hook. Only the rows built by showSongs go through it. The album and artist
     * pages call the activity directly.
     */
    protected void showSongMenu(View view, Song song) {
        activity.showSongMenu(view, song);
    }

    protected void setupToolbar(String title) {
        binding.toolbar.setTitle(title);
        binding.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by another activity.
        activity = (MainActivity) getActivity();
        // One adapter per fragment, so it outlives each view and is reused by the next one.
        adapter = new CompositeAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_detail, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(adapter);
        // Scoped to this fragment, so every page has its own view model and its own loaded data.
        viewModel = ViewModelProviders.of(this).get(LibraryViewModel.class);
        // binding and viewModel must be set before this, since setupViews uses both. Observing
        // starts before loadData asks for the content.
        setupViews();
        loadData();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding keeps pointing at the old views until the next onCreateView replaces it.
        binding.unbind();
    }
}
