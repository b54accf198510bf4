package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds the lost-connection panel. LoadingLayout finds the panel's message and buttons by id, so
 * only the root is mapped.
 */
public class ErrorPanelBinding extends ErrorPanelBaseBinding {

    public ErrorPanelBinding(DataBindingComponent bindingComponent, View root) {
        // Adds nothing to the base class; the root is the only view kept.
        super(bindingComponent, root);
    }
}
