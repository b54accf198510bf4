/*
 * Base class for audio players that ties playback to Android audio focus and to the becoming-noisy
 * broadcast. The final play, pause and stop methods request or abandon focus and register or
 * unregister the noisy receiver, then hand off to the subclass hooks onPlayed, onPaused and
 * onStopped. A private focus listener reacts to focus changes by pausing, ducking the volume or
 * resuming. The resumeOnFocus flag, shared between pause and that listener, remembers that a
 * transient loss paused playback.
 */
package app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.data.model.media.Track;

import java.util.List;

public abstract class BasePlayer {
    protected final Context context;
    protected List<Track> results;
    private final AudioManager audioManager;
    private final AudioFocusHandler focusHandler;
    /**
     * True only while a transient focus loss has paused playback; while it is set, pause keeps
     * focus so that the later gain can restart play.
     */
    private boolean resumeOnFocus = false;

    private static final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private boolean receiverRegistered = false;
    /**
     * Pauses when audio is about to become noisy, for example when headphones are unplugged, but
     * only if something is playing.
     */
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && isPlaying()) {
                pause();
            }
        }
    };

    public abstract void playSong(Song song);
    public abstract void seekTo(long pos);
    public abstract void setVolume(float volume);
    protected abstract void onPlayed();
    protected abstract void onPaused();
    protected abstract void onStopped();

    public abstract long getPosition();
    public abstract long getDuration();
    public abstract String getCurrentUrl();
    public abstract int getAudioSessionId();
    public abstract boolean isPlaying();

    public BasePlayer(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.focusHandler = new AudioFocusHandler();
    }

    private void registerNoisyReceiver() {
        // The flag prevents double registration, and unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (!receiverRegistered) {
            context.registerReceiver(noisyReceiver, noisyFilter);
            receiverRegistered = true;
        }
    }

    private void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    public final void pause() {
        // During a transient loss focus is kept, so the later AUDIOFOCUS_GAIN still reaches this
        // listener.
        if (!resumeOnFocus) {
            focusHandler.abandonFocus();
        }
        unregisterNoisyReceiver();
        onPaused();
    }

    public final void play() {
        // If focus is denied, nothing else happens: no receiver is registered and onPlayed is not
        // called.
        if (focusHandler.requestFocus()) {
            registerNoisyReceiver();
            onPlayed();
        }
    }

    public final void stop() {
        focusHandler.abandonFocus();
        unregisterNoisyReceiver();
        onStopped();
    }

    private final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
        private void abandonFocus() {
            audioManager.abandonAudioFocus(this);
        }

        private boolean requestFocus() {
            int reqResult = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            return (reqResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // After a transient pause, gaining focus restarts play; otherwise, if the
                    // player is already playing, the volume goes back up from the ducked 0.2.
                    if (resumeOnFocus && !isPlaying()) {
                        play();
                    } else if (isPlaying()) {
                        setVolume(1.0f);
                    }
                    resumeOnFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Clearing resumeOnFocus before pause makes pause abandon focus as well, and
                    // stops a later gain from restarting playback.
                    audioManager.abandonAudioFocus(this);
                    resumeOnFocus = false;
                    pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    setVolume(0.2f);
                    break;
                // Only a player that is playing is marked for resume, and the flag is set before
                // pause so that pause keeps focus.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (isPlaying()) {
                        resumeOnFocus = true;
                        pause();
                    }
                    break;
            }
        }
    }
}
