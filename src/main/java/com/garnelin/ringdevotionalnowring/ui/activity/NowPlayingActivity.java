/*
 * Shows the mini player and sliding now-playing panel of the home layout and keeps them in step
 * with media session callbacks. Playback state and metadata arrive through onPlaybackStateChanged
 * and onMetadataChanged, which update the collapsed controls, drive a ValueAnimator that advances
 * the progress bar, and forward each update to a hosted MusicPlayerFragment. The binding, the
 * hosted fragment, the running animator and the lyrics loading dialog are shared across these
 * paths. onCreate must inflate the binding before bindListeners wires the controls, creates the
 * fragment and the loading dialog, and loads the current song. Popup menus and click handlers
 * route song actions to dialogs, favorites, sharing and detail fragments stacked over the main
 * content.
 */
package com.garnelin.ringdevotionalnowring.ui.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import app.callbacks.BooleanCallback;
import app.callbacks.Callback;
import app.callbacks.SongCallback;
import app.dialog.media.MediaType;
import app.dialog.share.ShareHelper;
import app.support.SongUtils;
import app.ui.binding.HomeDrawerBinding;
import app.ui.detail.AlbumDetailFragment;
import app.ui.detail.ArtistDetailFragment;
import app.ui.detail.GenreDetailFragment;
import app.ui.dialog.DeleteSongsDialog;
import app.ui.dialog.FileDetailsDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.LyricsDialog;
import app.ui.dialog.TimerDialog;
import app.ui.home.LiveSongFragment;
import app.ui.player.MusicPlayerFragment;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.glide.ImageLoaders;
import com.garnelin.ringdevotionalnowring.data.helper.glide.ImageTarget;
import com.garnelin.ringdevotionalnowring.data.helper.glide.palette.ImageResource;
import com.garnelin.ringdevotionalnowring.data.model.Album;
import com.garnelin.ringdevotionalnowring.data.model.FavoriteSong;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.data.model.lyrics.Lyrics;
import com.garnelin.ringdevotionalnowring.ui.widget.materialplaypausedrawable.MaterialPlayPauseDrawable;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the four player buttons and as its own update listener for
 * the progress animator. Its Callback.onComplete reruns refreshList.
 */
