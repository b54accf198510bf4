/* Stand-in: the ad SDK's load callback; no ads are shown here. */
package app.ads;

public interface OnLoadedListener {
    void onFailed();

    void onSuccess();
}
