/* Stand-in: the ad SDK is not rebuilt. Settings for Google AdMob that PrefsManager stores as JSON; no member is read. */
package app.ads.config;

public class GgConfig {
}
