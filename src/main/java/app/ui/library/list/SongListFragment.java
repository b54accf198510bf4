package app.ui.library.list;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.p;
import androidx.lifecycle.v;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import app.callbacks.view.ItemClickListener;
import app.ui.adapter.SongAdapter2;
import app.music.viewmodel.SongViewModel;

import e.a.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Linear song list with play, shuffle and per-song options.
 */
public class SongListFragment extends BaseFragment
{
    private SongViewModel viewModel;
    protected c_2 adapter;
    private RecyclerView.o layoutManager;
    private List<Song> songs;


    @Override
    protected void loadData() {
        super.loadData();
        viewModel.loadSongs();
    }

    @Override
    public void H0() {
        super.H0();
        viewModel.loadSongs();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        adapter = new c_2();
        // songs must already exist; it is created in m0, which runs before the view is inflated.
        SongAdapter2 songAdapter = new SongAdapter2(activity, true, R.layout.item_song_header, songs, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.option_img:
                        activity.showSongOptions(view, songs.get(position));
                        break;
                    case R.id.root:
                        // Redraw after starting playback so the rows reflect the new playing song.
                        activity.playSongs(position, songs);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        songAdapter.setHeaderListener(new SongAdapter2.HeaderActionListener() {
            @Override
            public void onHeaderAction(int action) {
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
        layoutManager = new LinearLayoutManager(activity);
        adapter.d(songAdapter);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        viewModel = v.c(this).a(SongViewModel.class);
        viewModel.getSongs().e(this, new p<List<Song>>() {
            @Override
            public void a(List<Song> list) {
                songs.clear();
                // The song section is removed and re-added only when there are songs, so an empty
                // result shows no header row.
                adapter.s();
                if (list != null && list.size() > 0) {
                    songs.addAll(list);
                    // Re-adding the same adapter instance keeps the header listener set above.
                    adapter.d(songAdapter);
                    binding.setVisible(false);
                } else {
                    binding.setVisible(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void notifyAdapterChanged(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void L0(View view, Bundle savedInstanceState) {
        super.L0(view, savedInstanceState);
    }

    @Override
    public void e0(Bundle savedInstanceState) {
        super.e0(savedInstanceState);
    }

    @Override
    public void m0(Bundle savedInstanceState) {
        super.m0(savedInstanceState);
        // Created here rather than in setupViews so it exists before the adapter captures it.
        songs = new ArrayList<>();
    }
}
