/*
 * Wraps a drawer screen whose main content is a nested SlidingPanelBinding, next to the drawer and
 * navigation views. The constructor stores the nested binding and registers it as contained, so it
 * is tied to this parent binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public abstract class HomeDrawerBinding extends ViewDataBinding {
    public final SlidingPanelBinding contentHome;
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;

    protected HomeDrawerBinding(Object bindingComponent, View view, int i, SlidingPanelBinding slidingPanelBinding,
                             DrawerLayout drawerLayout, NavigationView navigationView) {
        super(bindingComponent, view, i);
        this.contentHome = slidingPanelBinding;
        // Registers the included binding with this one as its containing binding. The registration
        // must happen here, because the field is final and never replaced.
        setContainedBinding(slidingPanelBinding);
        this.drawerLayout = drawerLayout;
        this.navView = navigationView;
    }
}
