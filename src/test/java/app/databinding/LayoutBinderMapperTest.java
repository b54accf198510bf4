/*
 * Inflates each layout of the app through data binding, the same way the screens do. It checks
 * that the generated binding class is the expected one, that every public field of the binding is
 * filled, and that the root view can be measured and laid out. The inflater wraps the application
 * in AppTheme so that attributes taken from the theme resolve during inflation. A second test
 * drives the visible variable on two bindings and reads the visibility it gives each view.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.ui.binding.*;

/** The app's layouts, reached through DataBindingUtil and the mapper, as the screens open them. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBinderMapperTest {
    /**
     * Without the theme wrapper, inflation of any view that reads theme attributes would fail
     * under the plain application context.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void everyLayoutBindsWithItsViews() throws Exception {
        // Each row pairs a layout resource with the binding class that data binding must create
        // for it. The first element of a row is cast to Integer further down.
        Object[][] layouts = {
                {R.layout.activity_editor, AudioCutterBindingImpl.class},
                {R.layout.activity_home, HomeDrawerBindingImpl.class},
                {R.layout.activity_queue, ToolbarRecyclerBinding.class},
                {R.layout.activity_splash, ButtonProgressLayoutBinding.class},
                {R.layout.content_home, SlidingPanelMainBinding.class},
                {R.layout.dialog_after_save_action, RingtoneDialogBinding.class},
                {R.layout.dialog_file_details, TrackInfoBinding.class},
                {R.layout.dialog_file_save, EditNameLayoutBinding.class},
                {R.layout.dialog_timer, TimerBinding.class},
                {R.layout.fragment_detail, RecyclerScreenBinding.class},
                {R.layout.fragment_game, FramePanelBinding.class},
                {R.layout.fragment_home, SwipeListBinding.class},
                {R.layout.fragment_library, TabPagerBinding.class},
                {R.layout.fragment_live_song, LoadingListBindingImpl.class},
                {R.layout.fragment_more_apps, ContentFrameBindingImpl.class},
                {R.layout.fragment_music_player, PlayerBindingImpl.class},
                {R.layout.fragment_recycleview, TextRecyclerLayoutBinding.class},
                {R.layout.fragment_search_live_song, AppBarRefreshLayoutBinding.class},
                {R.layout.fragment_view_stub, ViewStubFrameBinding.class},
                {R.layout.item_action_dialog, IconTitleLayoutBinding.class},
                {R.layout.item_category_header, AdsLayoutHolderBinding.class},
                {R.layout.layout_disk, ThumbnailBinding.class},
                {R.layout.layout_lost_connection, ErrorPanelBinding.class},
                {R.layout.layout_slidepanel_content, MusicPlayerBinding.class},
                {R.layout.layout_small_music_player_panel, PlayerPanelBinding.class},
                {R.layout.layout_webview, WebViewBinding.class},
                {R.layout.loading_data_layout, ProgressLoadingBindingImpl.class},
        };
        // An EXACTLY spec of 800 pixels, used for both width and height. It gives every root the
        // same fixed size, so the measure pass runs the same way whatever the layout asks for.
        int exactly = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        for (Object[] layout : layouts) {
            int layoutId = (Integer) layout[0];
            // The resource entry name prefixes each assertion message, so a failure names the
            // layout that caused it.
            String name = inflater.getContext().getResources().getResourceEntryName(layoutId);
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, null, false);
            assertEquals(name, layout[1], binding.getClass());
            // every view and included binding that a screen reads is in its slot
            for (Field field : binding.getClass().getFields()) {
                // Every public field must be non-null, which covers both view references and the
                // bindings of included layouts.
                assertNotNull(name + "." + field.getName(), field.get(binding));
            }
            // Applies the pending expressions before measuring, so the layout pass runs with the
            // views in their bound state.
            binding.executePendingBindings();
            binding.getRoot().measure(exactly, exactly);
            // Measuring and laying out the root makes any fault in the view tree surface here
            // instead of on a screen.
            binding.getRoot().layout(0, 0, 800, 800);
            // a view inflated plainly is bound by its root tag, as the player's view stub is
            assertEquals(name, layout[1], DataBindingUtil.bind(inflater.inflate(layoutId, null, false)).getClass());
        }
    }

    @Test
    public void visibleFlagsShowAndHideTheirViews() {
        // The splash layout has a progress bar and a retry button, and its visible variable shows
        // exactly one of them.
        ButtonProgressBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_splash, null, false);
        assertEquals(R.id.myButtonRetry, binding.button.getId());

        // visible = true shows the progress bar and hides the button.
        binding.setVisible(true);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.progressBar.getVisibility());
        assertEquals(View.GONE, binding.button.getVisibility());

        // visible = false turns both views the other way round.
        binding.setVisible(false);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.progressBar.getVisibility());
        assertEquals(View.VISIBLE, binding.button.getVisibility());

        AppBarRefreshLayoutBinding list = DataBindingUtil.inflate(inflater, R.layout.fragment_search_live_song, null, false);
        // Before visible is ever set, the content layout starts out GONE. It becomes VISIBLE only
        // once the flag is true and the binding has been executed.
        list.executePendingBindings();
        assertEquals(View.GONE, list.contentLayout.getVisibility());
        list.setVisible(true);
        list.executePendingBindings();
        assertEquals(View.VISIBLE, list.contentLayout.getVisibility());
    }
}
