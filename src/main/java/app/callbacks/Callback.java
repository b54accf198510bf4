/*
 * Parameterless callback that signals an operation has completed.
 */
package app.callbacks;

public interface Callback {
    void onComplete();
}
