/*
 * Underlies the library list screens. onCreate caches the MainActivity host and its App,
 * onCreateView inflates the recycler layout and runs setupViews, and onDestroyView unbinds.
 * Because it implements Callback, onComplete reloads data through loadData, which subclasses
 * override.
 */
package app.ui.library.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.ui.activity.MainActivity;
import app.ui.binding.TextRecyclerBinding;
import app.callbacks.Callback;

public class BaseFragment extends Fragment implements Callback
{
    protected TextRecyclerBinding binding;
    protected MainActivity activity;
    protected App app;

    protected void setupViews() {
        // Starts with visible false; subclasses call super first and then set it from their own
        // data.
        binding.setVisible(false);
    }

    protected void loadData(){}

    @Override
    public void onComplete() {
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        // Requires the Application to be App; subclasses read screenSize from it.
        app = (App) activity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recycleview, container, false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }
}
