/*
 * Shows the songs returned by a search for one key and pages in more results as the user scrolls.
 * newInstance stores the key in the arguments, and onCreate reads it back. setupViews runs from
 * onCreateView; it attaches the listeners, observes the view model's search state and starts the
 * first LOADING search. Each search state arrives through that observer, which maps the status to
 * the loading, content, empty and load-more indicators and rebuilds the song section from the
 * shared songs list. The loading flag goes true for LOADING, REFRESH and LOADING_MORE, and goes
 * false on SUCCESS, SUCCESS_MORE and ERROR.
 */
package app.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnelin.ringdevotionalnowring.R;
import app.callbacks.view.ItemClickListener;
import app.result.ResourceStatus;
import app.result.SongsResource;
import app.ui.adapter.SongAdapter2;

public class LiveSongFragment extends BaseSongFragment implements SongAdapter2.HeaderActionListener {
    private String searchKey;

    public static LiveSongFragment newInstance(String searchKey){
        LiveSongFragment liveSongFragment = new LiveSongFragment();
        Bundle args = new Bundle();
        // Read back in onCreate with the same key.
        args.putString("Key_search", searchKey);
        liveSongFragment.setArguments(args);
        return liveSongFragment;
    }

    /**
     * The options icon opens the menu for the tapped song. Tapping the row plays the whole list
     * from that position and then redraws every row.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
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
    };

    /**
     * Adds a new song section over the current songs list; each success branch clears the
     * composite first, so sections do not stack.
     */
    private void setupAdapter() {
        SongAdapter2 songAdapter = new SongAdapter2(activity, false, R.layout.item_song_header, songs, itemClickListener);
        songAdapter.setHeaderListener(this);
        adapter.addAdapter(songAdapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        binding.toolbar.setTitle(searchKey);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 20 items, 8 on screen and the first visible at position 11 give 20 - 8
                // = 12 and 11 + 1 = 12, and 12 <= 12 triggers the next page. The total must also
                // be positive, the list non-empty and still shorter than the total, and the next
                // link non-empty.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Load the next page when close to the end and more results remain
                if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + loadThreshold) && viewModel.getTotalResults() > 0 && songs.size() > 0 && songs.size() < viewModel.getTotalResults() && viewModel.getNextHref() != null && !viewModel.getNextHref().equals("")) {
                    viewModel.search(ResourceStatus.LOADING_MORE, searchKey);
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        // A retry tap reruns a full LOADING search for the current key.
        binding.loadingLayout.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchKey != null && !searchKey.isEmpty())
                    viewModel.search(ResourceStatus.LOADING, searchKey);
            }
        });
        binding.loadingLayout.setOnNextOptionLitener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showLibraryFragment();
            }
        });
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // The pull spinner is dismissed at once rather than tied to the request. An
                    // exception while starting the refresh falls back to the empty state.
                    showContent();
                    binding.swipeRefresh.setRefreshing(false);
                    if (searchKey != null && !searchKey.isEmpty())
                        viewModel.search(ResourceStatus.REFRESH, searchKey);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showEmpty();
                }
            }
        });
        binding.swipeRefresh.setEnabled(true);
        binding.swipeRefresh.setRefreshing(false);

        viewModel.getSearchState().observe(this, new Observer<SongsResource>() {
            @Override
            public void onChanged(SongsResource songse) {
                // LOADING shows the full-screen loader, while LOADING_MORE keeps the content and
                // shows only the small progress bar below it.
                ResourceStatus status = songse.status;
                if (status == ResourceStatus.LOADING) {
                    loading = true;
                    binding.loadMoreProgress.setVisibility(View.GONE);
                    showLoading();
                    binding.swipeRefresh.setRefreshing(false);
                } else if (status == ResourceStatus.REFRESH) {
                    loading = true;
                    binding.loadMoreProgress.setVisibility(View.GONE);
                    showContent();
                } else if (status == ResourceStatus.LOADING_MORE) {
                    loading = true;
                    showContent();
                    binding.swipeRefresh.setRefreshing(false);
                    binding.loadMoreProgress.setVisibility(View.VISIBLE);
                } else if (status == ResourceStatus.SUCCESS) {
                    binding.loadMoreProgress.setVisibility(View.GONE);
                    showContent();
                    binding.swipeRefresh.setRefreshing(false);
                    songs.clear();
                    if (songse.songs != null && songse.songs.size() > 0) {
                        adapter.clearAdapters();
                        songs.addAll(songse.songs);
                        setupAdapter();
                    } else
                        showEmpty();

                    loading = false;
                } else if (status == ResourceStatus.SUCCESS_MORE) {
                    binding.loadMoreProgress.setVisibility(View.GONE);
                    showContent();
                    if (songse.songs != null && songse.songs.size() > 0) {
                        adapter.clearAdapters();
                        songs.addAll(songse.songs);
                        setupAdapter();
                    }
                    loading = false;
                } else if (status == ResourceStatus.ERROR) {
                    binding.loadMoreProgress.setVisibility(View.GONE);
                    binding.swipeRefresh.setRefreshing(false);
                    // The empty state appears only when nothing is loaded yet, so a failed next
                    // page keeps the songs already on screen.
                    if (songs.size() == 0)
                        showEmpty();
                    else
                        showContent();
                    loading = false;
                }
            }
        });
        // With no key, the app name is searched instead, which gives later retries and refreshes a
        // key as well. The toolbar title was already set from the original key above.
        if (searchKey == null || searchKey.isEmpty())
            searchKey = getString(R.string.app_name);
        viewModel.search(ResourceStatus.LOADING, searchKey);
    }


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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance.
        searchKey = getArguments().getString("Key_search");
    }
}
