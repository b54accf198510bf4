/*
 * Receives a player's position and playback-state reports; onStart is an optional no-op hook.
 */
package app.player;

import android.support.v4.media.session.PlaybackStateCompat;

public abstract class PlaybackListener {
    public abstract void onPosition(long position);
    public void onStart() {}
    public abstract void onPlaybackState(PlaybackStateCompat state);
}
