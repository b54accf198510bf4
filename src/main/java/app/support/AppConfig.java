/*
 * Holds app-wide settings as mutable public statics: a folder on external storage, a page size, a
 * cache age in days, server addresses, a token and request keys.
 */
package app.support;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    public static String storageDir = Environment.getExternalStorageDirectory() + "/.Tamilring";
    public static int defaultLimit = 40;
    public static int cacheDays = 14;

    public static String apiBaseUrl = "http://api.sound-catalog.example";
    public static String homeUrl = "http://api.sound-portal.example/home";
    public static String token;
    /**
     * RequestBuilder uses these two as the JSON keys for the timestamp and the package name.
     */
    public static String paramTime = "PARAM_1";
    public static String paramPackage = "PARAM_2";
    public static Map<String, String> extras = new HashMap<>();
}
