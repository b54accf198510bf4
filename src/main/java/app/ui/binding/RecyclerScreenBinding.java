package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ringdevotionalnowring.R;

/**
 * Binds the detail screen layout: its toolbar and its list. Nothing is bound to variables.
 */
public class RecyclerScreenBinding extends RootOnlyBinding {
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;

    public RecyclerScreenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById gives null when the layout lacks R.id.toolbar.
        toolbar = root.findViewById(R.id.toolbar);
        // Looked up directly because the base class maps only the root; the id is recyclerview,
        // all in lower case.
        recyclerView = root.findViewById(R.id.recyclerview);
    }
}
