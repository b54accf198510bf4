/*
 * Shows the play queue as a list. setupList binds a SongAdapter to a local list, which the
 * songLoader callback refills in place and then announces to the adapter. Tapping a row's root
 * view removes that song, and the loading indicator follows whether playback is buffering.
 */
package com.garnelin.ringdevotionalnowring.ui.activity;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.binding.ListScreenBinding;
import app.callbacks.SongListResultCallback;
import app.callbacks.view.ItemClickListener;
import app.ui.adapter.SongAdapter;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.ArrayList;
import java.util.List;

public class QueueActivity extends ContentActivity {


    ListScreenBinding binding;
    private SongAdapter adapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled rather than replaced.
     */
    private List<Song> queue;

    /**
     * Needs binding to be set first; onCreate calls it right after inflating the layout.
     */
    private void setupList() {
        binding.recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        queue = new ArrayList<>();
        adapter = new SongAdapter(this, queue, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.root) {
                    // removeSong comes from the base class; a full data-set refresh follows
                    // because only the position is known here.
                    removeSong(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
        // The adapter supplies its own ItemTouchHelper, which is attached to the same RecyclerView
        // here.
        adapter.getItemTouchHelper().attachToRecyclerView(binding.recyclerView);

        songLoader.setCallback(new SongListResultCallback() {
            @Override
            public void onSongList(List<Song> songList) {
                // Clearing first means a null or empty result leaves an empty list and shows the
                // empty state.
                queue.clear();
                if (songList != null && songList.size() > 0) {
                    queue.addAll(songList);
                    binding.setShowEmpty(false);
                } else {
                    binding.setShowEmpty(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    void onMetadataChanged(MediaMetadataCompat metadata) {

    }

    @Override
    void onPlaybackStateChanged(PlaybackStateCompat state) {
        if (state != null) {
            // The loading indicator shows only in the buffering state, and a null state hides it.
            binding.setShowLoading(state.getState() == PlaybackStateCompat.STATE_BUFFERING);
        } else {
            binding.setShowLoading(false);
        }
    }

    /**
     * The queue screen ignores its launch intent.
     */
    @Override
    protected void handleLaunchIntent() {

    }

    @Override
    protected void onStopPlayer() {
        super.onStopPlayer();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_queue);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setupList();

        setTitle(R.string.my_queue);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
