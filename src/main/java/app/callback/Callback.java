/*
 * Single-method listener that hands a boolean outcome back to whoever registered it.
 */
package app.callback;

public interface Callback {
    void onResult(boolean result);
}
