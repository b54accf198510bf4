/*
 * Shows the privacy policy web page inside a dialog, with a progress bar over it until the page is
 * partly loaded. onCreateDialog inflates the layout and starts loading the page. It then attaches
 * a WebChromeClient that hides the bar at 30% progress, and a WebViewClient that hides it when the
 * page finishes. On an error reported through the older onReceivedError overload, the
 * WebViewClient also loads a bundled asset error page.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import com.garnelin.ringdevotionalnowring.R;

public class PrivacyPolicyDialog extends DialogFragment {

    WebView webView;
    private ProgressBar progressBar;

    public static PrivacyPolicyDialog newInstance() {
        return new PrivacyPolicyDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The layout is inflated with a null parent because the dialog builder becomes the view's
        // container.
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View privacyView = factory.inflate(R.layout.dialog_privacy, null);

        progressBar = (ProgressBar) privacyView.findViewById(R.id.myProgressBar);
        webView = (WebView) privacyView.findViewById(R.id.webview);
        // loadUrl starts loading asynchronously, so the clients attached later in this same call
        // still receive its progress and error callbacks.
        webView.loadUrl("https://developer.example/privacy-policy");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        progressBar.setVisibility(View.VISIBLE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden once progress reaches 30 of 100, without waiting for the page
                // to finish.
                if (newProgress >= 30) {
                    progressBar.setVisibility(View.GONE);
                }
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                super.onReceivedError(view, req, rerr);

            }

            // This overload receives the error code and failing URL. It hides the bar and replaces
            // the content with the bundled error page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressBar.setVisibility(View.GONE);
                webView.loadUrl("file:///android_asset/error_page.html");
            }
        });


        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // Passing true lets the builder wrap the custom view in a scroll container.
        builder.customView(privacyView, true);
        builder.itemsCallback((dialog, itemView, which, text) -> {
        });
        builder.negativeText(android.R.string.cancel);

        return builder.build();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
