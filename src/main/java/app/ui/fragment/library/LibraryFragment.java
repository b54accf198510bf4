/*
 * Hosts the library screen: a toolbar, a tab strip and a pager whose pages are the visible library
 * categories, or an empty state when storage access is missing. onCreateView wires the grant
 * button and checks the permission, and it builds the pager only when access is granted.
 * setEmptyState switches between the two sets of views, and setupViewPager fills the pager. The
 * refresh methods walk the child fragments to redraw or reload them.
 */
package app.ui.fragment.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.CategoryInfo;
import com.garnelin.ringdevotionalnowring.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.Callback;
import app.support.PlaybackHelper;
import app.ui.binding.TabPagerBinding;
import app.ui.library.list.AlbumListFragment;
import app.ui.library.list.ArtistListFragment;
import app.ui.library.list.GenreListFragment;
import app.ui.library.list.SongListFragment;

/**
 * The device's music in tabs, one a shown library category; without storage access an empty state
 * asks for it instead.
 */
public class LibraryFragment extends Fragment {

    /**
     * Valid only between onCreateView and onDestroyView, so the public methods need the view to
     * exist.
     */
    private TabPagerBinding binding;
    private MainActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is done once here, so the fragment must be hosted by MainActivity or this line
        // throws.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_library, container, false);
        binding.toolbar.setTitle(R.string.nav_library);
        binding.toolbar.setNavigationIcon(R.drawable.menu);
        // Lets the fragment take part in the options menu of the toolbar, which is set as the
        // action bar on the next line.
        setHasOptionsMenu(true);
        activity.setSupportActionBar(binding.toolbar);
        binding.grantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request goes through the activity; this fragment does not switch to the tabs
                // on its own.
                activity.requestStoragePermission();
            }
        });
        // Without access the pager never gets an adapter, so the tabs stay empty as well as
        // hidden.
        boolean granted = activity.hasStoragePermission();
        setEmptyState(granted);
        if (granted) {
            setupViewPager();
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    /**
     * false shows the empty state that asks for storage access; true shows the tabs.
     */
    public void setEmptyState(boolean granted) {
        // The empty layout is always the opposite of the tabs and the pager. For example, false
        // shows the empty layout and hides both the tabs and the pager.
        binding.emptyLayout.setVisibility(granted ? View.GONE : View.VISIBLE);
        binding.tabs.setVisibility(granted ? View.VISIBLE : View.GONE);
        binding.viewPager.setVisibility(granted ? View.VISIBLE : View.GONE);
    }

    public void setupViewPager() {
        final List<CategoryInfo> categories = new ArrayList<>();
        // Hidden categories are dropped first, so positions count only the visible ones. For
        // example, with Songs hidden and Albums and Artists visible, position 0 is Albums.
        for (CategoryInfo category : PlaybackHelper.getInstance(activity).getLibraryCategories()) {
            if (category.visible) {
                categories.add(category);
            }
        }
        // The child fragment manager keeps the pages' lifecycle inside this fragment. The behavior
        // flag resumes only the current page, and the pages off screen are held at started.
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Any type other than albums, artists or genres falls back to the song list.
                // getPageTitle uses the same mapping, so each tab's title matches its page.
                switch (categories.get(position).type) {
                    case ALBUMS:
                        return new AlbumListFragment();
                    case ARTISTS:
                        return new ArtistListFragment();
                    case GENRES:
                        return new GenreListFragment();
                    default:
                        return new SongListFragment();
                }
            }

            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (categories.get(position).type) {
                    case ALBUMS:
                        return getString(R.string.albums);
                    case ARTISTS:
                        return getString(R.string.artists);
                    case GENRES:
                        return getString(R.string.genres);
                    default:
                        return getString(R.string.songs);
                }
            }
        });
        // Links the tabs to the pager, so the tabs take their titles from getPageTitle and follow
        // page swipes.
        binding.tabs.setupWithViewPager(binding.viewPager);
    }

    /**
     * Redraws the song list, whose rows mark the playing song.
     */
    public void refreshFirstTab() {
        // Only pages the pager has already created are reached; a page that was never shown is
        // skipped.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof SongListFragment) {
                ((SongListFragment) fragment).notifyAdapterChanged();
            }
        }
    }

    /**
     * Reloads every tab, e.g. after songs were deleted.
     */
    public void refreshAllTabs() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // Each page that implements Callback reloads through onComplete; other pages are left
            // as they are.
            if (fragment instanceof Callback) {
                ((Callback) fragment).onComplete();
            }
        }
    }
}
