package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds the game screen layout. Nothing reads its views yet, so only the root is mapped.
 */
public class FramePanelBinding extends RootOnlyBinding {

    public FramePanelBinding(DataBindingComponent bindingComponent, View root) {
        // Maps only the root view.
        super(bindingComponent, root);
    }
}
