/*
 * Shows a list of DudeModel entries under a native-ad header, built from a cached response and
 * refreshed from a remote endpoint. setupViews either starts a full load when PrefsManager holds
 * no stored apps or draws at once from the cache. loadData sends the request through ApiClient,
 * stores the returned apps through PrefsManager and then calls showCachedDudes, which rebuilds the
 * dudes list and a new DudeAdapter from what CacheHelper returns. The loadingInProgress flag
 * allows one request at a time, and onCreate must run before setupViews because it sets the cache
 * and the resource ids the adapter uses.
 */
package ixbezo.bananaone.ui.widget.more;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garnelin.ringdevotionalnowring.R;

import app.config.AppConstants;
import app.config.PrefsManager;
import app.config.VersionHelper;
import app.data.remote.api.ApiClient;
import app.data.remote.model.AppsResponse;
import app.data.remote.util.CacheHelper;
import app.support.AppUtils;
import app.support.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.data.model.DudeResponse;
import ixbezo.bananaone.ui.widget.more.adapter.DudeAdapter;

public class MoreFragment extends BaseListFragment {

    protected LinearLayoutManager layoutManager;
    /**
     * The same list instance is handed to each DudeAdapter, and showCachedDudes clears and refills
     * it. It is created in setupViews, so anything that touches it needs setupViews to have run.
     */
    private List<DudeModel> dudes;
    private DudeAdapter dudeAdapter;
    private PrefsManager cache;

