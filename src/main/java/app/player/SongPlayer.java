/*
 * Plays songs through an ExoMedia AudioPlayer, either directly from their path or, for songs whose
 * isSound is true, after two network look-ups. fetchStreams parses the first answer as a track
 * list and passes the first track to resolveStreamUrl. That method picks a transcoding, requests
 * its stream URL with the app's client id appended, and calls playUrl. playUrl sets the data
 * source and calls the inherited play, whose onPlayed prepares asynchronously; onPrepared then
 * starts playback. setPlayState reports every state to the listener, and pendingResume forces the
 * next playUrl to reload the source.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

import app.support.PlaybackHelper;
import com.devbrackets.android.exomedia.AudioPlayer;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.data.model.media.StreamFormat;
import com.garnelin.ringdevotionalnowring.data.model.media.Track;
import com.garnelin.ringdevotionalnowring.data.model.media.Transcoding;
import com.garnelin.ringdevotionalnowring.services.MusicService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.BaseApiClient;

public final class SongPlayer extends BasePlayer
        implements OnCompletionListener, OnErrorListener, OnPreparedListener,
        OnSeekCompletionListener, OnBufferUpdateListener {
    private PlaybackListener listener;
    private AudioPlayer player;
    private Gson gson;
    /**
     * Format of the chosen transcoding; getCurrentUrl reports a URL only when this format's
     * protocol is "progressive".
     */
    private StreamFormat currentSongData = null;
    private Song currentSong;
    private String currentUrl;
    private Call<Object> songCall;
    private Call<Object> urlCall;
    /**
     * When true, the next playUrl treats its URL as new and reloads the source even if it equals
     * currentUrl; it is set on completion and whenever STOPPED is reported.
     */
    private boolean pendingResume;
    private App app;
    /**
     * Last PlaybackStateCompat state constant; onPlayed resumes with start when it is PAUSED
     * instead of preparing again, and playUrl skips play while it is BUFFERING.
     */
    private int playState;
    /**
     * Target of a seek made while not playing, or -1; setPlayState reports it instead of the
     * player position until a PLAYING state clears it.
     */
    private int seekPosition = -1;

    public SongPlayer(Context context, PlaybackListener listener) {
        super(context);
        this.gson = new Gson();
        // The context must be the MusicService, because any other context fails this cast with a
        // ClassCastException.
        this.app = (App) ((MusicService) context).getApplication();
        this.listener = listener;
        initPlayer();
    }

    /**
     * Returns a fixed action mask for each play state; buffering and every other state not listed
     * get the default mask.
     */
    private long getPlaybackActionsCode() {
        switch (playState) {
            case PlaybackStateCompat.STATE_PLAYING:
                return 3379;
            case PlaybackStateCompat.STATE_PAUSED:
                return 3125;
            case PlaybackStateCompat.STATE_STOPPED:
                return 3126;
            default:
                return 3639;
        }
    }

    // Player callback: pauses and makes the next play request reload the source.
    @Override
    public void onCompletion() {
        // A completion reported at position 0 is ignored, so no state is reported and
        // pendingResume stays as it was.
        if (getPosition() > 0) {
            pendingResume = true;
            listener.onStart();
            setPlayState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    @Override
    public long getPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public String getCurrentUrl() {
        // Non-null only when a track list has been loaded, its first track is streamable and the
        // chosen format's protocol is "progressive".
        return (results != null && !results.isEmpty()
                && currentSongData != null && results.get(0).isStreamable()
                && currentSongData.getProtocol().equals("progressive")
        ) ? currentUrl : null;
    }

    @Override
    public int getAudioSessionId() {
        return player != null ? player.getAudioSessionId() : -1;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private Transcoding pickStream(Track track) {
        int pos = -1;
        // Takes the first transcoding whose protocol is "progressive"; for example, protocols
        // [hls, progressive, hls] give index 1, and with no progressive entry index 0 is used. The
        // caller guarantees the list is not empty.
        for (int i = 0; i < track.getMedia().getTranscodings().size(); i++) {
            if (track.getMedia().getTranscodings().get(i).getFormat().getProtocol().equals("progressive")) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            return track.getMedia().getTranscodings().get(pos);
        } else {
            return track.getMedia().getTranscodings().get(0);
        }
    }

    private void resolveStreamUrl(Track track) {
        // Without media or with an empty transcoding list, playback stops through onStreamFailed
        // and no request is made.
        if (track.getMedia() != null
                && track.getMedia().getTranscodings() != null
                && !track.getMedia().getTranscodings().isEmpty()
        ) {
            Transcoding transcoding = pickStream(track);
            currentSongData = transcoding.getFormat();
            // The client id is appended starting with "?", so it opens the URL's query string.
            String clientId = "?client_id=" + app.getClientId();
            String url = transcoding.getUrl() + clientId;
            urlCall = new BaseApiClient(url).getService().fetch(url);
            urlCall.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (response != null) {
                        // The untyped body is turned back into JSON text so that org.json can read
                        // its "url" field; a missing or empty "url" counts as a failure.
                        String raw = new Gson().toJson(response.body());
                        try {
                            JSONObject json = new JSONObject(raw);
                            String testString = json.optString("url");
                            if (testString != null && !testString.isEmpty()) {
                                playUrl(testString);
                            } else {
                                onStreamFailed(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onStreamFailed(e.getMessage());
                        }
                    } else {
                        onStreamFailed(null);
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // A call that a newer song's look-up replaced is not this song's failure.
                    if (call != urlCall) {
                        return;
                    }
                    onStreamFailed(t.getMessage());
                }
            });
        } else {
            onStreamFailed(null);
        }
    }

    private void initPlayer() {
        if (player == null) {
            player = new AudioPlayer(context);
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnSeekCompletionListener(this);
            player.setOnBufferUpdateListener(this);
            player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    private void playUrl(String url) {
        // A URL counts as new when nothing has been loaded yet or when it differs from the current
        // one.
        boolean newSong = currentUrl == null || !url.equals(currentUrl);
        // pendingResume overrides the comparison, so replaying the same URL after a completion or
        // a stop still reloads the source.
        if (pendingResume) {
            pendingResume = false;
            newSong = true;
        }
        if (newSong) {
            // Resets the position in both the player and the shared PlaybackHelper, and stops the
            // old playback before switching source.
            player.seekTo(0L);
            PlaybackHelper.getInstance(context).setTimePosition(0L);
            playState = PlaybackStateCompat.STATE_STOPPED;
            player.stopPlayback();
            currentUrl = url;
            // A local song is checked on disk first; a missing file shows a toast and leaves the
            // player stopped without calling play.
            if (currentSong.isLocal() && !(new File(currentUrl)).exists()) {
                playState = PlaybackStateCompat.STATE_STOPPED;
                player.stopPlayback();
                Toasty.error(context, R.string.file_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                player.setDataSource(Uri.parse(currentUrl));
            } catch (Exception e) {
                playState = PlaybackStateCompat.STATE_STOPPED;
                player.stopPlayback();
                return;
            }
            play();
        } else {
            // For the same URL: if not playing, play resumes unless a prepare is still pending in
            // BUFFERING; if already playing, only the duration is sent again.
            if (!isPlaying()) {
                if (playState != PlaybackStateCompat.STATE_BUFFERING) {
                    play();
                }
            } else {
                listener.onPosition(getDuration());
            }
        }
    }

    private void setPlayState(int state) {
        playState = state;
        // Entering STOPPED sets pendingResume so the next playUrl reloads the source.
        if (playState == PlaybackStateCompat.STATE_STOPPED) pendingResume = true;
        // Example: after seekTo(30000) while paused, 30000 is reported for each later state until
        // PLAYING is reported, which clears it back to -1.
        long pos = seekPosition >= 0 ? seekPosition : (player != null ? player.getCurrentPosition() : 0);
        if (seekPosition >= 0 && playState == PlaybackStateCompat.STATE_PLAYING)
            seekPosition = -1;
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        builder.setActions(getPlaybackActionsCode());
        // Speed 1.0 and the current elapsedRealtime let receivers extrapolate the position from
        // this snapshot.
        builder.setState(playState, pos, 1.0f, SystemClock.elapsedRealtime());
        listener.onPlaybackState(builder.build());
    }

    @Override
    public boolean onError(Exception e) {
        // Reporting STOPPED also sets pendingResume, so retrying the same URL reloads it.
        setPlayState(PlaybackStateCompat.STATE_STOPPED);
        Toasty.error(context, R.string.file_error, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onPrepared() {
        // The duration goes through onPosition before PLAYING is reported and the player starts.
        listener.onPosition(getDuration());
        setPlayState(PlaybackStateCompat.STATE_PLAYING);
        player.start();
    }

    @Override
    public void playSong(Song song) {
        currentSong = song;
        // Songs whose isSound is true have their path looked up over the network; all others are
        // played from their path directly.
        if (song.isSound()) {
            fetchStreams(song.getPath());
        } else {
            playUrl(song.getPath());
        }
    }

    private void onStreamFailed(String message) {
        // Resets the position and then goes through onStopped, which reports STOPPED and cancels
        // pending look-ups for sound songs.
        player.seekTo(0L);
        PlaybackHelper.getInstance(context).setTimePosition(0L);
        this.onStopped();
    }

    private void fetchStreams(String url) {
        // Clears the previous stream data and stops current playback before a new look-up starts.
        currentUrl = null;
        currentSongData = null;
        onStreamFailed(null);
        // Cancelled calls end in onFailure, where the identity checks against the replaced fields
        // drop them.
        if (songCall != null) {
            songCall.cancel();
        }
        if (urlCall != null) {
            urlCall.cancel();
            urlCall = null;
        }
        // BUFFERING is reported while the look-up runs.
        setPlayState(PlaybackStateCompat.STATE_BUFFERING);
        songCall = new BaseApiClient(url).getService().fetch(url);
        songCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null) {
                    String raw = new Gson().toJson(response.body());
                    try {
                        Type type = new TypeToken<List<Track>>() { }.getType();
                        // The parsed list goes into the inherited results field, which
                        // getCurrentUrl reads later; only the first track is played.
                        results = gson.fromJson(raw, type);
                        if (results != null && !results.isEmpty()) {
                            resolveStreamUrl(results.get(0));
                        } else {
                            onStreamFailed(null);
                        }
                    } catch (Exception e) {
                        // an answer that is not a track list ends the look-up like a failed call
                        onStreamFailed(e.getMessage());
                    }
                } else {
                    onStreamFailed(null);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A cancelled earlier call also lands here; comparing it with the current songCall
                // drops it so it cannot stop the new song.
                if (call != songCall) {
                    return;
                }
                onStreamFailed(t.getMessage());
            }
        });
    }

    @Override
    public void seekTo(long pos) {
        if (player != null) {
            if (!player.isPlaying()) {
                // A seek made while not playing is remembered, so the reported position shows the
                // target before playback resumes.
                seekPosition = (int) pos;
            }
            player.seekTo(pos);
            // Reports the unchanged state again so the listener sees the new position.
            setPlayState(playState);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (player != null) player.setVolume(volume, volume);
    }

    @Override
    protected void onPlayed() {
        if (player != null && !player.isPlaying()) {
            // From PAUSED the loaded source resumes directly with start; any other state prepares
            // it asynchronously, and onPrepared then starts playback.
            if (playState == PlaybackStateCompat.STATE_PAUSED) {
                listener.onPosition(getDuration());
                setPlayState(PlaybackStateCompat.STATE_PLAYING);
                player.start();
            } else {
                try {
                    setPlayState(PlaybackStateCompat.STATE_BUFFERING);
                    player.prepareAsync();
                } catch (IllegalStateException e) {
                    // prepareAsync throwing IllegalStateException ends in STOPPED, which also sets
                    // pendingResume.
                    setPlayState(PlaybackStateCompat.STATE_STOPPED);
                }
            }
        }
    }

    @Override
    protected void onPaused() {
        // Only a player that is playing is paused and reported, but pending look-ups for sound
        // songs are cancelled in either case.
        if (player != null && player.isPlaying()) {
            player.pause();
            setPlayState(PlaybackStateCompat.STATE_PAUSED);
        }
        if (currentSong != null && currentSong.isSound()) {
            if (songCall != null) {
                songCall.cancel();
            }
            if (urlCall != null) {
                urlCall.cancel();
            }
        }
    }

    @Override
    public void onStopped() {
        // STOPPED is reported before the player stops, and it sets pendingResume so the next
        // playUrl reloads the source.
        setPlayState(PlaybackStateCompat.STATE_STOPPED);
        player.stopPlayback();
        if (currentSong != null && currentSong.isSound()) {
            if (songCall != null) {
                songCall.cancel();
            }
            if (urlCall != null) {
                urlCall.cancel();
            }
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Ignored
    }

    @Override
    public void onSeekComplete() {
        // Ignored
    }
}
