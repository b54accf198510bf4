package app.ui.fragment;

import androidx.fragment.app.Fragment;

import com.garnelin.ringdevotionalnowring.R;

import ixbezo.bananaone.ui.widget.more.BannerWidget;

/**
 * The drawer's "Games" screen: the More apps screen's toolbar, titled "Games", over the game
 * categories, which BannerWidget shows in the content frame.
 */
public class GameFragment extends MoreAppsFragment {

    @Override
    protected int getTitle() {
        return R.string.nav_game;
    }

    @Override
    protected Fragment createContent() {
        // Makes a new fragment each call. The parent adds it only while the frame holds none.
        return new BannerWidget.BannerBuilder().build();
    }
}
