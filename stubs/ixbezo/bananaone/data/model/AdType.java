/* Stand-in: the ad SDK is not rebuilt. The ad networks that PrefsManager keeps counters and times for. */
package ixbezo.bananaone.data.model;

public enum AdType {
    FACEBOOK, GOOGLE, MOPUB, UNITY, MYASS
}
