/*
 * Abstract data-binding base that exposes a ViewStubProxy, which wraps a ViewStub that may later
 * be inflated, as a public final field set once in the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

/**
 * Base binding for a layout holding a view stub.
 */
public abstract class ViewStubBinding extends ViewDataBinding {

    public final ViewStubProxy viewStub;

    protected ViewStubBinding(Object bindingComponent, View root, int localFieldCount, ViewStubProxy viewStub) {
        super(bindingComponent, root, localFieldCount);
        this.viewStub = viewStub;
    }

}
