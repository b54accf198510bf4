/* Stand-in: the ad SDK's settings are not rebuilt. The ad kind that promo links report ({ADS_TYPE}; no ad network runs here) and the colours that promo buttons are tinted with. */
package app.core.data.source.ads;

import com.garnelin.ringdevotionalnowring.R;

public class AdsConfig {
    public static String ADS_TYPE = "none";
    public static int[] BUTTON_COLORS = {R.color.promo_button};
}
