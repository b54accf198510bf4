/* Stand-in: the ad SDK is not rebuilt. Settings for interstitial ad intervals that PrefsManager stores as JSON; no member is read. */
package app.ads.config.dura;

public class InDuraConfig {
}
