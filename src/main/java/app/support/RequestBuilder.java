/*
 * Builds JSON request bodies for the server in three shapes. Each one stamps the current time in
 * Unix seconds, the package name, Base64 device info from PlaybackHelper and the app version code.
 * The push variant adds type, push type and item id, and the list variant adds paging.
 */
package app.support;

import android.content.Context;
import android.util.Base64;

import app.config.VersionHelper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    public static String buildPushRequest(Context context, String type, String typePush, String idOrLink) throws JSONException {
        long millisecond = new Date().getTime();
        long seconds = millisecond / 1000;

        // If the version code can't be read, the error is printed and 0 is sent.
        int code = 0;
        try {
            code = VersionHelper.getVersionCode(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Base64.DEFAULT inserts line breaks, so the encoded value ends with a newline.
        String deviceInfo = Base64.encodeToString(PlaybackHelper.getInstance(context).getDeviceInfo().getBytes(), Base64.DEFAULT);
        JSONObject key1 = new JSONObject();
        // The timestamp and package keys come from AppConfig, so changing those fields renames the
        // keys in every request.
        key1.put(AppConfig.paramTime, seconds);
        key1.put(AppConfig.paramPackage, context.getPackageName());
        key1.put("info", deviceInfo);
        // The same version code is sent under both ver and code.
        key1.put("ver", code);
        key1.put("code", code);
        key1.put("type_push", typePush);
        key1.put("item_id", idOrLink);
        key1.put("type", type);
        return key1.toString();
    }

    public static String buildRequest(Context context, String type) throws JSONException {
        long millisecond = new Date().getTime();
        long seconds = millisecond / 1000;

        int code = 0;
        try {
            code = VersionHelper.getVersionCode(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String deviceInfo = Base64.encodeToString(PlaybackHelper.getInstance(context).getDeviceInfo().getBytes(), Base64.DEFAULT);
        JSONObject key1 = new JSONObject();
        key1.put(AppConfig.paramTime, seconds);
        key1.put(AppConfig.paramPackage, context.getPackageName());
        key1.put("info", deviceInfo);
        key1.put("code", code);
        key1.put("type", type);
        return key1.toString();
    }

    /**
     * page and limit pass through as given, for example page 2 with limit 40.
     */
    public static String buildListRequest(Context context, int page, int limit) throws JSONException {
        long millisecond = new Date().getTime();
        long seconds = millisecond / 1000;

        int code = 0;
        try {
            code = VersionHelper.getVersionCode(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String deviceInfo = Base64.encodeToString(PlaybackHelper.getInstance(context).getDeviceInfo().getBytes(), Base64.DEFAULT);
        JSONObject key1 = new JSONObject();
        key1.put(AppConfig.paramTime, seconds);
        key1.put(AppConfig.paramPackage, context.getPackageName());
        key1.put("info", deviceInfo);
        key1.put("ver", code);
        key1.put("code", code);
        key1.put("page", page);
        key1.put("limit", limit);
        return key1.toString();
    }
}
