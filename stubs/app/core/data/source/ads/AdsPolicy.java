/* Stand-in: the ad SDK's show policy is not rebuilt. No ad service spaces the showings here, so every showing is allowed. */
package app.core.data.source.ads;

import android.content.Context;

public class AdsPolicy {
    private static final AdsPolicy INSTANCE = new AdsPolicy();

    public static AdsPolicy getInstance(Context context) {
        return INSTANCE;
    }

    public boolean canShow() {
        return true;
    }
}
