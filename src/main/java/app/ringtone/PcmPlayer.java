/*
 * Streams 16-bit PCM from a ShortBuffer into a streaming-mode AudioTrack. play() starts the track
 * and a writer thread that copies buffer-sized chunks from startFrame onward. A notification
 * marker at the last frame calls stop() and then the PlaybackListener. seekTo() and
 * getPositionMs() both work through startFrame, because the writer always begins there. stop()
 * ends the writer by clearing the volatile playing flag, and joins it before flushing.
 */
package app.ringtone;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.garnelin.ringdevotionalnowring.ui.widget.soundfile.SoundFile;

import java.nio.Buffer;
import java.nio.ShortBuffer;

/**
 * This class plays PCM samples using AudioTrack. To start playback,
 * construct an instance and then call play(). pause() pauses playback,
 * seekTo() seeks, and getPositionMs() returns the playback position.
 * Call release() to free the AudioTrack instance; the class is useless
 * once it is released.
 */
public class PcmPlayer {

    private AudioTrack track;
    private ShortBuffer samples;
    private int sampleRate;
    private int channels;
    private int totalFrames;
    /**
     * Frame where the next play() begins writing; seekTo() sets it and clamps it to totalFrames.
     */
    private int startFrame;
    private short[] buffer;
    /**
     * The writer thread reads this on every loop pass, and stop() clears it so the thread leaves
     * its loop.
     */
    private volatile boolean playing;
    private Thread playThread;
    private PlaybackListener listener;

    public interface PlaybackListener {
        void onPlaybackEnd();
    }

    public PcmPlayer(SoundFile soundFile) {
        this(soundFile.getSamples(),
                soundFile.getSampleRate(),
                soundFile.getChannels(),
                soundFile.getNumFrames());
    }

    public PcmPlayer(ShortBuffer samples, final int sampleRate, int channels,
                     int totalFrames) {
        this.samples = samples;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.totalFrames = totalFrames;
        startFrame = 0;
        int minSize = AudioTrack.getMinBufferSize(
                sampleRate,
                (channels == 1 ? AudioFormat.CHANNEL_OUT_MONO :
                        AudioFormat.CHANNEL_OUT_STEREO),
                AudioFormat.ENCODING_PCM_16BIT);

        // Holds at least one second of audio, or the platform minimum if that is larger. At 44100
        // Hz stereo this is 2*44100*2 = 176400 bytes, which gives 88200 shorts. Halving turns
        // bytes into 16-bit samples, and the track gets the same size back in bytes.
        buffer = new short[(minSize < channels * sampleRate * 2 ? channels * sampleRate * 2 : minSize) / 2];
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                (channels == 1 ? AudioFormat.CHANNEL_OUT_MONO :
                        AudioFormat.CHANNEL_OUT_STEREO),
                AudioFormat.ENCODING_PCM_16BIT,
                buffer.length * 2,
                AudioTrack.MODE_STREAM);

        // The marker counts track frames from where playback starts, so seekTo() lowers it by
        // startFrame.
        track.setNotificationMarkerPosition(totalFrames - 1);
        track.setPlaybackPositionUpdateListener(
                new AudioTrack.OnPlaybackPositionUpdateListener() {
                    public void onMarkerReached(AudioTrack track) {
                        stop();
                        if (listener != null) {
                            listener.onPlaybackEnd();
                        }
                    }

                    public void onPeriodicNotification(AudioTrack track) {
                    }
                });
        playThread = null;
        playing = true;
        listener = null;
    }

    public int getPositionMs() {
        // Adds the head position to startFrame because the writer began there. For example,
        // startFrame 22050 plus head 22050 at 44100 Hz gives 44100 frames, which is 1000 ms.
        int posInFrames = startFrame + track.getPlaybackHeadPosition();
        return (int) (posInFrames * (1000.0 / sampleRate));
    }

    public boolean isPaused() {
        return (track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED);
    }

    public boolean isPlaying() {
        return (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
    }

    /**
     * Pauses playback if it is playing.
     */
    public void pause() {
        if (isPlaying()) {
            track.pause();
        }
    }

    public void release() {
        stop();
        track.release();
    }

    public void seekTo(int positionMs) {
        // The play state is read before stop() resets it, so playback resumes only if it was
        // running.
        boolean wasPlaying = isPlaying();
        stop();
        // Converts milliseconds to frames, so 1500 ms at 44100 Hz gives 66150. A start past the
        // end is clamped to totalFrames, which leaves the writer nothing to send.
        int positionInFrames = (int) (positionMs * ((double) sampleRate / 1000.0));
        startFrame = positionInFrames;
        if (startFrame > totalFrames) startFrame = totalFrames;
        track.setNotificationMarkerPosition(totalFrames - 1 - startFrame);
        if (wasPlaying) {
            play();
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Starts playback from the current start frame, feeding the track
     * from a background thread until the last frame is written.
     */
    public void play() {
        // Returns at once while the track is playing, so repeat calls don't start a second writer.
        if (isPlaying()) return;

        playing = true;
        // Discards anything still queued so the new run starts at startFrame.
        track.flush();
        track.play();

        playThread = new Thread() {
            public void run() {
                int startOffset = startFrame * channels;

                ((Buffer) samples).position(startOffset);
                int maxOffset = totalFrames * channels;
                int numSamplesLeft = maxOffset - startOffset;

                while ((samples.position() < maxOffset) && playing) {
                    // Whole chunks are copied while enough samples remain. The last partial chunk
                    // is zero-filled past the real data, so every write is a full buffer.
                    if (numSamplesLeft >= buffer.length) {
                        samples.get(buffer);
                        numSamplesLeft -= buffer.length;
                    } else {
                        for (int i = numSamplesLeft; i < buffer.length; i++) {
                            buffer[i] = 0;
                        }
                        samples.get(buffer, 0, numSamplesLeft);
                        numSamplesLeft = 0;
                    }
                    // In stream mode write() blocks until the track has room, which paces this
                    // loop to playback speed.
                    track.write(buffer, 0, buffer.length);
                }
            }
        };
        playThread.start();
    }

    public void stop() {
        // Does nothing once the track is stopped, so repeated calls return at once.
        if (isPlaying() || isPaused()) {
            playing = false;
            track.pause();
            track.stop();
            if (playThread != null) {
                try {
                    // Waits for the writer to leave its loop before the flush, so no write lands
                    // after it.
                    playThread.join();
                } catch (InterruptedException e) {
                }
                playThread = null;
            }
            track.flush();
        }
    }
}
