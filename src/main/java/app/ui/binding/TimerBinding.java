package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds the sleep timer dialog. TimerDialog finds its views by id, so only the root is mapped.
 */
public class TimerBinding extends RootOnlyBinding {

    public TimerBinding(DataBindingComponent bindingComponent, View root) {
        // Adds nothing to RootOnlyBinding. The dialog reads views from the root.
        super(bindingComponent, root);
    }
}
