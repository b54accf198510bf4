package ixbezo.bananaone.ui.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the HTML banners, which run scripts.
 */
public class MyCustomWebView extends WebView {

    public MyCustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The banners run scripts, so every instance turns JavaScript on at construction.
        getSettings().setJavaScriptEnabled(true);
    }
}
