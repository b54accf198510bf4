/*
 * Stand-in for ExoMedia's AudioPlayer (com.devbrackets.android:exomedia, not served here): the
 * members SongPlayer calls, over the platform's MediaPlayer, which does the real playback. Position,
 * duration and seeking answer only once a source is prepared.
 */
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;

import java.io.IOException;

/**
 * Plays through the platform MediaPlayer instead of ExoPlayer, so supported formats and timing
 * follow the platform player.
 */
public class AudioPlayer {
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnSeekCompletionListener seekListener;
    private OnBufferUpdateListener bufferListener;

    public AudioPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            return errorListener != null && errorListener.onError(new Exception("playback error " + what + "/" + extra));
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (seekListener != null) seekListener.onSeekComplete();
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (bufferListener != null) bufferListener.onBufferingUpdate(percent);
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnSeekCompletionListener(OnSeekCompletionListener listener) {
        seekListener = listener;
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        bufferListener = listener;
    }

    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }

    public void setAudioStreamType(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    /** Replaces the source; prepareAsync then loads it. */
    public void setDataSource(Uri uri) {
        stopPlayback();
        try {
            mediaPlayer.setDataSource(context, uri);
        } catch (IOException e) {
            // A source that cannot be opened throws IllegalArgumentException at once here, while
            // ExoMedia's setDataSource declares no exception.
            throw new IllegalArgumentException(e);
        }
    }

    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    /** Stops and drops the source. */
    public void stopPlayback() {
        prepared = false;
        mediaPlayer.reset();
    }

    public void seekTo(long position) {
        if (prepared) mediaPlayer.seekTo((int) position);
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }
}
