/*
 * Abstract data-binding base for a name-editing layout that exposes its cancel button, save button
 * and name EditText as public final fields, set once in the constructor in that parameter order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a dialog that edits a name.
 */
public abstract class EditNameBinding extends ViewDataBinding {

    public final Button cancelButton;
    public final Button saveButton;
    public final EditText nameEditText;

    protected EditNameBinding(Object bindingComponent, View root, int localFieldCount,
                              Button cancelButton, Button saveButton, EditText nameEditText) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
        this.nameEditText = nameEditText;
    }

}
