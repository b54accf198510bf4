/*
 * Shows the library songs in a list with a play and shuffle header, backed by SongViewModel.
 * onCreate creates the songs list. Each time a view is made, setupViews builds a new composite
 * adapter, linear layout manager and song section, then observes the songs data for the view's
 * lifetime. loadSongs runs on each onResume and when onComplete calls loadData.
 */
package app.ui.library.list;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import app.callbacks.view.ItemClickListener;
import app.ui.adapter.SongAdapter2;
import app.music.viewmodel.SongViewModel;

import lib.recycler.adapter.merge.CompositeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SongListFragment extends BaseFragment
{
    private SongViewModel viewModel;
    protected CompositeAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<Song> songs;


    @Override
    protected void loadData() {
        super.loadData();
        viewModel.loadSongs();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.loadSongs();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        adapter = new CompositeAdapter();
        // songs must already exist; it is created in onCreate, which runs before the view is inflated.
        SongAdapter2 songAdapter = new SongAdapter2(activity, true, R.layout.item_song_header, songs, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The options icon opens the menu for the tapped song. Tapping the row plays the
                // whole list from that position and then redraws every row.
                switch (view.getId()) {
                    case R.id.option_img:
                        activity.showSongMenu(view, songs.get(position));
                        break;
                    case R.id.root:
                        activity.playSongs(position, songs);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        songAdapter.setHeaderListener(new SongAdapter2.HeaderActionListener() {
            @Override
            public void onHeaderAction(int action) {
                // Both header buttons act on the whole current list: shuffle it, or play it from
                // the first song.
                switch (action){
                    case R.id.myButtonShuffle:
                        activity.shuffleSongs(songs);
                        break;
                    case R.id.myButtonPlay:
                        activity.playSongs(0, songs);
                        break;
                }
            }
        });
        // The layout manager is made per view, so each new recycler gets its own.
        layoutManager = new LinearLayoutManager(activity);
        adapter.addAdapter(songAdapter);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        viewModel = ViewModelProviders.of(this).get(SongViewModel.class);
        viewModel.getSongs().observe(getViewLifecycleOwner(), new Observer<List<Song>>() {
            @Override
            public void onChanged(List<Song> list) {
                // The section is removed and re-added on every emission, so the composite holds it
                // at most once. An empty or null result leaves no sections and sets visible to
                // true.
                songs.clear();
                adapter.clearAdapters();
                if (list != null && list.size() > 0) {
                    songs.addAll(list);
                    adapter.addAdapter(songAdapter);
                    binding.setVisible(false);
                } else {
                    binding.setVisible(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Relies on adapter, which exists only after setupViews has run for a view.
     */
    public void notifyAdapterChanged(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        songs = new ArrayList<>();
    }
}