public class NowPlayingActivity extends ContentActivity implements View.OnClickListener,
        ValueAnimator.AnimatorUpdateListener, Callback {

    /**
     * Holds one entry, the microphone-recording permission, in the String-array form that Android
     * permission requests take. It is static and not final, so any code that can see it can
     * reassign it.
     */
    protected static String[] RECORD_AUDIO_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Set once in onCreate and used for every view access in this class. It is unbound in
     * onDestroy, so callbacks that arrive after that point must not touch it.
     */
    protected HomeDrawerBinding binding;

    /**
     * Null until addPlayingFragment runs from bindListeners, which is why every use below checks
     * for null first.
     */
    protected MusicPlayerFragment playingFragment;

    /**
     * Created in bindListeners and shown and dismissed by LyricsLoadTask. A lyrics request that
     * comes before bindListeners has run would find it null.
     */
    private LoadingDialog loadingDialog;

    /**
     * Non-null only while an animation started by the latest playing state is in flight. Each
     * state change cancels it and clears it before deciding whether to start a new one.
     */
    private ValueAnimator progressAnimator;

    /**
     * Fills the collapsed bar from a Song model instead of session metadata. Local songs load art
     * through the Glide palette request, other songs through Picasso. The like button is shown for
     * local and non-sound songs and hidden for sound items.
     */
    private void updateNowPlayingInfo(Song playingSong) {
        if (playingSong != null) {
            binding.contentHome.contentPanel.playerControls.titleText.setText(playingSong.getTitle());
            binding.contentHome.contentPanel.playerControls.artistText.setText(playingSong.getArtist());

            if (playingSong.isLocal()) {
                // Local songs go through the palette-producing request, so the target receives an
                // ImageResource that carries both a bitmap and colour data.
                ImageLoaders.ImageRequestBuilder requestBuilder = ImageLoaders.ImageRequestBuilder.of(Glide.with(NowPlayingActivity.this), playingSong);
                requestBuilder.noCrossFade(NowPlayingActivity.this);
                BitmapRequestBuilder<?, ImageResource> request = requestBuilder.asPalette(NowPlayingActivity.this).build();
                request.placeholder(R.drawable.ic_default_album);
                request.error(R.drawable.ic_default_album);
                request.into(new ImageTarget(binding.contentHome.contentPanel.playerControls.albumImage) {
                    @Override
                    public void onLoadStarted(Drawable placeHolderDrawable) {
                        super.onLoadStarted(placeHolderDrawable);
                    }

                    // The palette colour is dropped here; only the image reaches albumImage.
                    @Override
                    public void setFooterColor(int color) {
                    }
                });
                binding.contentHome.contentPanel.playerControls.likeButton.setVisibility(View.VISIBLE);

            } else {
                // Checking for both null and empty thumb URLs means Picasso is only called with a
                // real string. Both cases fall back to the default album drawable.
                if (playingSong.getThumb() != null && !playingSong.getThumb().isEmpty()) {
                    Picasso.get()
                            .load(playingSong.getThumb())
                            .error(R.drawable.ic_default_album)
                            .placeholder(R.drawable.ic_default_album)
                            .into(binding.contentHome.contentPanel.playerControls.albumImage);
                } else {
                    binding.contentHome.contentPanel.playerControls.albumImage.setImageResource(R.drawable.ic_default_album);
                }

                // Remote items flagged as sounds hide the like button; every other remote item
                // shows it.
                if (playingSong.isSound()) {
                    binding.contentHome.contentPanel.playerControls.likeButton.setVisibility(View.GONE);
                } else {
                    binding.contentHome.contentPanel.playerControls.likeButton.setVisibility(View.VISIBLE);
                }

            }

        } else {
            // With no song, placeholder strings and the default art are shown, but the like
            // button's visibility is left as it was.
            binding.contentHome.contentPanel.playerControls.titleText.setText(getString(R.string.app_name));
            binding.contentHome.contentPanel.playerControls.artistText.setText(getString(R.string.artist));
            binding.contentHome.contentPanel.playerControls.albumImage.setImageResource(R.drawable.ic_default_album);
        }
    }

    /**
     * Built with the no-argument constructor while the activity is being created, so it posts to
     * that thread's looper. Its only job is to carry favoriteSyncRunnable.
     */
    private Handler favoriteSyncHandler = new Handler();

    // Runs shortly after a like and updates the state of a non-local song.
    private Runnable favoriteSyncRunnable = new Runnable() {
        @Override
        public void run() {
            // The item id is read from playerPrefs when the runnable fires, not when the like was
            // tapped. If the track changed within the delay, the newer item is the one that gets
            // updated.
            songViewModel.loadCollection(playerPrefs.getItemId(), new SongCallback() {
                @Override
                public void onSong(Song song) {
                    if (song != null && !song.isOffline() && !song.isSound()) {
                        songViewModel.saveFavorite(false, song.getItemId());
                    }
                }
            });
            favoriteSyncHandler.removeCallbacks(this);
        }
    };

    private void applyAlbumArt(Bitmap loadedImage) {

    }

    /**
     * Carries only expandPanelRunnable, posted from scheduleExpandPanel.
     */
    private Handler panelHandler = new Handler();

    private Runnable expandPanelRunnable = new Runnable() {
        @Override
        public void run() {
            binding.contentHome.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            panelHandler.removeCallbacks(this::run);
        }
    };

    /**
     * Uses replace, not add, so calling this again swaps the fragment in myContentPlaying instead
     * of stacking one more. commit is asynchronous, so the fragment is not attached yet when this
     * method returns.
     */
    private void addPlayingFragment() {
        playingFragment = new MusicPlayerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.myContentPlaying, playingFragment);
        transaction.commit();
    }

    /**
     * Removing before posting coalesces bursts. Three calls 50 ms apart lead to one expansion, 200
     * ms after the last call.
     */
    private void scheduleExpandPanel() {
        panelHandler.removeCallbacks(expandPanelRunnable);
        panelHandler.postDelayed(expandPanelRunnable, 200);
    }

    /**
     * After removal it refreshes the list and then reloads the favorite record for the currently
     * playing id. That way the like button follows along when the removed song is the one playing.
     */
    private void removeFromFavorite(Song song) {
        songViewModel.removeFavorite(song.getItemId(), new BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                refreshFavorite();
                songViewModel.loadFavorite(playerPrefs.getItemId());
            }
        });
    }

    /**
     * Shares the file path as audio. It is used for both local and remote songs, so what it
     * receives for remote items depends on what getPath holds.
     */
    private void shareSong(Song song) {
        ShareHelper.from(context).share(MediaType.AUDIO, song.getPath());
    }

    /**
     * THREAD_POOL_EXECUTOR lets this load run in parallel with other AsyncTasks instead of queuing
     * behind them on the default serial executor.
     */
    private void showLyrics(Song song) {
        LyricsLoadTask loadTask = new LyricsLoadTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, song);
    }

    /**
     * Mirrors a session state into the collapsed controls. It sets the play/pause icon and album
     * spin, resyncs the progress bar and restarts its animation, then passes the same state to the
     * hosted fragment.
     */
    @Override
    void onPlaybackStateChanged(PlaybackStateCompat state) {
        // A null state counts as not buffering.
        binding.contentHome.contentPanel.playerControls.setBuffering(state != null && state.getState() == PlaybackStateCompat.STATE_BUFFERING);

        // isPlaying is read as given, separately from state. While it is true the icon shows
        // PAUSE, meaning a tap will pause.
        if (isPlaying) {
            binding.contentHome.contentPanel.playerControls.buttonPlaying.setState(MaterialPlayPauseDrawable.State.PAUSE);
            binding.contentHome.contentPanel.playerControls.progressBar.setVisibility(View.VISIBLE);
            binding.contentHome.contentPanel.playerControls.albumImage.startSpin();
        } else {
            // Buffering while not yet playing hides the progress bar but keeps the PAUSE icon,
            // because playback is expected to start.
            if (state != null && state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                binding.contentHome.contentPanel.playerControls.progressBar.setVisibility(View.GONE);
                binding.contentHome.contentPanel.playerControls.buttonPlaying.setState(MaterialPlayPauseDrawable.State.PAUSE);
            } else {
                binding.contentHome.contentPanel.playerControls.buttonPlaying.setState(MaterialPlayPauseDrawable.State.PLAY);
                binding.contentHome.contentPanel.playerControls.progressBar.setVisibility(View.VISIBLE);
            }
            binding.contentHome.contentPanel.playerControls.albumImage.stopSpin();
        }

        // Cancelling first means only one animator ever writes to the progress bar. A stale one
        // would otherwise keep advancing after a pause or seek.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        // The session position wins unless it is zero or negative. For example, a state with
        // position 0 after a restore and a saved position of 45000 ms sets the bar to 45000.
        int pos = 0;
        if (state != null) {
            pos = (int) state.getPosition();
        }
        if (pos <= 0 && playerPrefs.getTimePosition() > 0) {
            pos = (int) playerPrefs.getTimePosition();
        }
        binding.contentHome.contentPanel.playerControls.progressBar.setProgress(pos);

        // Animates linearly from pos to the bar's max over the real time left. With max 180000,
        // pos 60000 and speed 1.0 it runs 120000 ms; at speed 2.0 it runs 60000 ms.
        if (state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            int timeToEnd = (int) ((binding.contentHome.contentPanel.playerControls.progressBar.getMax() - pos) / state.getPlaybackSpeed());

            // A timeToEnd of zero or less means the position is already at or past the end, so no
            // animator is started and the bar stays where it was set.
            if (state != null && state.getPosition() >= 0 && timeToEnd > 0) {
                progressAnimator = ValueAnimator.ofInt(pos, binding.contentHome.contentPanel.playerControls.progressBar.getMax())
                        .setDuration(timeToEnd);
                progressAnimator.setInterpolator(new LinearInterpolator());
                progressAnimator.addUpdateListener(this);
                progressAnimator.start();
            }
        }

        // The fragment receives the raw state, including null, after the bar has been updated.
        if (playingFragment != null) {
            playingFragment.updatePlaybackState(state);
        }
    }

    /**
     * Starts QueueActivity only once performAction calls back, with both transitions set to
     * no_animation. The success flag is not read.
     */
    protected void openQueue() {
        performAction(new app.callback.Callback() {
            @Override
            public void onResult(boolean success) {
                Intent intent = new Intent(context, QueueActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
            }
        });

    }

    /**
     * Besides the inherited pause handling, refreshes the fragment's shuffle icon. The panel
     * listener below also calls this when the panel expands.
     */
    @Override
    protected void onPausePlayer() {
        super.onPausePlayer();
        if (playingFragment != null) {
            playingFragment.updateShuffleIcon();
        }
    }

    @Override
    protected void onStopPlayer() {
        super.onStopPlayer();
    }

    /**
     * Does nothing in this class. It is protected and runs after deletions and from onComplete, so
     * what it refreshes is up to any subclass override.
     */
    protected void refreshList() {

    }

    /**
     * Callback completion, including completion of a DeleteSongsDialog this activity listens to,
     * refreshes the list.
     */
    @Override
    public void onComplete() {
        refreshList();
    }

    /**
     * Does nothing here. It is protected and runs after every favorite add or remove in this
     * class.
     */
    protected void refreshFavorite() {

    }

    /**
     * A HIDDEN panel is left hidden, so collapsing never reveals a mini player that is not shown
     * yet. Already-collapsed panels are not set again.
     */
    public void collapsePanel() {
        if (binding.contentHome.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            return;
        }
        if (binding.contentHome.slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            binding.contentHome.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Deleting an album only refreshes the list afterwards. Unlike deleteSong, it does not report
     * deleted ids to onSongsDeleted.
     */
    public void deleteAlbum(Album album) {
        DeleteSongsDialog dialog = DeleteSongsDialog.newInstanceFromList(album.songs);
        dialog.setListener(new Callback() {
            @Override
            public void onComplete() {
                refreshList();
            }
        });
        dialog.show(getSupportFragmentManager(), "Delete_list_song");
    }

    /**
     * On completion, builds a one-element id list so onSongsDeleted gets the same list shape it
     * would get from a multi-song deletion.
     */
    public void deleteSong(Song song) {
        DeleteSongsDialog dialog = DeleteSongsDialog.newInstance(song);
        dialog.setListener(new Callback() {
            @Override
            public void onComplete() {
                refreshList();
                ArrayList<String> list = new ArrayList<>();
                list.add(song.getItemId());
                onSongsDeleted(list);
            }
        });
        dialog.show(getSupportFragmentManager(), "Delete_song");
    }

    /**
     * Adds the detail fragment over R.id.content instead of replacing it, and names the back-stack
     * entry after the class, so Back pops it to reveal the screen beneath. The transaction runs
     * whenever performAction calls back, without reading the success flag.
     */
    public void goToAlbum(final int albumId, final int artistId) {
        performAction(new app.callback.Callback() {
            @Override
            public void onResult(boolean success) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.content, AlbumDetailFragment.newInstance(albumId, artistId));
                transaction.addToBackStack(AlbumDetailFragment.class.getSimpleName());
                transaction.commit();
            }
        });

    }

    /**
     * Same add-and-back-stack pattern as goToAlbum, for an artist id.
     */
    public void goToArtist(final int artistId) {
        performAction(new app.callback.Callback() {
            @Override
            public void onResult(boolean success) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.content, ArtistDetailFragment.newInstance(artistId));
                transaction.addToBackStack(ArtistDetailFragment.class.getSimpleName());
                transaction.commit();
            }
        });

    }

    /**
     * Same pattern, passing both the genre id and its display name to the fragment.
     */
    public void openGenre(final int genreId, final String name) {
        performAction(new app.callback.Callback() {
            @Override
            public void onResult(boolean success) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.content, GenreDetailFragment.newInstance(genreId, name));
                transaction.addToBackStack(GenreDetailFragment.class.getSimpleName());
                transaction.commit();
            }
        });

    }

    /**
     * Same pattern, opening LiveSongFragment for a category id string.
     */
    public void goToCategory(final String categoryId) {
        performAction(new app.callback.Callback() {
            @Override
            public void onResult(boolean success) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.content, LiveSongFragment.newInstance(categoryId));
                transaction.addToBackStack(LiveSongFragment.class.getSimpleName());
                transaction.commit();
            }
        });

    }

    /**
     * Unlike collapsePanel, this expands even from HIDDEN.
     */
    protected void expandPanel() {
        if (binding.contentHome.slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
            binding.contentHome.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    /**
     * Each frame copies the animated position to the bar and the hosted fragment. When the
     * fragment reports the user is seeking, the animator cancels itself so it does not fight the
     * drag; the next state change starts a fresh one.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (playingFragment != null && playingFragment.isSeeking()) {
            animation.cancel();
            return;
        }

        // ValueAnimator.ofInt produces Integer values, so the unboxing cast is valid.
        int progress = (int) animation.getAnimatedValue();
        binding.contentHome.contentPanel.playerControls.progressBar.setProgress(progress);

        if (playingFragment != null) {
            playingFragment.updateProgress(progress);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the ids of the views registered in bindListeners: the play button, the queue
     * button, the drag handle and the collapse button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myImageButtonQueue:
                openQueue();
                break;
            case R.id.myImageButtonPlaying:
                // The icon is flipped before the transport command so the button reacts at once.
                // The next onPlaybackStateChanged then sets it from the real state. A
                // NullPointerException, for example with no media controller, drops the tap
                // silently.
                try {
                    if (isPlaying) {
                        if (binding.contentHome.contentPanel.playerControls.buttonPlaying.getState() == MaterialPlayPauseDrawable.State.PAUSE) {
                            binding.contentHome.contentPanel.playerControls.buttonPlaying.setState(MaterialPlayPauseDrawable.State.PLAY);
                        }
                        mediaController.getTransportControls().pause();
                    } else {
                        if (binding.contentHome.contentPanel.playerControls.buttonPlaying.getState() == MaterialPlayPauseDrawable.State.PLAY) {
                            binding.contentHome.contentPanel.playerControls.buttonPlaying.setState(MaterialPlayPauseDrawable.State.PAUSE);
                        }
                        mediaController.getTransportControls().play();
                    }
                } catch (NullPointerException ignore) {

                }
                break;
            // Taps on the drag handle expand the panel, but only after performAction calls back.
            case R.id.dragView:
                performAction(new app.callback.Callback() {
                    @Override
                    public void onResult(boolean success) {
                        expandPanel();
                    }
                });
                break;
            case R.id.myImageButtonDown:
                collapsePanel();
                break;
        }
    }

    /**
     * Only inflates the layout and keeps the binding. Listeners, the player fragment and the
     * loading dialog are not set up until bindListeners runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress animator would run on for the rest of the song with this screen as listener.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Unbinding comes after the animator is cancelled, so no further update callback can reach
        // the released binding through onAnimationUpdate.
        binding.unbind();
    }

    /**
     * Wires the controls, the like button, the panel slide listener and the favorite observer. It
     * then loads the current song, adds the player fragment and creates the loading dialog.
     * Several methods above rely on these last three already being set up.
     */
    protected void bindListeners() {
        binding.contentHome.contentPanel.playerControls.buttonPlaying.setOnClickListener(this);
        binding.contentHome.contentPanel.playerControls.buttonQueue.setOnClickListener(this);
        binding.contentHome.contentPanel.dragView.setOnClickListener(this);
        binding.contentHome.contentPanel.playerControls.buttonDown.setOnClickListener(this);

        // A like looks up the current item, adds it as favorite, and schedules
        // favoriteSyncRunnable. An unlike removes the favorite by item id directly, without
        // looking up the song first.
        binding.contentHome.contentPanel.playerControls.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                songViewModel.loadCollection(playerPrefs.getItemId(), new SongCallback() {
                    @Override
                    public void onSong(Song s) {
                        if (s != null) {
                            songViewModel.addFavorite(s, new BooleanCallback() {
                                @Override
                                public void onResult(boolean isFavorite) {
                                    refreshFavorite();
                                }
                            });
                        }
                    }
                });

                // Cancel-then-post debounces rapid toggles: only one sync runs, 500 ms after the
                // last like.
                favoriteSyncHandler.removeCallbacks(favoriteSyncRunnable);
                favoriteSyncHandler.postDelayed(favoriteSyncRunnable, 500);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                songViewModel.removeFavorite(playerPrefs.getItemId(), new BooleanCallback() {
                    @Override
                    public void onResult(boolean success) {
                        refreshFavorite();
                    }
                });
            }
        });

        // Only the dragView area starts a drag, so touches elsewhere on the panel go to its own
        // child views.
        binding.contentHome.slidingPanel.setDragView(binding.contentHome.contentPanel.dragView);
        // Initial state matches a collapsed panel: the collapsed header is fully shown and the
        // expanded header is invisible and gone.
        binding.contentHome.contentPanel.playerControls.expandedHeader.setAlpha(0.0f);
        binding.contentHome.contentPanel.playerControls.collapsedHeader.setAlpha(1.0f);
        binding.contentHome.contentPanel.playerControls.expandedHeader.setVisibility(View.GONE);

        binding.contentHome.slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Cross-fades the two headers along the slide offset, which runs from 0 when
                // collapsed to 1 when expanded. At 0.25 the expanded header has alpha 0.25 and the
                // collapsed one 0.75.
                binding.contentHome.contentPanel.playerControls.expandedHeader.setAlpha(slideOffset);
                binding.contentHome.contentPanel.playerControls.collapsedHeader.setAlpha(1 - slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // At the end states exactly one header is visible and the alphas are pinned to 0
                // and 1. Only one title is selected at a time: the fragment's when expanded, the
                // bar's otherwise.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    binding.contentHome.contentPanel.playerControls.expandedHeader.setVisibility(View.VISIBLE);
                    binding.contentHome.contentPanel.playerControls.collapsedHeader.setVisibility(View.GONE);
                    binding.contentHome.contentPanel.playerControls.expandedHeader.setAlpha(1);
                    binding.contentHome.contentPanel.playerControls.collapsedHeader.setAlpha(0);
                    if (playingFragment != null) {
                        playingFragment.requestLyrics();
                        playingFragment.setTitleSelected(true);
                    }
                    // Runs the pause-player hook, whose override here refreshes the fragment's
                    // shuffle icon.
                    onPausePlayer();
                    binding.contentHome.contentPanel.playerControls.titleText.setSelected(false);
                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    binding.contentHome.contentPanel.playerControls.expandedHeader.setVisibility(View.GONE);
                    binding.contentHome.contentPanel.playerControls.collapsedHeader.setVisibility(View.VISIBLE);
                    binding.contentHome.contentPanel.playerControls.expandedHeader.setAlpha(0);
                    binding.contentHome.contentPanel.playerControls.collapsedHeader.setAlpha(1);
                    if (playingFragment != null) {
                        playingFragment.setTitleSelected(false);
                    }
                    binding.contentHome.contentPanel.playerControls.titleText.setSelected(true);
                } else {
                    // Dragging and anchored states keep both headers visible so the cross-fade
                    // from onPanelSlide can be seen. The bar's title keeps the selection.
                    binding.contentHome.contentPanel.playerControls.expandedHeader.setVisibility(View.VISIBLE);
                    binding.contentHome.contentPanel.playerControls.collapsedHeader.setVisibility(View.VISIBLE);
                    if (playingFragment != null) {
                        playingFragment.setTitleSelected(false);
                    }
                    binding.contentHome.contentPanel.playerControls.titleText.setSelected(true);
                }
            }
        });

        // Runs after the listeners are in place, so the collapsed bar is filled from the stored
        // item id before any metadata arrives.
        loadCurrentSong();

        // Any non-null FavoriteSong marks the like button liked and null unmarks it. The observer
        // is bound to this activity's lifecycle.
        songViewModel.getFavoriteSong().observe(this, new Observer<FavoriteSong>() {
            @Override
            public void onChanged(FavoriteSong favoriteSong) {
                if (favoriteSong == null) {
                    binding.contentHome.contentPanel.playerControls.likeButton.setLiked(Boolean.FALSE);
                } else {
                    binding.contentHome.contentPanel.playerControls.likeButton.setLiked(Boolean.TRUE);
                }
            }
        });

        // The fragment is added only after the panel listener exists, so its title selection is
        // managed from the first state change.
        addPlayingFragment();
        loadingDialog = LoadingDialog.newInstance();
        binding.contentHome.contentPanel.playerControls.titleText.setSelected(true);
    }

    /**
     * An empty stored item id shows the placeholder text directly instead of running a lookup.
     */
    protected void loadCurrentSong() {
        if (!playerPrefs.getItemId().isEmpty()) {
            songViewModel.loadCollection(playerPrefs.getItemId(), new SongCallback() {
                @Override
                public void onSong(Song song) {
                    updateNowPlayingInfo(song);
                }
            });
        } else {
            updateNowPlayingInfo(null);
        }

    }

    /**
     * True for every state except HIDDEN and COLLAPSED, so expanded, anchored and dragging all
     * count as open.
     */
    public boolean isPanelOpen() {
        return binding.contentHome.slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN && binding.contentHome.slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED;
    }

    /**
     * Nothing happens with no stored item id or when the lookup returns null. Local songs get the
     * full player menu; others get the live menu, whose share item is hidden when the song has no
     * URL.
     */
    public void showMorePlay(View view) {
        if (!playerPrefs.getItemId().isEmpty()) {
            songViewModel.loadCollection(playerPrefs.getItemId(), new SongCallback() {
                @Override
                public void onSong(Song song) {
                    if (song == null) {
                        return;
                    }
                    // The theme wrapper styles the popup with PopupMenuTheme regardless of the
                    // activity theme.
                    PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(context, R.style.PopupMenuTheme), view);
                    if (song.isLocal()) {
                        popupMenu.inflate(R.menu.menu_player);
                    } else {
                        popupMenu.inflate(R.menu.menu_player_live);
                        if (song.getUrl().isEmpty()) {
                            popupMenu.getMenu().findItem(R.id.action_share).setVisible(false);
                        } else {
                            popupMenu.getMenu().findItem(R.id.action_share).setVisible(true);
                        }
                    }
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Every branch returns false, and unmatched ids fall through to the
                            // final return false as well.
                            switch (item.getItemId()) {
                                case R.id.action_ringtone_maker:
                                    openRingtoneMaker(song.getPath());
                                    return false;

                                case R.id.action_download:
                                    // -1 only saves the song; "set as ringtone" passes 0.
                                    downloadSong(song, -1, true);
                                    return false;
                                case R.id.action_share:
                                    shareSong(song);
                                    return false;
                                case R.id.action_details:
                                    showSongDetails();
                                    return false;
                                case R.id.action_equalizer:
                                    openEqualizer();
                                    return false;
                                case R.id.action_sleep_timer:
                                    new TimerDialog(context).show();
                                    return false;
                                case R.id.action_lyric:
                                    // The song is looked up again at tap time. Only a local song
                                    // gets the lyrics task; a remote or missing one shows the
                                    // failure message.
                                    songViewModel.loadCollection(playerPrefs.getItemId(), new SongCallback() {
                                        @Override
                                        public void onSong(Song s) {
                                            if (s != null && s.isLocal()) {
                                                showLyrics(s);
                                            } else {
                                                showMessage(getString(R.string.failed_to_load_lyric));
                                            }
                                        }
                                    });
                                    return false;
                            }
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });
        }
    }

    /**
     * Same local/live split and share-visibility rule as showMorePlay, with actions taken on the
     * given song rather than the stored current item.
     */
    public void showFavoriteMenu(View view, Song song) {
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.PopupMenuTheme), view);
        if (song.isLocal()) {
            popupMenu.inflate(R.menu.menu_item_favorite_song);
        } else {
            popupMenu.inflate(R.menu.menu_item_favorite_song_live);
            if (song.getUrl().isEmpty()) {
                popupMenu.getMenu().findItem(R.id.action_share).setVisible(false);
            } else {
                popupMenu.getMenu().findItem(R.id.action_share).setVisible(true);
            }
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_add_to_current_playing:
                        addToQueue(song);
                        return false;
                    case R.id.action_go_to_album:
                        // -1 is passed as the artist id, since the album is opened from a song
                        // entry alone.
                        goToAlbum(song.getAlbumId(), -1);
                        return false;
                    case R.id.action_go_to_artist:
                        goToArtist(song.getArtistId());
                        return false;
                    case R.id.action_play_next:
                        playNext(song);
                        return false;
                    case R.id.action_set_as_ringtone:
                        downloadSong(song, 0, false);
                        return false;
                    case R.id.action_ringtone_maker:
                        openRingtoneMaker(song.getPath());
                        return false;
                    case R.id.action_share:
                        shareSong(song);
                        return false;
                    case R.id.action_delete_from_device:
                        deleteSong(song);
                        return false;
                    case R.id.action_remove_from_favorite:
                        removeFromFavorite(song);
                        return false;
                    case R.id.action_details:
                        showDetails(song);
                        return false;
                    case R.id.action_tag_editor:
                        openTagEditor();
                        return false;
                }
                openTagEditor();
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Resolves the currently playing item first, so it differs from showDetails, which takes the
     * song it is given. A null lookup shows nothing.
     */
    public void showSongDetails() {
        songViewModel.loadCollection(playerPrefs.getItemId(), new SongCallback() {
            @Override
            public void onSong(Song song) {
                if (song != null) {
                    FileDetailsDialog.newInstance(song).show(getSupportFragmentManager(), "Show_Detail_song");
                }
            }
        });
    }

    public void showDetails(Song song) {
        FileDetailsDialog.newInstance(song).show(getSupportFragmentManager(), "Show_Detail_song");
    }

    /**
     * Same as showFavoriteMenu without the remove-from-favorite action, using the plain song
     * menus.
     */
    public void showSongMenu(View view, Song song) {
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.PopupMenuTheme), view);
        if (song.isLocal()) {
            popupMenu.inflate(R.menu.menu_item_song);
        } else {
            popupMenu.inflate(R.menu.menu_item_song_live);
            if (song.getUrl().isEmpty()) {
                popupMenu.getMenu().findItem(R.id.action_share).setVisible(false);
            } else {
                popupMenu.getMenu().findItem(R.id.action_share).setVisible(true);
            }
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_add_to_current_playing:
                        addToQueue(song);
                        return false;
                    case R.id.action_go_to_album:
                        goToAlbum(song.getAlbumId(), -1);
                        return false;
                    case R.id.action_go_to_artist:
                        goToArtist(song.getArtistId());
                        return false;
                    case R.id.action_play_next:
                        playNext(song);
                        return false;
                    case R.id.action_set_as_ringtone:
                        downloadSong(song, 0, false);
                        return false;
                    case R.id.action_ringtone_maker:
                        openRingtoneMaker(song.getPath());
                        return false;
                    case R.id.action_share:
                        shareSong(song);
                        return false;
                    case R.id.action_delete_from_device:
                        deleteSong(song);
                        return false;
                    case R.id.action_details:
                        showDetails(song);
                        return false;
                    case R.id.action_tag_editor:
                        openTagEditor();
                        return false;
                }
                openTagEditor();
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Forwards metadata to the fragment first, then fills the bar from the session's title, artist
     * and art. It also sets the progress range and reveals the panel, and reloads the favorite and
     * like-button state for the stored item.
     */
    @Override
    void onMetadataChanged(MediaMetadataCompat metaData) {
        if (playingFragment != null) {
            playingFragment.updateMetadata(metaData);
        }
        // Null metadata disables the like button and leaves the rest of the bar untouched.
        if (metaData == null) {
            binding.contentHome.contentPanel.playerControls.likeButton.setEnabled(false);
            return;
        }
        binding.contentHome.contentPanel.playerControls.likeButton.setEnabled(true);

        binding.contentHome.contentPanel.playerControls.titleText.setText(metaData.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        binding.contentHome.contentPanel.playerControls.artistText.setText(metaData.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));

        Bitmap bitmap = metaData.getBitmap(MediaMetadataCompat.METADATA_KEY_ART);
        if (bitmap != null) {
            binding.contentHome.contentPanel.playerControls.albumImage.setImageBitmap(bitmap);
        } else {
            binding.contentHome.contentPanel.playerControls.albumImage.setImageResource(R.drawable.ic_default_album);
        }

        applyAlbumArt(bitmap);

        // The first metadata reveals a hidden mini player as collapsed. An expanded or collapsed
        // panel keeps its state.
        if (binding.contentHome.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            binding.contentHome.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        // Duration and saved position are both milliseconds cast to int. The bar's max becomes the
        // track length, and that max is what the progress animator runs to.
        final int duration = metaData != null ? (int) metaData.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) : 0;
        final int pos = (int) playerPrefs.getTimePosition();
        binding.contentHome.contentPanel.playerControls.progressBar.setProgress(pos);
        binding.contentHome.contentPanel.playerControls.progressBar.setMax(duration);

        // The like button is shown for local songs and for non-sound remote songs, and hidden for
        // sound items or when the stored id resolves to nothing.
        songViewModel.loadFavorite(playerPrefs.getItemId());
        songViewModel.loadCollection(playerPrefs.getItemId(), new SongCallback() {
            @Override
            public void onSong(Song song) {
                if (song != null) {
                    if (song.isLocal()) {
                        binding.contentHome.contentPanel.playerControls.likeButton.setVisibility(View.VISIBLE);
                    } else {
                        if (song.isSound()) {
                            binding.contentHome.contentPanel.playerControls.likeButton.setVisibility(View.GONE);
                        } else {
                            binding.contentHome.contentPanel.playerControls.likeButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    binding.contentHome.contentPanel.playerControls.likeButton.setVisibility(View.GONE);
                }
            }
        });

        // Expands the panel once when the flag was set before the metadata arrived.
        if (expandOnNextMetadata) {
            expandOnNextMetadata = false;
            scheduleExpandPanel();
        }
    }

    @Override
    protected void onReleaseResources() {

    }

    /**
     * Shows the loading dialog on the main thread, finds lyrics for the song off it, then
     * dismisses the dialog and opens LyricsDialog only when lyrics came back.
     */
    private class LyricsLoadTask extends AsyncTask<Song, Void, Lyrics> {
        @Override
        protected Lyrics doInBackground(Song... params) {
            // Only the first argument is used, and showLyrics always passes exactly one song.
            Song song = params[0];
            if (song != null) {
                return Lyrics.find(song, SongUtils.readLyrics(song));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Lyrics lyrics) {
            super.onPostExecute(lyrics);
            // The dialog is dismissed whether or not lyrics were found. A null result closes it
            // and shows nothing more.
            loadingDialog.dismiss();
            if (lyrics != null) {
                LyricsDialog lyricsDialog = LyricsDialog.newInstance(lyrics);
                lyricsDialog.show(getSupportFragmentManager(), "Show_lyric");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show(getSupportFragmentManager(), "Loading_lyrics");
        }
    }
}
