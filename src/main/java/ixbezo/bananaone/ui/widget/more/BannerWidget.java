/*
 * List fragment that shows the application's cached app catalogue in a grid, fetching it from the
 * remote API when nothing is cached. setupViews builds the grid, then either binds the cached data
 * with pull-to-refresh disabled or calls loadData. A response is decrypted, parsed and stored on
 * the application, then bound through a CategoryAdapter added to the inherited composite adapter.
 * Layout resources and placeholders come from the fragment arguments that BannerBuilder writes.
 * Item taps reach the registered click listener, and scroll events go to an optional pagination
 * listener.
 */
package ixbezo.bananaone.ui.widget.more;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.base.core.BaseApplication;
import app.config.AppConstants;
import app.config.PrefsManager;
import app.data.remote.api.ApiClient;
import app.core.remote.api.model.ApiResponse;
import app.core.res.Dimens;
import app.core.res.Drawables;
import app.core.res.Layouts;
import app.core.res.Strings;
import app.support.AppUtils;
import app.support.RequestBuilder;
import app.support.UrlSafeCrypto;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ixbezo.bananaone.data.model.AppsResponse;
import ixbezo.bananaone.ui.widget.more.adapter.CategoryAdapter;
import ixbezo.bananaone.ui.widget.more.model.BannerItem;

public class BannerWidget extends BaseListFragment {

    private CategoryAdapter adapter2;

    private BaseApplication app;
    private Gson gson;
    private OnBannerClickListener itemClickListener;

    private GridLayoutManager layoutManager;

