package app.ads.config;

/**
 * Store and update information from the remote settings, kept by PrefsManager as JSON.
 */
public class AppInfo {
}
