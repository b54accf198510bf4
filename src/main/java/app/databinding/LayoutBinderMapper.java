/*
 * Picks the data binding class for an inflated layout and answers the reverse lookups the data
 * binding library asks of a mapper. Two static tables carry the mapping: layoutTags turns a
 * root-view tag string into a layout resource id for getLayoutId, and layoutIds turns a resource
 * id into a case number 1 to 27 for the switch in getDataBinder. getDataBinder checks that the
 * view's tag is the exact "layout/<name>_0" string for that layout before it builds the binding.
 * collectDependencies adds two more mappers for layouts outside these tables, and BrLookup gives
 * property names for convertBrIdToString. A new layout needs a tag entry, a case number and a
 * matching switch case.
 */
package app.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.ui.binding.LoadingListBindingImpl;
import app.ui.binding.ProgressLoadingBindingImpl;
import app.ui.binding.AudioCutterBindingImpl;
import app.ui.binding.ContentFrameBindingImpl;
import app.ui.binding.HomeDrawerBindingImpl;
import app.ui.binding.PlayerBindingImpl;
import app.ui.binding.ToolbarRecyclerBinding;
import app.ui.binding.TextRecyclerLayoutBinding;
import app.ui.binding.ButtonProgressLayoutBinding;
import app.ui.binding.SlidingPanelMainBinding;
import app.ui.binding.AppBarRefreshLayoutBinding;
import app.ui.binding.RingtoneDialogBinding;
import app.ui.binding.ViewStubFrameBinding;
import app.ui.binding.TrackInfoBinding;
import app.ui.binding.IconTitleLayoutBinding;
import app.ui.binding.EditNameLayoutBinding;
import app.ui.binding.AdsLayoutHolderBinding;
import app.ui.binding.TimerBinding;
import app.ui.binding.ThumbnailBinding;
import app.ui.binding.RecyclerScreenBinding;
import app.ui.binding.ErrorPanelBinding;
import app.ui.binding.FramePanelBinding;
import app.ui.binding.MusicPlayerBinding;
import app.ui.binding.SwipeListBinding;
import app.ui.binding.PlayerPanelBinding;
import app.ui.binding.TabPagerBinding;
import app.ui.binding.WebViewBinding;

import com.garnelin.ringdevotionalnowring.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import shared.ui.databinding.SharedBinderMapper;

/**
 * Layouts missing from its tables get null or 0 back rather than an exception, so a caller can go
 * on to the mappers from collectDependencies.
 */
public class LayoutBinderMapper extends DataBinderMapper {
    /**
     * Kept in a nested holder so that, under Java's class initialisation rules, the map is built
     * only on the first getLayoutId call and not when the outer class loads.
     */
    private static class LayoutIdLookup {
        /**
         * The capacity of 27 equals the number of entries below. Keys are the tag strings that
         * each layout's root view carries, and values are layout resource ids.
         */
        static final HashMap<String, Integer> layoutTags = new HashMap<>(27);

        static {
            // Every key is "layout/" plus the resource name plus "_0", which is the same string
            // getDataBinder compares with view.getTag(). Renaming a layout therefore means
            // changing both places.
            layoutTags.put("layout/activity_editor_0", R.layout.activity_editor);
            layoutTags.put("layout/activity_home_0", R.layout.activity_home);
            layoutTags.put("layout/activity_queue_0", R.layout.activity_queue);
            layoutTags.put("layout/activity_splash_0", R.layout.activity_splash);
            layoutTags.put("layout/content_home_0", R.layout.content_home);
            layoutTags.put("layout/dialog_after_save_action_0", R.layout.dialog_after_save_action);
            layoutTags.put("layout/dialog_file_details_0", R.layout.dialog_file_details);
            layoutTags.put("layout/dialog_file_save_0", R.layout.dialog_file_save);
            layoutTags.put("layout/dialog_timer_0", R.layout.dialog_timer);
            layoutTags.put("layout/fragment_detail_0", R.layout.fragment_detail);
            layoutTags.put("layout/fragment_game_0", R.layout.fragment_game);
            layoutTags.put("layout/fragment_home_0", R.layout.fragment_home);
            layoutTags.put("layout/fragment_library_0", R.layout.fragment_library);
            layoutTags.put("layout/fragment_live_song_0", R.layout.fragment_live_song);
            layoutTags.put("layout/fragment_more_apps_0", R.layout.fragment_more_apps);
            layoutTags.put("layout/fragment_music_player_0", R.layout.fragment_music_player);
            layoutTags.put("layout/fragment_recycleview_0", R.layout.fragment_recycleview);
            layoutTags.put("layout/fragment_search_live_song_0", R.layout.fragment_search_live_song);
            layoutTags.put("layout/fragment_view_stub_0", R.layout.fragment_view_stub);
            layoutTags.put("layout/item_action_dialog_0", R.layout.item_action_dialog);
            layoutTags.put("layout/item_category_header_0", R.layout.item_category_header);
            layoutTags.put("layout/layout_disk_0", R.layout.layout_disk);
            layoutTags.put("layout/layout_lost_connection_0", R.layout.layout_lost_connection);
            layoutTags.put("layout/layout_slidepanel_content_0", R.layout.layout_slidepanel_content);
            layoutTags.put("layout/layout_small_music_player_panel_0", R.layout.layout_small_music_player_panel);
            layoutTags.put("layout/layout_webview_0", R.layout.layout_webview);
            layoutTags.put("layout/loading_data_layout_0", R.layout.loading_data_layout);
        }
    }

