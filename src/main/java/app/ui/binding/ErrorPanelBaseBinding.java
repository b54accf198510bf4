package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Base binding for the lost-connection panel that the loading layout includes.
 */
public abstract class ErrorPanelBaseBinding extends RootOnlyBinding {

    protected ErrorPanelBaseBinding(DataBindingComponent bindingComponent, View root) {
        // Passes the root straight to the base class; no other views are mapped.
        super(bindingComponent, root);
    }

}
