package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.ui.binding.ContentFrameBinding;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.ui.activity.MainActivity;
import com.kabouzeid.appthemehelper.ThemeStore;

import ixbezo.bananaone.ui.widget.more.MoreFragment;

/**
 * The drawer's "More apps" screen: a toolbar over the app list, which MoreFragment shows in the
 * content frame.
 */
public class MoreAppsFragment extends Fragment {

    private ContentFrameBinding binding;

    private void setupToolbar() {
        // getActivity is cast to MainActivity below, so hosting this elsewhere throws
        // ClassCastException.
        int primaryColor = ThemeStore.primaryColor(getActivity());
        binding.appBar.setBackgroundColor(primaryColor);
        binding.toolbar.setBackgroundColor(primaryColor);
        binding.toolbar.setNavigationIcon(R.drawable.menu);
        // getTitle is overridable, so a subclass retitles the toolbar without changing this
        // method.
        binding.toolbar.setTitle(getTitle());
        ((MainActivity) getActivity()).setSupportActionBar(binding.toolbar);
    }

    /** The toolbar's title. */
    protected int getTitle() {
        return R.string.nav_more_app;
    }

    /** The list that the content frame shows. */
    protected Fragment createContent() {
        return new MoreFragment.Builder().build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_more_apps, container, false);
        // Runs for every new view, so the fresh toolbar becomes the action bar each time.
        setupToolbar();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The frame's id is the activity's container id too, so the list goes through the child
        // fragment manager, which looks it up in this screen's views.
        if (getChildFragmentManager().findFragmentById(R.id.content) == null) {
            // Adding only when the frame is empty keeps a list restored from saved state from
            // being added a second time.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.content, createContent())
                    .commit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding of the view being destroyed.
        binding.unbind();
    }
}
