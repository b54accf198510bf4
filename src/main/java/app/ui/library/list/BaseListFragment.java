package app.ui.library.list;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.garnelin.ringdevotionalnowring.R;
import app.ui.adapter.SongAdapter2;
import app.music.viewmodel.LibraryViewModel;

import e.a.a.a.c_2;

/**
 * Shared grid setup for the library lists: span count, span lookup and the combined adapter.
 */
public class BaseListFragment extends BaseFragment
{
    protected LibraryViewModel viewModel;
    protected GridLayoutManager layoutManager;
    protected int spanCount;
    protected c_2 adapter;

    @Override
    public void m0(Bundle savedInstanceState) {
        super.m0(savedInstanceState);
        // Column count: screen width over item width (both in dp), at least 2
        int singleAlbumWidth = (int) (J().getDimension(R.dimen._120sdp) / J().getDisplayMetrics().density);
        int screenWidth = app.screenWidth;
        if (screenWidth / singleAlbumWidth < 2)
            spanCount = 2;
        else
            spanCount = screenWidth / singleAlbumWidth;
        layoutManager = new GridLayoutManager(activity,  spanCount);
        layoutManager.i3(new GridLayoutManager.c_2() {
            @Override
            public int f(int position) {
                // Type-0 rows from other sections span the full width; every other row takes one
                // cell.
                if (adapter.p(position) == 0) {
                    // Type-0 views fill the whole row, except in song sections
                    if (adapter.o(position) instanceof SongAdapter2)
                        return 1;

                    return spanCount;
                } else
                    return 1;
            }
        });
        // Created here, before views are inflated, because subclasses add their section adapter to
        // it in setupViews.
        adapter = new c_2();
    }
}
