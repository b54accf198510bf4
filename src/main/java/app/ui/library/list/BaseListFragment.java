package app.ui.library.list;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.garnelin.ringdevotionalnowring.R;
import app.ui.adapter.SongAdapter2;
import app.music.viewmodel.LibraryViewModel;

import lib.recycler.adapter.merge.CompositeAdapter;

/**
 * Shared grid setup for the library lists: span count, span lookup and the combined adapter.
 */
public class BaseListFragment extends BaseFragment
{
    protected LibraryViewModel viewModel;
    protected GridLayoutManager layoutManager;
    protected int spanCount;
    protected CompositeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Column count: screen width over item width (both in dp), at least 2
        int singleAlbumWidth = (int) (getResources().getDimension(R.dimen._120sdp) / getResources().getDisplayMetrics().density);
        int screenWidth = app.screenSize;
        if (screenWidth / singleAlbumWidth < 2)
            spanCount = 2;
        else
            spanCount = screenWidth / singleAlbumWidth;
        layoutManager = new GridLayoutManager(activity,  spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type-0 rows from other sections span the full width; every other row takes one
                // cell.
                if (adapter.getAdapterItemViewType(position) == CompositeAdapter.TYPE_HEADER) {
                    // Type-0 views fill the whole row, except in song sections
                    if (adapter.getAdapterForPosition(position) instanceof SongAdapter2)
                        return 1;

                    return spanCount;
                } else
                    return 1;
            }
        });
        // Created here, before views are inflated, because subclasses add their section adapter to
        // it in setupViews.
        adapter = new CompositeAdapter();
    }

    @Override
    public void onDestroyView() {
        // The adapter and the layout manager outlive the view: the next view's setupViews adds its
        // section again and hands the layout manager to its own list.
        adapter.clearAdapters();
        binding.recyclerView.setLayoutManager(null);
        super.onDestroyView();
    }
}
