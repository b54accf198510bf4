package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.garnelin.ringdevotionalnowring.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the library screen layout: toolbar, tabs over their pages, and the empty state that asks
 * for storage access. Nothing is bound to variables.
 */
public class TabPagerBinding extends RootOnlyBinding {
    public final Toolbar toolbar;
    public final TabLayout tabs;
    public final ViewPager viewPager;
    public final View emptyLayout;
    public final View grantButton;

    public TabPagerBinding(DataBindingComponent bindingComponent, View root) {
        // The parent constructor runs first and clears the root tag. The views are then found by
        // id, and an id missing from the layout leaves its field null.
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        tabs = root.findViewById(R.id.tabs);
        viewPager = root.findViewById(R.id.viewpager);
        emptyLayout = root.findViewById(R.id.myLayoutEmpty);
        grantButton = root.findViewById(R.id.myButtonGrant);
    }
}
