/*
 * Drives a music player screen: it binds the lazily inflated player layout, wires its buttons and
 * seek bar, and keeps them in step with the media metadata and playback state that callers push in
 * through the public update methods. Button and seek actions go out through the host activity's
 * media controller and the shared PlaybackHelper, whose repeat and shuffle modes the icons and
 * toasts read back. frontLayout and nativeAdsLayout share flipperLayout; requestLyrics throttles
 * loading of nativeAdsLayout, and the load callbacks and requestLyrics switch between the two
 * layouts with a FlipAnimation. The update methods and requestLyrics use binding, so setUpView
 * must have run before they are called.
 */
package app.ui.player;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.animation.Animation;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.ui.widget.materialplaypausedrawable.MaterialPlayPauseDrawable;

import app.ads.OnLoadedListener;
import app.config.Toaster;
import app.ringtone.anim.FlipAnimation;
import app.support.AppUtils;
import app.support.PlaybackHelper;
import app.ui.binding.PlayerBinding;

import java.util.Date;

public class MusicPlayerFragment extends BaseViewStubFragment implements View.OnClickListener, Animation.AnimationListener {
    private PlayerBinding binding;

    /**
     * True from the start of a seek bar drag until its release; while true, updateProgress leaves
     * the bar alone so the thumb does not jump under the finger.
     */
    private boolean seeking = false;

    /**
     * Track length in milliseconds from the last metadata; zero or less means unknown, which
     * switches the seek bar and time labels to a fixed-range mode.
     */
    private long durationMs;

    /**
     * False after null metadata, which makes the play/pause button show the empty-queue toast
     * instead of sending play or pause.
     */
    private boolean hasMedia = false;

    /**
     * Set when a nativeAdsLayout load starts and cleared by either load callback; while it is set,
     * requestLyrics never starts another load.
     */
    private boolean loadRequested = false;
    
    /**
     * Set by this fragment's own animation callbacks; while true, playSlideAnimation does nothing,
     * so a flip requested mid-animation is dropped rather than queued.
     */
    private boolean animating = false;

    private FlipAnimation slideAnimation;
    
    /**
     * Wall-clock milliseconds of the last load started by requestLyrics; used for its 10-second
     * gap.
     */
    private long lastLoadAttempt = 0;
    
    /**
     * Wall-clock milliseconds of the last successful load; requestLyrics flips back to the front
     * layout only once 3333 ms have passed since it.
     */
    private long lastLoadSuccess = 0;

    @Override
    public void onAnimationStart(Animation animation) {
        animating = true;
    }
        
