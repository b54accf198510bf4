/*
 * Abstract data-binding base for a sliding-panel layout that exposes the panel, a frame container,
 * a foot view and the nested binding of the included panel content as public final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public abstract class SlidingPanelBinding extends ViewDataBinding {

    public final FrameLayout frameContainer;
    public final View footView;
    public final SlidingPanelContentBinding contentPanel;
    public final SlidingUpPanelLayout slidingPanel;

    protected SlidingPanelBinding(Object bindingComponent, View root,
                                  int localFieldCount,
                                  FrameLayout frameContainer,
                                  View footView,
                                  SlidingPanelContentBinding contentPanel,
                                  SlidingUpPanelLayout slidingPanel) {
        super(bindingComponent, root, localFieldCount);
        this.frameContainer = frameContainer;
        this.footView = footView;

        this.contentPanel = contentPanel;
        // Registers the included binding as contained in this one, so its rebind requests are
        // routed through this binding.
        setContainedBinding(this.contentPanel);
        this.slidingPanel = slidingPanel;
    }
}