    /**
     * Scroll bookkeeping refreshed on each upward scroll; the constructor zeroes it.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private int loadThreshold = 1;
    private OnPaginationListener paginationListener;

    public interface OnBannerClickListener {
        void onItemClick(BannerItem item);
    }

    public interface OnPaginationListener {
        void onLoadMore();

        void onLoadPrevious();
    }

    public BannerWidget() {
        this.firstVisibleItem
                = this.visibleItemCount
                = this.totalItemCount = 0;
    }

    /**
     * Upward scrolls (dy < 0) compare the hidden item count with the first visible position plus
     * loadThreshold. With 20 items, 6 visible and first visible 13, 20 - 6 = 14 <= 14, so
     * onLoadMore is called; first visible 5 gives 14 > 6, so onLoadPrevious is called. Any
     * downward scroll calls onLoadMore directly, and dy of 0 calls nothing.
     */
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy < 0) {
                    // di chuyển lên
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + loadThreshold)) {
                        if (paginationListener != null)
                            paginationListener.onLoadMore();
                    } else {
                        if (paginationListener != null) {
                            paginationListener.onLoadPrevious();
                        }
                    }
                } else {
                    if (dy > 0) {
                        if (paginationListener != null)
                            paginationListener.onLoadMore();
                    }
                }

            }
        });
    }


    /**
     * Clears the composite adapter's sections first. It then adds one CategoryAdapter over the
     * cached apps, or shows the empty-list error when the cache is null or empty.
     * notifyDataSetChanged runs in both cases so the list redraws.
     */
    private void bindAdapter() {
        adapter.clearAdapters();
        if (app.getAppsData() == null || app.getAppsData().getApps() == null || app.getAppsData().getApps().isEmpty()) {
            showError(getString(Strings.empty_list));
        } else {

            adapter2 = new CategoryAdapter(app.getAppsData().getApps(), headerId, itemId, defaultIcon, adsPlace, new CategoryAdapter.CategoryClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (itemClickListener != null) {
                        // The item is looked up by position in the application's cached list at
                        // tap time, then cast to BannerItem.
                        itemClickListener.onItemClick((BannerItem) app.getAppsData().getApps().get(position));
                    }
                }
            });
            adapter.addAdapter(adapter2);
        }
        adapter.notifyDataSetChanged();
    }


    private void setupLayoutManager() {
        // Columns are the usable width in dp divided by the item width in dp (dimension in px over
        // density), truncated and at least 2. A 360 dp width with a 90 dp item gives 4 columns; a
        // 120 dp item gives 3.
        int spanCount = computeColumnWidth() / (int) (getResources().getDimension(Dimens.grid_more_width) / getResources().getDisplayMetrics().density);
        if (spanCount < 2) {
            spanCount = 2;
        }
        final int headerSpan = spanCount;

        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        // View type 0 is treated as a header and spans the full row; every other type takes one
        // column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Kiểu 0 (tiêu đề) chiếm cả hàng
                if (adapter.getItemViewType(position) != 0) {
                    return 1;
                }
                return headerSpan;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        gson = new Gson();
        app = (BaseApplication) getActivity().getApplication();
        updateScreenSize();
        setupLayoutManager();
        // Cached data skips the network, and refresh stays disabled, since swipeRefresh is
        // re-enabled only when a request finishes.
        if (app.getAppsData() != null) {
            swipeRefresh.setEnabled(false);
            bindAdapter();
        } else {
            try {
                loadData(LoadType.GETNEW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setupScrollListener();
    }

    /**
     * Tải dữ liệu
     */
    @Override
    protected void loadData(LoadType loadType) throws Exception {
        // Ignores calls while a request is in flight. Both callbacks clear the flag, so a failed
        // request still allows a retry.
        if (!loadingInProgress) {
            loadingInProgress = true;

            // A new load shows the full loading widget with pull-to-refresh disabled; a refresh
            // hides that widget and shows only the swipe spinner.
            if (loadType == LoadType.GETNEW) {
                showLoading();
                swipeRefresh.setEnabled(false);
                swipeRefresh.setRefreshing(false);
            } else {
                hideLoadingWidget();
                swipeRefresh.setRefreshing(true);
            }

            // The last argument is the MD5 of the current Unix time in whole seconds, as text.
            ApiClient.getInstance().getService().getApps(AppConstants.gameUrl, RequestBuilder.buildRequest(getActivity(), "game"),
                    AppUtils.md5("" + System.currentTimeMillis() / 1000))
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            loadingInProgress = false;
                            swipeRefresh.setEnabled(true);
                            swipeRefresh.setRefreshing(false);
                            hideLoadingWidget();
                            // A failure shows the connection-lost panel only when there is no
                            // cached data; otherwise the existing list stays on screen.
                            if (app.getAppsData() == null || app.getAppsData().getApps() == null || app.getAppsData().getApps().isEmpty()) {
                                showConnectionLost();
                            }
                        }

                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            loadingInProgress = false;
                            swipeRefresh.setEnabled(true);
                            swipeRefresh.setRefreshing(false);
                            hideLoadingWidget();
                            if (response != null && response.body() != null) {
                                ApiResponse bodyJson = response.body();
                                try {
                                    String encodedBody = bodyJson.getData();
                                    // The data field is decrypted to a JSON string; its data_apps
                                    // field holds the catalogue JSON that Gson maps to
                                    // AppsResponse. Any exception along the way, such as malformed
                                    // JSON, shows connection lost.
                                    String bodyStr = UrlSafeCrypto.decryptUrlSafe(encodedBody);
                                    JSONObject bodyObject = new JSONObject(bodyStr);
                                    AppsResponse appsResponse = gson.fromJson(bodyObject.optString("data_apps"), AppsResponse.class);
                                    // Stored on the application before the null check, so a null
                                    // result replaces any cached data with null.
                                    app.setAppsData(appsResponse);
                                    if (appsResponse != null) {
                                        if (appsResponse.getHeader() != null) {
                                            PrefsManager.getInstance(getActivity()).setGameDataHeader(appsResponse.getHeader());
                                        }
                                        bindAdapter();
                                    } else {
                                        showConnectionLost();
                                    }
                                } catch (Exception e) {
                                    showConnectionLost();
                                }
                            } else {
                                showConnectionLost();
                            }
                        }
                    });
        }
    }

    public void setItemClickListener(OnBannerClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments override the defaults key by key. BannerBuilder never writes KEY_HEADER_ID, so
        // widgets it builds always use the default header layout.
        Bundle bundle = getArguments();

        if (bundle != null) {
            // hiển thị chỗ
            adsPlace = bundle.getInt("KEY_ADS_PLACE", Drawables.bg_ads_place_holder);
            // Id cho từng mục
            itemId = bundle.getInt("KEY_ITEM_ID", Layouts.item_game_category_white);
            // Id cho tiêu đề
            headerId = bundle.getInt("KEY_HEADER_ID", Layouts.item_more_header_small);
            // Biểu tượng mặc định
            defaultIcon = bundle.getInt("KEY_DEFAULT_ICON", Drawables.ic_placeholding);
            darkTheme = bundle.getBoolean("KEY_THEME");
        } else {
            adsPlace = Drawables.bg_ads_place_holder;
            itemId = Layouts.item_game_category_white;
            headerId = Layouts.item_more_header_small;
            defaultIcon = Drawables.ic_placeholding;
            darkTheme = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The span count is recomputed after a configuration change. computeColumnWidth picks the
        // longer or shorter stored screen side by the new orientation, so rotation needs no
        // re-read of the screen size.
        setupLayoutManager();
        bindAdapter();
    }

    public static class BannerBuilder {

        /**
         * -1 marks a value as unset: build then leaves that key out and onCreate falls back to its
         * default.
         */
        private int
                adsPlace = -1,
                defaultIcon = -1,
                itemId = -1;
        private boolean darkTheme = false;

        public BannerBuilder() {

        }

        public BannerWidget build() {
            Bundle args = new Bundle();

            BannerWidget bannerWidget = new BannerWidget();

            if (adsPlace != -1)
                args.putInt("KEY_ADS_PLACE", adsPlace);
            if (itemId != -1)
                args.putInt("KEY_ITEM_ID", itemId);
            if (defaultIcon != -1)
                args.putInt("KEY_DEFAULT_ICON", defaultIcon);
            // The theme flag is always written, unlike the other keys.
            args.putBoolean("KEY_THEME", darkTheme);

            bannerWidget.setArguments(args);

            return bannerWidget;
        }

        public BannerBuilder setDefaultIcon(int defaultIcon) {
            this.defaultIcon = defaultIcon;
            return this;
        }

        public BannerBuilder setAdsPlace(int adsPlace) {
            this.adsPlace = adsPlace;
            return this;
        }
    }
}
