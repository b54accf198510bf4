/* Stand-in: the ad SDK's manager is not rebuilt. The same ad kind as app.core.data.source.ads.AdsConfig.ADS_TYPE. */
package app.ads.manager;

public class AdsManager {
    public static String adsType = app.core.data.source.ads.AdsConfig.ADS_TYPE;
}
