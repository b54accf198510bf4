/*
 * Base fragment for the grid lists. It inflates a light or dark layout and wires a loading widget,
 * a swipe-to-refresh container and a recycler view backed by a composite adapter. Retry taps and
 * refresh gestures go to loadData, which subclasses override. It also stores the real screen size
 * so subclasses can work out the usable width in dp. onCreateView calls setupViews, so darkTheme
 * must be set before then, as BannerWidget does in onCreate.
 */
package ixbezo.bananaone.ui.widget.more;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.VersionHelper;
import app.core.res.Ids;
import app.core.res.Layouts;
import app.support.AppUtils;

import lib.recycler.adapter.merge.CompositeAdapter;

import ixbezo.bananaone.ui.widget.LoadingWidget;

public class BaseListFragment extends Fragment {

    /**
     * Loại tải dữ liệu
     */
    protected enum LoadType {
        GETNEW, REFRESH
    }

    /**
     * Subclass loadData implementations set and clear this to block overlapping requests.
     */
    protected boolean loadingInProgress = false;

    protected RecyclerView recyclerView;
    protected LoadingWidget loadingWidget;

    /**
     * Resource ids for the ad placeholder, item layout, header layout and default icon; subclasses
     * fill them before the list is bound.
     */
    protected int adsPlace, itemId, headerId, defaultIcon;
    protected boolean darkTheme = false;

    protected SwipeRefreshLayout swipeRefresh;

    protected CompositeAdapter adapter;

    /**
     * Filled by updateScreenSize; until then it stays 0 by 0, which makes computeColumnWidth
     * return its 360 floor.
     */
    private Point screenSize = new Point();

    /**
     * Chiều rộng màn hình theo hướng hiện tại, tính bằng dp, tối thiểu 360
     */
    protected int computeColumnWidth() {
        int screenWidth;

        // Uses the longer side in landscape and the shorter in portrait, so the width matches the
        // current orientation even if the stored size was read in the other one.
        if (VersionHelper.isLandscape(getResources())) {
            screenWidth = Math.max(screenSize.x, screenSize.y);
        } else {
            screenWidth = Math.min(screenSize.x, screenSize.y);
        }

        int columnWidth = (int) AppUtils.pxToDp(screenWidth, getActivity());
        if (columnWidth < 360) {
            columnWidth = 360;
        }
        return columnWidth;
    }

    protected void hideLoadingWidget() {
        if (loadingWidget != null) {
            loadingWidget.hide();
        }
    }

    protected void loadData(LoadType loadType) throws Exception {
        throw null;
    }

    protected void setupViews(View view) {
        loadingWidget = (LoadingWidget) view.findViewById(Ids.myLoadingWidget);
        loadingWidget.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    loadData(LoadType.GETNEW);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView = (RecyclerView) view.findViewById(Ids.recycleview);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(Ids.swipe_container);

        adapter = new CompositeAdapter();
        recyclerView.setAdapter(adapter);

        // The loading widget starts hidden and refresh disabled; subclasses turn them on as data
        // loads.
        hideLoadingWidget();
        swipeRefresh.setEnabled(false);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Exceptions from a refresh also show connection lost, while exceptions from a
                    // retry tap are only logged.
                    loadData(LoadType.REFRESH);
                } catch (Exception e) {
                    e.printStackTrace();
                    showConnectionLost();
                }
            }
        });
    }

    protected void showLoading() {
        if (loadingWidget != null) {
            loadingWidget.showLoading();
        }
    }

    protected void showConnectionLost() {
        if (loadingWidget != null) {
            loadingWidget.showConnectionLost();
        }
    }

    protected void showError(String message) {
        if (loadingWidget != null) {
            loadingWidget.showError(message);
        }
    }

    protected void updateScreenSize() {
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // API 19 and later read the full display size including system decorations; earlier
        // versions use getSize, which can leave them out.
        if (Build.VERSION.SDK_INT >= 19) {
            display.getRealSize(screenSize);
        } else {
            display.getSize(screenSize);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        if (darkTheme) view = LayoutInflater.from(getActivity()).inflate(Layouts.layout_find_more_app_dark, container, false);
        else view = LayoutInflater.from(getActivity()).inflate(Layouts.layout_find_more_app_light, container, false);

        setupViews(view);
        return view;
    }
}
