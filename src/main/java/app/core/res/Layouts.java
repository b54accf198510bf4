/*
 * Re-exports twelve R.layout ids under this package; each field holds the value of the R.layout
 * field with the same name, read when this class is initialized, so code here can inflate layouts
 * without naming the app's R class.
 */
package app.core.res;

import com.garnelin.ringdevotionalnowring.R;

/**
 * The app's layout resources under the names that this package's screens use.
 */
public final class Layouts {
    public static final int activity_utilize = R.layout.activity_utilize;
    public static final int fragment_full_html = R.layout.fragment_full_html;
    public static final int fragment_slider = R.layout.fragment_slider;
    public static final int fragment_style_4_1 = R.layout.fragment_style_4_1;
    public static final int fragment_style_4_2 = R.layout.fragment_style_4_2;
    public static final int item_game_category_white = R.layout.item_game_category_white;
    public static final int item_dude_page = R.layout.item_dude_page;
    public static final int item_more_header_small = R.layout.item_more_header_small;
    /**
     * The dark and light variants are two separate layouts, so a change made to one does not reach
     * the other.
     */
    public static final int layout_find_more_app_dark = R.layout.layout_find_more_app_dark;
    public static final int layout_find_more_app_light = R.layout.layout_find_more_app_light;
    public static final int layout_gift_anim = R.layout.layout_gift_anim;
    public static final int loading_custom_data_layout = R.layout.loading_custom_data_layout;
}
