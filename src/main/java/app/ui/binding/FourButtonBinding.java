/*
 * Abstract data-binding base that exposes four buttons of a dialog as public final fields, each
 * assigned once in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a dialog with ringtone, alarm, notification and cancel buttons.
 */
public abstract class FourButtonBinding extends ViewDataBinding {

    public final Button cancelButton;
    public final Button alarmButton;
    public final Button ringtoneButton;
    public final Button notificationButton;

    /**
     * The parameter order is cancel, alarm, notification, ringtone, which differs from the field
     * order; subclasses must pass their views in this order.
     */
    protected FourButtonBinding(Object bindingComponent, View root, int localFieldCount,
                                Button cancelButton, Button alarmButton, Button notificationButton, Button ringtoneButton) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.alarmButton = alarmButton;
        this.notificationButton = notificationButton;
        this.ringtoneButton = ringtoneButton;
    }

}
