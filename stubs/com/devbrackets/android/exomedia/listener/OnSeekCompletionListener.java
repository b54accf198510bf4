/* Stand-in for ExoMedia's listener of the same name (not served here); see AudioPlayer. */
package com.devbrackets.android.exomedia.listener;

public interface OnSeekCompletionListener {
    void onSeekComplete();
}
