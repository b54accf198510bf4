/* Stand-in: the ad SDK is not rebuilt. Settings for the maker's own ad server that PrefsManager stores as JSON; no member is read. */
package app.ads.config;

public class MyAssConfig {
}
