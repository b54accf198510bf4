package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.garnelin.ringdevotionalnowring.R;

import ixbezo.bananaone.ui.widget.more.BannerWidget;

/**
 * The drawer's "Games" screen: a frame in which BannerWidget shows the game categories.
 */
public class GameFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_game, container, false).getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.content) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.content, new BannerWidget.BannerBuilder().build())
                    .commit();
        }
    }
}