    @Override
    public void onAnimationRepeat(Animation animation) { }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;
    }
    

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_music_player;
    }

    @Override
    protected void setUpView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.bind(view);

        binding.nextButton.setOnClickListener(this);
        binding.prevButton.setOnClickListener(this);
        binding.playPauseButton.setOnClickListener(this);
        binding.repeatButton.setOnClickListener(this);
        binding.shuffleButton.setOnClickListener(this);
        binding.moreButton.setOnClickListener(this);
        binding.ringtoneButton.setOnClickListener(this);
        binding.defaultAlarmButton.setOnClickListener(this);
        binding.defaultNotificationButton.setOnClickListener(this);

        // The view may be inflated while a track is already playing, so the icon starts from the
        // activity's current state rather than a fixed default.
        if (hostActivity.isPlaying())
            binding.playPauseButton.setState(MaterialPlayPauseDrawable.State.PAUSE);
        else binding.playPauseButton.setState(MaterialPlayPauseDrawable.State.PLAY);

        updateRepeatIcon();
        updateShuffleIcon();
        binding.bigSeekBar.setOnSeekBarChangeListener(seekBarListener);
        
        // Both callbacks clear loadRequested first, so requestLyrics can start a new load once the
        // next 10-second window has passed.
        binding.nativeAdsLayout.setOnLoadedResponse(new OnLoadedListener() {
            @Override
            public void onFailed() {
                loadRequested = false;
                
                // On failure, flip only if the front layout is hidden, which brings it back.
                if(binding.frontLayout.getVisibility() == View.GONE) {
                    playSlideAnimation();
                }
            }

            @Override
            public void onSuccess() {
                loadRequested = false;
                
                lastLoadSuccess = (new Date()).getTime();
                
                // On success, flip only while the front layout is showing, so a second success
                // does not flip away again.
                if(binding.frontLayout.getVisibility() != View.GONE) {
                    playSlideAnimation();
                }
            }
        });
    }
    
    /**
     * Builds a fresh FlipAnimation for each flip; when the front layout is hidden, swapViews is
     * called so the pair is handled in the other order.
     */
    private void playSlideAnimation() {
        if(!animating) {
            slideAnimation = new FlipAnimation(binding.frontLayout,
                    binding.nativeAdsLayout);
            slideAnimation.setAnimationListener(this);
            
            if(binding.frontLayout.getVisibility() == View.GONE) {
                slideAnimation.swapViews();
            }
            
            binding.flipperLayout.startAnimation(slideAnimation);
        }
            
    }

    private void updateRepeatIcon() {

        int iconRes;
        // Unrecognised repeat modes fall through the default label to the repeat-off icon.
        switch (PlaybackHelper.getInstance(hostActivity).getRepeatMode()) {
            default:
            case PlaybackStateCompat.REPEAT_MODE_NONE:
                iconRes = R.drawable.repeat_off;
                break;
            case PlaybackStateCompat.REPEAT_MODE_ALL:
                iconRes = R.drawable.repeat;
                break;
            case PlaybackStateCompat.REPEAT_MODE_ONE:
                iconRes = R.drawable.repeat_once;
                break;
        }
        binding.repeatButton.setImageResource(iconRes);

    }

    public boolean isSeeking() {
        return seeking;
    }

    public void updateMetadata(MediaMetadataCompat metadata) {

        // With no metadata the art is cleared and the method returns before touching the seek bar,
        // so the old progress and times stay on screen.
        if (metadata == null) {
            hasMedia = false;
            binding.diskView.setArt(null); //turn off
            return;
        } else hasMedia = true;

        if (binding.mediaTitleText != null && binding.mediaDescText != null) {
            binding.mediaTitleText.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
            binding.mediaDescText.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)); //album art handled below
            Bitmap bmp = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART);
            if (bmp != null) binding.diskView.setArt(bmp);
            else binding.diskView.setArt(null);
        }

        durationMs = metadata != null ? (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) : 0;

        // The position comes from PlaybackHelper rather than the metadata, which carries no
        // position.
        int progMs = (int) PlaybackHelper.getInstance(hostActivity).getTimePosition();
        binding.bigSeekBar.setProgress(progMs);

        // With a known length, for example 185000 ms, the bar's max is 185000 and the labels get
        // 185 seconds as duration.
        if (durationMs > 0) { //available duration
            binding.bigSeekBar.setMax((int) durationMs);
            binding.bigSeekBar.setEnabled(true);

            binding.curTimeText.setText(AppUtils.formatTime(durationMs / 1000, progMs / 1000));
            binding.durationText.setText(AppUtils.formatTime(durationMs / 1000, durationMs / 1000));
        }
        else { //no duration available
            // With no length the bar is disabled and given a fixed max of 24 hours, 86,400,000 ms,
            // so any position still fits; the duration label then shows the current position
            // instead.
            binding.curTimeText.setText(AppUtils.formatTime(durationMs / 1000, progMs / 1000));
            binding.durationText.setText(AppUtils.formatTime(0, progMs / 1000));
            binding.bigSeekBar.setEnabled(false);
            binding.bigSeekBar.setMax(24 * 60 * 60 * 1000);
        }
    }

    public void updatePlaybackState(PlaybackStateCompat state) {
        //update base on play state info
        int progMs = state != null ? (int) state.getPosition() : 0; //get position

        if (hostActivity.isPlaying()) {
            binding.playPauseButton.setState(MaterialPlayPauseDrawable.State.PAUSE); //set pause
            binding.diskView.startSpin();
            binding.loadingProgressBar.setVisibility(View.INVISIBLE);
            
            // While playing with the panel open, every state update calls requestLyrics, whose own
            // timers limit how often anything happens.
            if(hostActivity.isPanelOpen())
            {
                requestLyrics();
            }
        } else {
            // Buffering or skipping shows the spinner and keeps the pause icon, since playback is
            // about to resume; any other non-playing state shows the play icon.
            if ((state != null) && (state.getState() == PlaybackStateCompat.STATE_BUFFERING || state.getState() == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT || state.getState() == PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS)) {
                binding.loadingProgressBar.setVisibility(View.VISIBLE);
                binding.playPauseButton.setState(MaterialPlayPauseDrawable.State.PAUSE);
            }
            else {
                binding.loadingProgressBar.setVisibility(View.INVISIBLE);
                binding.playPauseButton.setState(MaterialPlayPauseDrawable.State.PLAY);
            }
            binding.diskView.stopSpin();
        }

        //if progress is invalid, fetch from media position
        if (progMs <= 0 && PlaybackHelper.getInstance(hostActivity).getTimePosition() > 0)
            progMs = (int) PlaybackHelper.getInstance(hostActivity).getTimePosition();

        //update seek bar
        binding.bigSeekBar.setProgress(progMs);

        binding.curTimeText.setText(AppUtils.formatTime(durationMs / 1000, progMs / 1000));
    }

    public void setTitleSelected(boolean selected) {

        binding.mediaTitleText.setSelected(selected);

    }

    /**
     * Starts a load of nativeAdsLayout only when at least 10000 ms have passed since the last
     * attempt and none is pending; otherwise, if the front layout is hidden and 3333 ms have
     * passed since the last success, it just flips back. For example, with an attempt and a
     * success both at t=0, a call at t=4000 skips loading (4000 < 10000) but flips back if the
     * front layout is hidden.
     */
    public void requestLyrics() {

        Date currentDate = new Date();
        if (((currentDate.getTime() - lastLoadAttempt) >= 10000) && !loadRequested && (binding.nativeAdsLayout != null)) {
            lastLoadAttempt = currentDate.getTime();
           
           loadRequested = true;
           binding.nativeAdsLayout.load();
           
           if(binding.frontLayout.getVisibility() == View.GONE) {
               playSlideAnimation();
           }
        }
        else if(((currentDate.getTime() - lastLoadSuccess) >= 3333) && (binding.frontLayout.getVisibility() == View.GONE)) {
            playSlideAnimation();
        }
    }

    public void updateShuffleIcon() {
        if (PlaybackHelper.getInstance(hostActivity).isShuffle())
            binding.shuffleButton.setImageResource(R.drawable.shuffle);
        else binding.shuffleButton.setImageResource(R.drawable.shuffle_disabled);
    }

    /**
     * Ignored while the user is dragging; with an unknown duration the duration label tracks the
     * position, as in updateMetadata.
     */
    public void updateProgress(int progMs) {
        if (seeking) return;

        binding.bigSeekBar.setProgress(progMs);
        binding.curTimeText.setText(AppUtils.formatTime(durationMs / 1000, progMs / 1000));
        if(durationMs <= 0) {
            binding.durationText.setText(AppUtils.formatTime(0, progMs / 1000));
        }
    }

    /**
     * The base onCreate stores hostActivity, which every handler here relies on.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Created when the fragment is constructed, so it already exists when setUpView attaches it.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true; //prevent from updating
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            PlaybackStateCompat state =
                    hostActivity.mediaController.getPlaybackState();
            // Seeking while stopped or paused first starts playback, then seeks to the released
            // thumb position.
            if (state == null || state.getState() != PlaybackStateCompat.STATE_PLAYING) {
                hostActivity.mediaController.getTransportControls().play();
            }

            hostActivity.mediaController.getTransportControls().seekTo(seekBar.getProgress());
            // Cleared only after the seek is sent, so progress updates stay blocked until then.
            seeking = false;
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.myButtonRepeat: {
                // Steps through the repeat modes: NONE (0) gives 1, ONE; ONE gives 2, ALL; ALL
                // gives 3, and 3 % 3 = 0, NONE. A negative mode is first raised to NONE, so it
                // also goes to ONE.
                int state = Math.max(PlaybackStateCompat.REPEAT_MODE_NONE, PlaybackHelper.getInstance(hostActivity).getRepeatMode());
                ++state;
                switch (state % 3) {
                    default:
                        case 0:
                            state = PlaybackStateCompat.REPEAT_MODE_NONE;
                            break;
                        case 1:
                            state = PlaybackStateCompat.REPEAT_MODE_ONE;
                            break;
                        case 2:
                            state = PlaybackStateCompat.REPEAT_MODE_ALL;
                            break;
                    }

                PlaybackHelper.getInstance(hostActivity).setRepeatMode(state);

                // The toast reads the mode back from PlaybackHelper, so it reports what was stored
                // rather than what was requested.
                if (PlaybackHelper.getInstance(hostActivity).getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_NONE)
                    Toaster.getInstance(hostActivity).show(getString(R.string.repeat_off));
                else if (PlaybackHelper.getInstance(hostActivity).getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ONE)
                    Toaster.getInstance(hostActivity).show(getString(R.string.repeat_one));
                else if (PlaybackHelper.getInstance(hostActivity).getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ALL)
                    Toaster.getInstance(hostActivity).show(getString(R.string.repeat_all));
                else Toaster.getInstance(hostActivity).show(getString(R.string.repeat_off));
                
                updateRepeatIcon();
                break;
            }


            case R.id.myButtonPrev: {
                // Skipping also calls requestLyrics, so its timers apply on every track change.
                requestLyrics();
                try {
                    hostActivity.mediaController.getTransportControls().skipToPrevious();
                } catch (NullPointerException e) { }
                break;
            }
            case R.id.myButtonNext: {
                requestLyrics();
                try {
                    hostActivity.mediaController.getTransportControls().skipToNext();
                } catch (NullPointerException e) { }
                break;
            }

            case R.id.myButtonShuffle: {
                boolean shuffleEnabled = PlaybackHelper.getInstance(hostActivity).isShuffle();

                PlaybackHelper.getInstance(hostActivity).setShuffle(!shuffleEnabled);
                updateShuffleIcon();

                if (PlaybackHelper.getInstance(hostActivity).isShuffle())
                    Toaster.getInstance(hostActivity).show(getString(R.string.shuffle_on));
                else Toaster.getInstance(hostActivity).show(getString(R.string.shuffle_off));

                break;
            }
            case R.id.myImageButtonMore: {
                hostActivity.showMorePlay(v);
                break;
            }

            case R.id.myImageButtonRingtone: {
                // The second argument picks the sound slot: 0 for the ringtone button, 1 for the
                // default alarm and 2 for the default notification button.
                hostActivity.setAsSound(null, 0, false);

                break;
            }

            case R.id.myImageButtonDefaultAlarm: {
                hostActivity.setAsSound(null, 1, false);

                break;
            }

            case R.id.myImageButtonDefaultNotification: {
                hostActivity.setAsSound(null, 2, false);

                break;
            }

            case R.id.myPlayPauseView: {
                if (!hasMedia) {
                    Toaster.getInstance(hostActivity).show(getString(R.string.empty_queue));

                    break;
                }

                try {
                    // The icon is flipped before the command is sent, so it changes at once;
                    // updatePlaybackState sets it again when the new state arrives.
                    if (hostActivity.isPlaying()) {
                        if (binding.playPauseButton.getState() == MaterialPlayPauseDrawable.State.PAUSE)
                            //change to play
                            binding.playPauseButton.setState(MaterialPlayPauseDrawable.State.PLAY);

                        hostActivity.mediaController.getTransportControls().pause();
                    } else {
                        if (binding.playPauseButton.getState() == MaterialPlayPauseDrawable.State.PLAY)
                            //change to pause
                            binding.playPauseButton.setState(MaterialPlayPauseDrawable.State.PAUSE);

                        hostActivity.mediaController.getTransportControls().play();
                    }

                } catch (NullPointerException e) { }
                break;
            }

        }

    }
    /**
     * binding is set only when the view stub is inflated, so a view that never became visible has
     * nothing to unbind.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the binding only exists once the view stub has been inflated
        if (binding != null) {
            binding.unbind();
        }
    }
}
