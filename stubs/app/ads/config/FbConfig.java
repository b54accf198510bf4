/* Stand-in: the ad SDK is not rebuilt. Settings for Facebook Audience Network that PrefsManager stores as JSON; no member is read. */
package app.ads.config;

public class FbConfig {
}
