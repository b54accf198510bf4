package com.garnelin.ringdevotionalnowring.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.garnelin.ringdevotionalnowring.R;

import app.ui.binding.ProgressLoadingBinding;

/**
 * Stands over a list while it loads: a progress view while loading; a message with a retry button
 * (and, when asked, a next-option button) when loading failed or found nothing; nothing once the
 * content shows.
 */
public class LoadingLayout extends FrameLayout {
    private final ProgressLoadingBinding binding;
    private final View errorLayout;
    private final TextView errorText;
    private final View retryButton;
    private final View nextOptionButton;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this frame and the
        // findViewById calls below can reach them.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.loading_data_layout, this, true);
        // the lost-connection panel is an include without a field of its own
        errorLayout = findViewById(R.id.ll_connection_lost);
        errorText = findViewById(R.id.tv_error_message);
        retryButton = findViewById(R.id.myLayoutRetry);
        nextOptionButton = findViewById(R.id.myButtonNextOption);
    }

    /**
     * Hides the message panel so it and the progress view never show together. Makes this frame
     * visible again in case showContent hid it.
     */
    public void showLoading() {
        binding.loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    public void showContent() {
        // Only this frame is hidden; the inner panels keep their state until showLoading or
        // showMessage sets them again.
        setVisibility(View.GONE);
    }

    public void showError(boolean showNextOption) {
        showMessage(R.string.check_network_connection, showNextOption);
    }

    public void showEmpty(boolean showNextOption) {
        showMessage(R.string.empty_list, showNextOption);
    }

    /**
     * Sets the next-option button on every call, so an earlier true does not carry over to a later
     * message.
     */
    private void showMessage(int messageRes, boolean showNextOption) {
        errorText.setText(messageRes);
        nextOptionButton.setVisibility(showNextOption ? View.VISIBLE : View.GONE);
        binding.loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Listens to the retry button.
     */
    public void setOnclick(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    /**
     * The button shows only after showError or showEmpty was called with true.
     */
    public void setOnNextOptionLitener(OnClickListener listener) {
        nextOptionButton.setOnClickListener(listener);
    }
}
