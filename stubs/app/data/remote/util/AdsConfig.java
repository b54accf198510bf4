/* Stand-in: the ad SDK's settings are not rebuilt. The same ad kind as app.core.data.source.ads.AdsConfig.ADS_TYPE. */
package app.data.remote.util;

public class AdsConfig {
    public static String adsType = app.core.data.source.ads.AdsConfig.ADS_TYPE;
}
