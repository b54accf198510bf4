/*
 * Keeps the container, text label and circular progress view of a loading panel as fixed fields. A
 * subclass supplies them, and ViewDataBinding receives the rest unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

public abstract class ProgressLoadingBinding extends ViewDataBinding {
    public final LinearLayout loadingLayout;
    public final TextView loadingText;
    public final CircularProgressView progressView;

    /**
     * The LinearLayout becomes loadingLayout, the TextView becomes loadingText, and the
     * CircularProgressView becomes progressView, in that order.
     */
    protected ProgressLoadingBinding(Object bindingComponent, View view, int i, LinearLayout linearLayout, TextView textView, CircularProgressView circularProgressView) {
        super(bindingComponent, view, i);
        this.loadingLayout = linearLayout;
        this.loadingText = textView;
        this.progressView = circularProgressView;
    }
}
