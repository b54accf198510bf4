package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the sliding panel's content: a drag handle and the included player controls.
 */
public abstract class SlidingPanelContentBinding extends ViewDataBinding {

    public final View dragView;
    public final PlayerPanelBinding playerControls;

    protected SlidingPanelContentBinding(Object bindingComponent, View root, int localFieldCount,
                                         View dragView, PlayerPanelBinding playerControls) {
        super(bindingComponent, root, localFieldCount);
        this.dragView = dragView;
        // The fields are assigned before setContainedBinding, which is handed the stored
        // playerControls.
        this.playerControls = playerControls;
        // Registers the included controls, so they follow this binding's lifecycle and rebinds.
        setContainedBinding(this.playerControls);
    }
}
