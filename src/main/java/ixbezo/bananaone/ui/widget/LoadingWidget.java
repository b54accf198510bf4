/*
 * Compound view that switches between a loading message and a connection-lost or error panel with
 * a retry button, and hides itself when done. A theme attribute from XML picks dark or light text
 * and icon colours once, at construction. The loading flag is set by showLoading and cleared by
 * the other show and hide methods. It gates the retry click, so a retry reaches the caller's
 * listener only when no load is showing.
 */
package ixbezo.bananaone.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.core.res.Colors;
import app.core.res.Ids;
import app.core.res.Layouts;
import app.core.res.Strings;
import app.core.res.Styleables;

import ixbezo.bananaone.ui.widget.medium.view.theme.LoadingTheme;

public class LoadingWidget extends LinearLayout
{
    private TextView errorMessageView;
    private ImageView networkIconView;
    private TextView loadingTextView;
    private LinearLayout connectionLostLayout;
    private LinearLayout loadingLayout;
    private TextView retryView;

    /**
     * Starts true, so retry taps are ignored until showConnectionLost, showError or hide runs.
     */
    private boolean loading = true;
    private OnClickListener clickListener;

    public LoadingWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(Layouts.loading_custom_data_layout, this, true);

        clickListener = null;
        applyTheme(attrs);
    }

    /**
     * Reads the theme from the layout attributes, 0 if absent, mapped through
     * LoadingTheme.fromValue. It then looks up the child views and colours them. With null
     * attributes the light theme is used.
     */
    private void applyTheme(AttributeSet attrs)
    {
        // Mặc định là theme sáng
        LoadingTheme theme = LoadingTheme.Light;
        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.LoadingWidgetAttr);
            int themeId = a.getInt(Styleables.LoadingWidgetAttr_loading_theme, 0);
            theme = LoadingTheme.fromValue(themeId);
            // The typed array must be recycled once its value is read, as the styled-attributes
            // API requires.
            a.recycle();
        }
        // ánh xạ
        connectionLostLayout = (LinearLayout) findViewById(Ids.ll_connection_lost);
        loadingLayout = (LinearLayout) findViewById(Ids.myLayoutLoading);

        errorMessageView = (TextView) connectionLostLayout.findViewById(Ids.tv_error_message);
        retryView = (TextView) connectionLostLayout.findViewById(Ids.myLayoutRetry);
        networkIconView = (ImageView) connectionLostLayout.findViewById(Ids.myImageViewNetworkIcon);
        loadingTextView = (TextView) findViewById(Ids.mytextViewLoading);

        // Retry forwards to the caller's listener only when one is set and no load is in progress,
        // so taps during a reload are dropped.
        connectionLostLayout.findViewById(Ids.myLayoutRetry).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // chỉ load lại khi không load nữa
                if (clickListener != null && loading == false)
                    clickListener.onClick(v);
            }
        });
        // set mau
        if (theme == LoadingTheme.Light)
        {
            // Nếu là theme sáng thì đổi màu chữ thành đen
            errorMessageView.setTextColor(ContextCompat.getColor(getContext(), Colors.md_black_1000));
            networkIconView.setColorFilter(ContextCompat.getColor(getContext(), Colors.md_black_1000), PorterDuff.Mode.SRC_IN);
            loadingTextView.setTextColor(ContextCompat.getColor(getContext(), Colors.md_black_1000));
        } else
        {
            // Nếu là theme tối thì đổi thành trắng
            errorMessageView.setTextColor(ContextCompat.getColor(getContext(), Colors.md_grey_200));
            networkIconView.setColorFilter(ContextCompat.getColor(getContext(), Colors.md_white_1000), PorterDuff.Mode.SRC_IN);
            loadingTextView.setTextColor(ContextCompat.getColor(getContext(), Colors.md_white_1000));
        }
    }

    public void showLoading()
    {
        loadingTextView.setText(getContext().getString(Strings.msg_loading));
        this.loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
        connectionLostLayout.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Shows the built-in network message; showError puts the caller's text in the same panel.
     */
    public void showConnectionLost()
    {
        this.loading = false;
        errorMessageView.setText(getContext().getText(Strings.check_network_connection));
        loadingLayout.setVisibility(View.GONE);
        connectionLostLayout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Display message insted of default message
     */
    public void showError(String errorMessage)
    {
        this.loading = false;
        errorMessageView.setText(errorMessage);
        loadingLayout.setVisibility(View.GONE);
        connectionLostLayout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Clears the loading flag and hides the whole widget, but leaves the inner panels' visibility
     * as it was until the next show call.
     */
    public void hide()
    {
        this.loading = false;
        setVisibility(View.GONE);
    }

    /**
     * Replaces any earlier listener; null makes retry taps do nothing.
     */
    public void setOnclick(OnClickListener onclickListener)
    {
        this.clickListener = onclickListener;
    }
}
