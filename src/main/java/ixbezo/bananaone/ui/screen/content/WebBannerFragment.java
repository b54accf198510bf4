/*
 * Loads one randomly chosen dude's HTML page into a web view as a full-screen banner. onCreateView
 * inflates the layout, and bindViews sets up both web clients and starts loadDudes. onDudesLoaded
 * checks AdsPolicy.canShow, loads the url with {SOURCE} filled in, stores the show time and
 * schedules r for ten seconds later. onProgressChanged drives the loading flag, which decides
 * whether r finishes the task. A load error, an empty html url or a refused policy also calls
 * finishAffinity. onDestroy removes the pending r.
 */
package ixbezo.bananaone.ui.screen.content;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.VersionHelper;
import app.core.data.source.ads.AdsPolicy;
import app.core.res.Ids;
import app.core.res.Layouts;
import app.support.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.ui.widget.webview.MyCustomWebView;

public class WebBannerFragment extends BaseDudeFragment {


    private LinearLayout loadingLayout;
    private ProgressBar progressBar;
    private MyCustomWebView webView;
    /**
     * Starts true. It turns false once progress reaches 30 and back to true if a later report is
     * below 30.
     */
    private boolean loading = true;

    /**
     * Created on the thread that builds the fragment, so r runs on that thread's looper.
     */
    private Handler handler = new Handler();
    // Closes the app if the banner is still loading when this runs
    private Runnable r = new Runnable() {
        @Override
        public void run() {
            if (loading)
                owner.finishAffinity();
        }
    };

    private void bindViews(View v) {
        webView = v.findViewById(Ids.myWebviewBanner);
        loadingLayout = v.findViewById(Ids.myLayoutLoading);
        progressBar = v.findViewById(Ids.avi);

        progressBar.setVisibility(View.VISIBLE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming right away means page alerts never show a dialog or block the page.
                // Returning true tells the WebView the alert was handled.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Example: a progress report of 45 hides the loading overlay and clears the flag
                // that r checks.
                if (newProgress >= 30) {
                    loadingLayout.setVisibility(View.GONE);
                    loading = false;
                } else {
                    loading = true;
                }

            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload of onReceivedError also fires for failed subresources, not only
                // the main page.
                owner.finishAffinity();
            }
        });
        webView.getSettings().setAllowContentAccess(true);

        loadingLayout.setVisibility(View.VISIBLE);

        // The dudes list is reset and loading starts here, because this fragment has no separate
        // buildView.
        dudes = new ArrayList<>();
        loadDudes();
    }

    private int index = 0;

    @Override
    protected void onDudesLoaded(List<DudeModel> list) {
        super.onDudesLoaded(list);
        dudes.addAll(list);

        // Any index from 0 to size - 1 may be picked. The list is never empty, because the base
        // class closes the screen instead.
        index = AppUtils.randomInRange(0, dudes.size() - 1);

        if (AdsPolicy.getInstance(owner).canShow()) {
            String link = dudes.get(index).getHtmlUrl();
            if (link == null || link.equals("")) {
                owner.finishAffinity();
                return;
            }
            // Only {SOURCE} is filled in here. openLink also fills {ADS_TYPE}.
            link = link.replace("{SOURCE}", source + "");
            VersionHelper.loadUrl(webView, link);
            // 10000 ms, so r checks the loading flag ten seconds after the load starts.
            handler.postDelayed(r, 10000);
            Date d = new Date();
            // Stored as epoch milliseconds through PrefsManager.
            helper.setLastAdsShowTime(d.getTime());

        } else {
            owner.finishAffinity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(Layouts.fragment_full_html, container, false);

        bindViews(v);


        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A banner left before its time is up closes nothing.
        handler.removeCallbacks(r);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Unlike the other dude fragments, nothing is rebuilt here, so the loaded page stays as it
        // is.
        super.onConfigurationChanged(newConfig);
    }


}
