/*
 * Holds public static, reassignable endpoint URLs and a signing key string that any class can read
 * or overwrite at runtime.
 */
package app.config;

public class AppConstants {

    // DEFAULT URL
    public static String moreUrl = "http://api.backend.example/more";
    public static String gameUrl = "http://api.backend.example/game";
    public static String messageUrl = "http://api.backend.example/message";
    public static String signKey = "sign_mow_now";

}
