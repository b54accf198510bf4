/*
 * Parameterless callback whose onDone method signals that work has finished.
 */
package app.callbacks;

public interface VoidCallback {
    void onDone();
}
