package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds the library screen layout. Nothing reads its views yet, so only the root is mapped.
 */
public class TabPagerBinding extends RootOnlyBinding {

    public TabPagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