    /**
     * Both the list and the section adapters are cleared first, so a later call (after a refresh
     * or a configuration change) replaces the section instead of adding a duplicate. An entry is
     * skipped when its package name occurs anywhere in the string from
     * VersionHelper.getPackageList, because String.contains matches substrings. If every entry is
     * skipped, an empty section is still added and no error is shown.
     */
    private void showCachedDudes() throws Exception {
        DudeResponse dudeResponse = CacheHelper.getDudeResponse(getContext());
        dudes.clear();
        adapter.clearAdapters();
        if (dudeResponse != null && dudeResponse.getDudes() != null && dudeResponse.getDudes().size() > 0) {
            hideLoadingWidget();
            String appPackageMore = VersionHelper.getPackageList(getContext());
            for (DudeModel dudeModel : dudeResponse.getDudes()) {
                if (appPackageMore.contains(dudeModel.getPackageName())) {
                    continue;
                } else {
                    dudes.add(dudeModel);
                }
            }
            dudeAdapter = new DudeAdapter(getContext(), dudes, headerId, itemId, defaultIcon, adsPlace);
            adapter.addAdapter(dudeAdapter);
        } else {
            showError(getString(R.string.empty_list));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        dudes = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // An empty stored app list means there is nothing to show yet, so a full-screen load runs.
        // Otherwise the cached entries appear at once and swipe-to-refresh stays available for
        // updates.
        if (cache.getAppsForApp().isEmpty()) {
            try {
                loadData(LoadType.GETNEW);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            swipeRefresh.setEnabled(true);
            swipeRefresh.setRefreshing(false);
            try {
                showCachedDudes();
            } catch (Exception exception) {
                exception.printStackTrace();
                showConnectionLost();
            }
        }
    }

    @Override
    protected void loadData(LoadType type) throws Exception {
        // A call made while a request is pending returns at once, so swipe pulls during a load are
        // dropped rather than queued.
        if (loadingInProgress) {
            return;
        }
        loadingInProgress = true;
        // GETNEW shows the full loading view and disables swipe. Any other type keeps the current
        // list visible and shows the swipe spinner instead.
        if (type == LoadType.GETNEW) {
            showLoading();
            swipeRefresh.setEnabled(false);
            swipeRefresh.setRefreshing(false);
        } else {
            hideLoadingWidget();
            swipeRefresh.setRefreshing(true);
        }

        // The last argument is the MD5 of the current Unix time in whole seconds, as a string. For
        // example, 12345678 ms becomes 12345 and then md5("12345"), so two calls within the same
        // second send the same value.
        ApiClient
                .getInstance()
                .getService()
                .getMoreApps(AppConstants.moreUrl, RequestBuilder.buildRequest(getActivity(), "more"), AppUtils.md5("" + System.currentTimeMillis() / 1000L))
                .enqueue(
                        new Callback<AppsResponse>() {
                            @Override
                            public void onFailure(Call<AppsResponse> call, Throwable t) {
                                // Both callbacks reset the flag and the swipe and loading views
                                // first, so a failed reply still lets the user retry.
                                loadingInProgress = false;
                                swipeRefresh.setEnabled(true);
                                swipeRefresh.setRefreshing(false);
                                hideLoadingWidget();

                                // A failure while entries are already on screen is silent and
                                // leaves the old list in place.
                                if (dudes.isEmpty()) {
                                    showConnectionLost();
                                }
                            }

                            @Override
                            public void onResponse(Call<AppsResponse> call, Response<AppsResponse> response) {
                                loadingInProgress = false;
                                swipeRefresh.setEnabled(true);
                                swipeRefresh.setRefreshing(false);
                                hideLoadingWidget();

                                if (response != null && response.body() != null) {

                                    try {
                                        AppsResponse dudeResponse = response.body();
                                        // The list is then rebuilt from what CacheHelper returns,
                                        // not from this reply object directly. Any exception while
                                        // storing or rebuilding ends in the connection-lost view.
                                        PrefsManager.getInstance(getContext()).setAppsForApp(dudeResponse.getApps());
                                        showCachedDudes();
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                        showConnectionLost();
                                    }

                                } else {
                                    showConnectionLost();
                                }
                            }
                        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cache = PrefsManager.getInstance(getActivity());
        // get params
        Bundle args = getArguments();
        // Each key falls back to the same default as the else branch, so missing keys and missing
        // arguments behave alike.
        if (args != null) {
            adsPlace = args.getInt("KEY_ADS_PLACE", R.drawable.bg_ads_place_holder);
            itemId = args.getInt("KEY_ITEM_ID", R.layout.item_recomment_more);
            headerId = args.getInt("KEY_HEADER_ID", R.layout.item_more_header_small);
            defaultIcon = args.getInt("KEY_DEFAULT_ICON", R.drawable.ic_placeholding);
            darkTheme = args.getBoolean("KEY_THEME");
        } else {
            adsPlace = R.drawable.bg_ads_place_holder;
            itemId = R.layout.item_recomment_more;
            headerId = R.layout.item_more_header_small;
            defaultIcon = R.drawable.ic_placeholding;
            darkTheme = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            showCachedDudes();
        } catch (Exception exception) {
            exception.printStackTrace();
            showConnectionLost();
        }
    }

    /**
     * Collects optional resource ids for a new MoreFragment. The value -1 marks a field as unset,
     * and unset fields are left out of the arguments so onCreate uses its defaults.
     */
    public static class Builder {
        private int adPlace, itemId, defaultIcon;
        private boolean theme;

        public Builder() {
            adPlace = -1;
            itemId = -1;
            defaultIcon = -1;
            theme = false;
        }

        public Builder setDefaultIcon(int defaultIcon) {
            this.defaultIcon = defaultIcon;
            return this;
        }

        public Builder setAdPlace(int adPlace) {
            this.adPlace = adPlace;
            return this;
        }

        /**
         * itemId has no setter and KEY_HEADER_ID is never written, so built fragments use the
         * default item and header layouts. For example, new Builder().setAdPlace(r).build() gives
         * arguments holding only KEY_ADS_PLACE=r and KEY_THEME=false.
         */
        public MoreFragment build() {
            MoreFragment fragment = new MoreFragment();

            Bundle bundle = new Bundle();

            if (adPlace != -1) {
                bundle.putInt("KEY_ADS_PLACE", adPlace);
            }

            if (itemId != -1) {
                bundle.putInt("KEY_ITEM_ID", itemId);
            }

            if (defaultIcon != -1) {
                bundle.putInt("KEY_DEFAULT_ICON", defaultIcon);
            }

            // theme has no setter, so every built fragment gets false. Because this key is always
            // written, onCreate always takes its args branch.
            bundle.putBoolean("KEY_THEME", theme);

            fragment.setArguments(bundle);

            return fragment;
        }
    }
}
