/* Stand-in: the ad SDK is not rebuilt. Settings for rewarded ads that PrefsManager stores as JSON; no member is read. */
package app.ads.config.among;

public class RewardAmongConfig {
}
