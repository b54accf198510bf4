package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds the detail screen layout. Nothing reads its views yet, so only the root is mapped.
 */
public class RecyclerScreenBinding extends RootOnlyBinding {

    public RecyclerScreenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
