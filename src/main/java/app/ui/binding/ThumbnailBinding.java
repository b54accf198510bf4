package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds the disk layout. Nothing reads its views, so only the root is mapped.
 */
public class ThumbnailBinding extends RootOnlyBinding {

    public ThumbnailBinding(DataBindingComponent bindingComponent, View root) {
        // The disk layout's views are not looked up. Only the root is kept.
        super(bindingComponent, root);
    }
}
