/*
 * Static helpers over a Context: the app's version code, opening an address in another app,
 * loading a page into a web view and the screen's orientation. getHiddenIds builds on
 * getPackageList and the more-apps list that CacheHelper reads back, and picks out the promos
 * whose package appears among the installed ones.
 */
package app.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.webkit.WebView;

import app.data.remote.util.CacheHelper;
import app.support.AppUtils;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.data.model.DudeResponse;

public class VersionHelper {

    public static int getVersionCode(Context context) throws Exception {
        return AppUtils.getAppVersionCode(context);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may be an Application or service rather than an Activity;
        // starting an activity from such a context without NEW_TASK throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static boolean isLandscape(Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The installed packages' names, one a line.
     */
    public static String getPackageList(Context context) {
        StringBuilder list = new StringBuilder();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // Every name, the last one included, ends in '\n', which the match in getHiddenIds
            // depends on.
            list.append(info.packageName).append('\n');
        }
        return list.toString();
    }

    /**
     * The ids of the saved promos whose apps are installed already, one a line.
     */
    public static String getHiddenIds(Context context) {
        StringBuilder ids = new StringBuilder();
        DudeResponse saved = CacheHelper.getDudeResponse(context);
        String packages = getPackageList(context);
        // With nothing saved, or no list in it, the loop is skipped and the result is the empty
        // string.
        if (saved != null && saved.getDudes() != null) {
            for (DudeModel dude : saved.getDudes()) {
                // Matching the name plus '\n' stops a prefix from counting: "com.a\n" is not found
                // in "com.ab\n", so only an exact installed name ends the line.
                if (packages.contains(dude.getPackageName() + "\n")) {
                    ids.append(dude.getId()).append('\n');
                }
            }
        }
        return ids.toString();
    }
}
