package com.garnelin.ringdevotionalnowring.data.helper;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import app.base.codec.text.StringCodec;
import app.base.core.BaseApplication;
import androidx.multidex.MultiDex;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import app.support.AppConfig;
import app.support.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class App extends BaseApplication {

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
        configBuilder.threadPriority(3);
        configBuilder.denyCacheImageMultipleSizesInMemory();
        configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        configBuilder.diskCacheSize(50 * 1024 * 1024);
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        configBuilder.writeDebugLogs();

        ImageLoader.getInstance().init(configBuilder.build());
    }

    // smallest screen side in dp, never below 360
    public int screenSize = 360;
    private List<String> keywordIgnore;
    private List<String> trackIgnoreIds;
    private List<Object> items;
    private List<String> searchKeywords;
    private String searchUrl;
    private String searchNextUrl;
    private String searchPlayUrl;
    private String clientId;
    private List<String> categories = new ArrayList<>();

    public List<Object> getItems() {
        return items;
    }

    public String getClientId() {
        return clientId;
    }

    public List<String> getSearchKeywords() {
        return searchKeywords;
    }

    public String getSearchNextUrl() {
        return searchNextUrl;
    }

    public String getSearchPlayUrl() {
        return searchPlayUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void parseConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray keyword = jsonObject.optJSONArray("keyword_search");

            if (keyword != null && keyword.length() > 0) {
                for (int i = 0; i < keyword.length(); i++) {
                    String k = keyword.optString(i);
                    searchKeywords.add(k);
                }
            }

            searchUrl = jsonObject.optString("url_search");
            searchNextUrl = jsonObject.optString("search_next");
            searchPlayUrl = jsonObject.optString("url_search_play");
            clientId = jsonObject.optString("client_id");

            JSONArray k = jsonObject.optJSONArray("keyword_ignore");
            if (k != null && k.length() > 0) {
                for (int i = 0; i < k.length(); i++) {
                    String ke = k.optString(i);
                    keywordIgnore.add(ke);
                }
            }

            JSONArray ki = jsonObject.optJSONArray("track_id_ignore");
            if (ki != null && ki.length() > 0) {
                for (int i = 0; i < ki.length(); i++) {
                    String ke = ki.optString(i);
                    trackIgnoreIds.add(ke);
                }
            }

        } else {
            searchKeywords.clear();
            searchUrl = "";
            searchNextUrl = "";
            searchPlayUrl = "";
            clientId = "";
            keywordIgnore.clear();
            trackIgnoreIds.clear();
        }
    }

    /**
     * Takes the devotional categories from the server's data_apps: each entry of its "categories"
     * array is kept in items, and its name in categories. Null clears both.
     */
    public void setDataApps(JSONObject dataApps) {
        items.clear();
        categories.clear();
        JSONArray list = dataApps == null ? null : dataApps.optJSONArray("categories");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject category = list.optJSONObject(i);
            if (category != null) {
                items.add(category);
                categories.add(category.optString("name"));
            }
        }
    }

    public boolean hasData() {
        return !categories.isEmpty();
    }

    public List<String> getCategories() {
        return categories;
    }

    public boolean isSearchAvailable() {
        return searchUrl != null && !searchUrl.isEmpty() &&
                searchNextUrl != null &&
                !searchNextUrl.isEmpty() &&
                !searchKeywords.isEmpty();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppConfig.homeUrl = StringCodec.encode("".getBytes());
        AppConfig.token = StringCodec.encode("".getBytes());
        AppConfig.apiBaseUrl = StringCodec.encode("".getBytes());
        AppConfig.paramTime = "time";
        AppConfig.paramPackage = "pk";
        AppConfig.extras = new HashMap<>();
        AppConfig.extras.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:14.0) Gecko/20100101 Firefox/14.0.1");

        initImageLoader(this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }

        int height = size.y;
        int width = size.x;
        if (height > width) {
            screenSize = width;
        } else {
            screenSize = height;
        }

        screenSize = (int) AppUtils.pxToDp(screenSize, this);

        if (screenSize < 360) {
            screenSize = 360;
        }

        items = new ArrayList<>();
        keywordIgnore = new ArrayList<>();
        trackIgnoreIds = new ArrayList<>();
        items = new ArrayList<>();
        searchKeywords = new ArrayList<>();

        parseConfig(null);

        PRDownloaderConfig.Builder config = PRDownloaderConfig.newBuilder();
        config.setDatabaseEnabled(true);
        PRDownloader.initialize(this, config.build());
    }

}
