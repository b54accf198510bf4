/*
 * Paged song list built on BaseSongFragment, which supplies binding, adapter, layoutManager,
 * songs, viewModel and the loading flag. setupViews registers scroll, retry and refresh listeners,
 * observes the view model's collection state and requests the first page. The observer replaces
 * the list on SUCCESS and appends on SUCCESS_MORE, rebuilding the song adapter each time. It also
 * stores the page and page count the resource reports. A scroll listener asks for another page
 * near the end of the list while no load is running.
 */
package app.ui.home;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.view.ItemClickListener;
import app.result.ResourceStatus;
import app.result.SongsResource;
import app.support.AppConfig;
import app.ui.adapter.SongAdapter2;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.ArrayList;
import java.util.List;

public class LiveSongsFragment extends BaseSongFragment implements SongAdapter2.HeaderActionListener {

    public static LiveSongsFragment newInstance() {
        return new LiveSongsFragment();
    }

    private Observer<SongsResource> songsObserver;

    /**
     * page is passed straight to loadPagedSongs. The scroll listener only requests more while page
     * <= pageCount.
     */
    private int page, pageCount;

    /**
     * A tap on a row plays a one-song list holding only the tapped song, then redraws every row. A
     * tap on the option icon opens the song menu for that song.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (view.getId()) {
                case R.id.root:
                    List<Song> data = new ArrayList<Song>();
                    data.add(songs.get(position));
                    activity.playSongs(0, data);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.option_img:
                    activity.showSongMenu(view, songs.get(position));
                    break;
            }
        }
    };

    /**
     * Builds a new SongAdapter2 over the shared songs list. Callers clear the composite adapter
     * first, so only one song adapter sits inside it. The header's play and shuffle buttons come
     * back through onHeaderAction.
     */
    private void setupAdapter(){
        SongAdapter2 songAdapter = new SongAdapter2(activity, false, R.layout.item_song_header, songs, itemClickListener);
        songAdapter.setHeaderListener(this);
        adapter.addAdapter(songAdapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                // Reads the item count and the first visible position from the layout manager on each
                // scroll event. These values feed the load-more check below.
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // request the next page once the scroll position nears the end of the list
                if (totalItemCount - visibleItemCount <= (firstVisibleItem + loadThreshold) && songs.size() >= AppConfig.defaultLimit)
                    if (page <= pageCount)
                        if (!loading) {
                            // All three guards must hold. First, the end of the list must be
                            // within reach: with 40 items, 8 visible and first visible position
                            // 28, the check 32 <= 28 + loadThreshold passes once loadThreshold is
                            // at least 4. Second, the list must hold at least a full default page.
                            // Third, page must not exceed pageCount and no load may be running.
                            viewModel.loadPagedSongs(page, ResourceStatus.LOADING_MORE);
                        }
            }
        });
        // The adapter and layout manager are attached after super.setupViews.
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Retry resets both counters to 1 and reloads from the first page.
        binding.loadingLayout.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                pageCount = 1;
                viewModel.loadPagedSongs(page, ResourceStatus.LOADING);
            }
        });
        binding.loadingLayout.setOnNextOptionLitener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showLibraryFragment();
            }
        });
        // Refresh hides the spinner, resets to page one and requests REFRESH; an exception shows
        // the empty state.
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    showContent();
                    binding.swipeRefresh.setRefreshing(false);
                    page = 1;
                    pageCount = 1;
                    viewModel.loadPagedSongs(page, ResourceStatus.REFRESH);
                } catch (Exception e){
                    e.printStackTrace();
                    showEmpty();
                }
            }
        });

        binding.swipeRefresh.setEnabled(true);
        binding.swipeRefresh.setRefreshing(false);

        songsObserver = new Observer<SongsResource>() {
            @Override
            public void onChanged(SongsResource resource) {
                // LOADING, REFRESH and LOADING_MORE all set loading, which stops scroll requests
                // until SUCCESS, SUCCESS_MORE or ERROR clears it.
                if(resource.status == ResourceStatus.LOADING){
                    loading = true;
                    binding.loadMoreProgress.setVisibility(View.GONE);
                    showLoading();
                    binding.swipeRefresh.setRefreshing(false);
                } else if (resource.status == ResourceStatus.REFRESH){
                    // Refresh keeps the current rows visible and does not touch the swipe spinner.
                    loading = true;
                    binding.loadMoreProgress.setVisibility(View.GONE);
                    showContent();
                } else if (resource.status == ResourceStatus.LOADING_MORE) {
                    // Load-more keeps the rows and shows the bottom progress bar instead of the
                    // swipe spinner.
                    loading = true;
                    showContent();
                    binding.swipeRefresh.setRefreshing(false);
                    binding.loadMoreProgress.setVisibility(View.VISIBLE);
                } else if (resource.status == ResourceStatus.SUCCESS) {
                    binding.loadMoreProgress.setVisibility(View.GONE);
                    showContent();
                    binding.swipeRefresh.setRefreshing(false);
                    // Both counters take the values the resource reports; pageSize is used as the
                    // page count.
                    page = resource.page;
                    pageCount = resource.pageSize;
                    // SUCCESS replaces the list. songs is cleared before the check, so an empty
                    // result shows the empty state with no songs held.
                    songs.clear();
                    if (resource.songs != null && resource.songs.size() > 0) {
                        adapter.clearAdapters();
                        songs.addAll(resource.songs);

                        setupAdapter();
                    } else {
                        showEmpty();
                    }
                    loading = false;
                } else if(resource.status == ResourceStatus.SUCCESS_MORE){
                    binding.loadMoreProgress.setVisibility(View.GONE);
                    showContent();
                    page = resource.page;
                    pageCount = resource.pageSize;
                    // SUCCESS_MORE appends. An empty page leaves songs and the adapter unchanged
                    // but still clears loading.
                    if (resource.songs != null && resource.songs.size() > 0) {
                        adapter.clearAdapters();
                        songs.addAll(resource.songs);

                        setupAdapter();
                    }
                    loading = false;
                } else if (resource.status == ResourceStatus.ERROR){
                    binding.loadMoreProgress.setVisibility(View.GONE);
                    binding.swipeRefresh.setRefreshing(false);
                    // The empty state is shown only when nothing has loaded; otherwise the rows
                    // already shown stay visible.
                    if(songs.size() == 0){
                        showEmpty();
                    } else {
                        showContent();
                    }
                    loading = false;
                }
            }
        };
        // Tied to this fragment's lifecycle, so updates stop once it is destroyed.
        viewModel.getCollectionState().observe(this, songsObserver);
        binding.loadMoreProgress.setVisibility(View.GONE);
        showLoading();
        // The first load uses the page value that onCreate reset to 1.
        viewModel.loadPagedSongs(page, ResourceStatus.LOADING);
        setToolbarTitle(getString(R.string.app_name));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears existing items, so only this fragment's menu appears.
        menu.clear();
        inflater.inflate(R.menu.menu_live, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                activity.shareApp();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHeaderAction(int id) {
        // Play starts the whole list at index 0; shuffle hands the whole list to the activity.
        switch (id) {
            case R.id.myButtonPlay:
                activity.playSongs(0, songs);
                break;
            case R.id.myButtonShuffle:
                activity.shuffleSongs(songs);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Starting both at 1 lets the scroll guard page <= pageCount pass until the first response
        // supplies real values.
        page = 1;
        pageCount = 1;
    }
}
