/*
 * Callback interface that reports a boolean outcome, with true meaning success.
 */
package app.callbacks;

public interface BooleanCallback {
    void onResult(boolean success);
}