    // Maps each layout resource to its case in getDataBinder
    private static final SparseIntArray layoutIds = new SparseIntArray(27);

    static {
        // Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
        // getDataBinder reads 0 as "not this module's layout". For example, R.layout.activity_home
        // maps to 2, and case 2 builds a HomeDrawerBindingImpl.
        layoutIds.put(R.layout.activity_editor, 1);
        layoutIds.put(R.layout.activity_home, 2);
        layoutIds.put(R.layout.activity_queue, 3);
        layoutIds.put(R.layout.activity_splash, 4);
        layoutIds.put(R.layout.content_home, 5);
        layoutIds.put(R.layout.dialog_after_save_action, 6);
        layoutIds.put(R.layout.dialog_file_details, 7);
        layoutIds.put(R.layout.dialog_file_save, 8);
        layoutIds.put(R.layout.dialog_timer, 9);
        layoutIds.put(R.layout.fragment_detail, 10);
        layoutIds.put(R.layout.fragment_game, 11);
        layoutIds.put(R.layout.fragment_home, 12);
        layoutIds.put(R.layout.fragment_library, 13);
        layoutIds.put(R.layout.fragment_live_song, 14);
        layoutIds.put(R.layout.fragment_more_apps, 15);
        layoutIds.put(R.layout.fragment_music_player, 16);
        layoutIds.put(R.layout.fragment_recycleview, 17);
        layoutIds.put(R.layout.fragment_search_live_song, 18);
        layoutIds.put(R.layout.fragment_view_stub, 19);
        layoutIds.put(R.layout.item_action_dialog, 20);
        layoutIds.put(R.layout.item_category_header, 21);
        layoutIds.put(R.layout.layout_disk, 22);
        layoutIds.put(R.layout.layout_lost_connection, 23);
        layoutIds.put(R.layout.layout_slidepanel_content, 24);
        layoutIds.put(R.layout.layout_small_music_player_panel, 25);
        layoutIds.put(R.layout.layout_webview, 26);
        layoutIds.put(R.layout.loading_data_layout, 27);
    }

    /**
     * Returns the base-adapters mapper and SharedBinderMapper, so layouts unknown here can be
     * resolved by those two.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new SharedBinderMapper());
        return arrayList;
    }

    /**
     * Resolves in three steps: resource id to case number, then a check of the root tag, then a
     * new binding bound to the given component and view. Unknown layouts give null. Known layouts
     * with a missing or wrong tag throw instead of building a binding on the wrong view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        Object tag;
        // A layout absent from layoutIds gives 0 here.
        int id = layoutIds.get(layoutId);
        if (id <= 0) {
            return null;
        }
        // The tag is read only after the layout is known to be this module's, so foreign layouts
        // never reach the tag check.
        tag = view.getTag();
        if (tag == null) {
            // A view with no tag cannot be checked against the expected string, so it is rejected
            // outright.
            throw new RuntimeException("view must have a tag");
        } else {
            // Each case accepts exactly one tag. For example, a view of activity_queue whose tag
            // is "layout/activity_home_0" reaches case 3, fails the equals check, and throws with
            // a message naming activity_queue and the received tag.
            switch (id) {
                case 1:
                    // The binding class names do not follow the layout names. This switch is the
                    // only place where each layout is paired with its class, so keep it in step
                    // with both tables.
                    if ("layout/activity_editor_0".equals(tag)) {
                        return new AudioCutterBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_editor is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_home_0".equals(tag)) {
                        return new HomeDrawerBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
                case 3:
                    if ("layout/activity_queue_0".equals(tag)) {
                        return new ToolbarRecyclerBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_queue is invalid. Received: " + tag);
                case 4:
                    if ("layout/activity_splash_0".equals(tag)) {
                        return new ButtonProgressLayoutBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                case 5:
                    if ("layout/content_home_0".equals(tag)) {
                        return new SlidingPanelMainBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for content_home is invalid. Received: " + tag);
                case 6:
                    if ("layout/dialog_after_save_action_0".equals(tag)) {
                        return new RingtoneDialogBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_after_save_action is invalid. Received: " + tag);
                case 7:
                    if ("layout/dialog_file_details_0".equals(tag)) {
                        return new TrackInfoBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_file_details is invalid. Received: " + tag);
                case 8:
                    if ("layout/dialog_file_save_0".equals(tag)) {
                        return new EditNameLayoutBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_file_save is invalid. Received: " + tag);
                case 9:
                    if ("layout/dialog_timer_0".equals(tag)) {
                        return new TimerBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_timer is invalid. Received: " + tag);
                case 10:
                    if ("layout/fragment_detail_0".equals(tag)) {
                        return new RecyclerScreenBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_detail is invalid. Received: " + tag);
                case 11:
                    if ("layout/fragment_game_0".equals(tag)) {
                        return new FramePanelBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_game is invalid. Received: " + tag);
                case 12:
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new SwipeListBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                case 13:
                    if ("layout/fragment_library_0".equals(tag)) {
                        return new TabPagerBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_library is invalid. Received: " + tag);
                case 14:
                    if ("layout/fragment_live_song_0".equals(tag)) {
                        // Some layouts get an Impl class and others get a plain binding class. The
                        // switch simply constructs whatever class is listed for each case.
                        return new LoadingListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_live_song is invalid. Received: " + tag);
                case 15:
                    if ("layout/fragment_more_apps_0".equals(tag)) {
                        return new ContentFrameBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_more_apps is invalid. Received: " + tag);
                case 16:
                    if ("layout/fragment_music_player_0".equals(tag)) {
                        return new PlayerBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_music_player is invalid. Received: " + tag);
                case 17:
                    if ("layout/fragment_recycleview_0".equals(tag)) {
                        return new TextRecyclerLayoutBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_recycleview is invalid. Received: " + tag);
                case 18:
                    if ("layout/fragment_search_live_song_0".equals(tag)) {
                        return new AppBarRefreshLayoutBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search_live_song is invalid. Received: " + tag);
                case 19:
                    if ("layout/fragment_view_stub_0".equals(tag)) {
                        return new ViewStubFrameBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_view_stub is invalid. Received: " + tag);
                case 20:
                    if ("layout/item_action_dialog_0".equals(tag)) {
                        return new IconTitleLayoutBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_action_dialog is invalid. Received: " + tag);
                case 21:
                    if ("layout/item_category_header_0".equals(tag)) {
                        return new AdsLayoutHolderBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_category_header is invalid. Received: " + tag);
                case 22:
                    if ("layout/layout_disk_0".equals(tag)) {
                        return new ThumbnailBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_disk is invalid. Received: " + tag);
                case 23:
                    if ("layout/layout_lost_connection_0".equals(tag)) {
                        return new ErrorPanelBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_lost_connection is invalid. Received: " + tag);
                case 24:
                    if ("layout/layout_slidepanel_content_0".equals(tag)) {
                        return new MusicPlayerBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_slidepanel_content is invalid. Received: " + tag);
                case 25:
                    if ("layout/layout_small_music_player_panel_0".equals(tag)) {
                        return new PlayerPanelBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_small_music_player_panel is invalid. Received: " + tag);
                case 26:
                    if ("layout/layout_webview_0".equals(tag)) {
                        return new WebViewBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_webview is invalid. Received: " + tag);
                case 27:
                    if ("layout/loading_data_layout_0".equals(tag)) {
                        return new ProgressLoadingBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for loading_data_layout is invalid. Received: " + tag);
                // layoutIds only holds values 1 to 27 and each has a case, so this branch is
                // reached only if a number is added to the table without a case.
                default:
                    return null;
            }
        }
    }

    /**
     * The multi-root variant never builds a binding. It returns null, or throws when the layout is
     * known but the first view has no tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        Object obj = null;
        // obj becomes non-null only when views is non-empty, the layout is in layoutIds, and
        // views[0] has no tag. That is the single path to the exception below. For example, a null
        // array or an unknown layout id returns null.
        if (!(views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null)) {
            obj = 1;
        }
        if (obj == null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Maps a root-view tag back to its layout resource id. A null tag or a tag not in layoutTags
     * gives 0, which is the same "not found" value that layoutIds uses.
     */
    @Override
    public int getLayoutId(String tag) {
        int i = 0;
        if (tag == null) {
            return 0;
        }
        // The first call here triggers LayoutIdLookup's static initialiser.
        Integer num = LayoutIdLookup.layoutTags.get(tag);
        if (num != null) {
            i = num.intValue();
        }
        return i;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only used to name a property in messages; an unknown id gives null.
        return BrLookup.names.get(id);
    }

    /**
     * Holder class, so the names array is built on the first convertBrIdToString call.
     */
    private static class BrLookup {
        /**
         * The property ids that the bindings pass to notifyPropertyChanged; 0 stands for all of
         * them.
         */
        static final SparseArray<String> names = new SparseArray<>(5);

        static {
            // Ids 0 to 4 are contiguous. Any other id gives null from SparseArray.get.
            names.put(0, "_all");
            names.put(1, "showEmpty");
            names.put(2, "showLoading");
            names.put(3, "visible");
            names.put(4, "buffering");
        }
    }
}
