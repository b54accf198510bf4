/*
 * Keeps direct references to every view of the player screen: playback buttons, seek bar and time
 * labels, media title and description, a disk view, ringtone-related buttons and an ads layout. A
 * subclass finds the views and passes them to the constructor. Each field is set once from its
 * argument and never reassigned, and the binding component, root and int count go to
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.ui.widget.MyDiskView;
import com.garnelin.ringdevotionalnowring.ui.widget.materialplaypausedrawable.MaterialPlayPauseButton;

import ixbezo.bananaone.ui.widget.medium.AdaptiveNativeAdsLayout;

public abstract class PlayerBinding extends ViewDataBinding {
    public final SeekBar bigSeekBar;
    public final TextView curTimeText;
    public final ImageButton defaultAlarmButton;
    public final ImageButton defaultNotificationButton;
    public final TextView durationText;
    public final ConstraintLayout frontLayout;
    public final Guideline guideline1;
    public final Guideline guideline2;
    public final Guideline guideline3;
    public final Guideline guideline4;
    /**
     * Has the custom MyDiskView type and is stored like the other views, with no extra setup.
     */
    public final MyDiskView diskView;
    public final RelativeLayout flipperLayout;
    public final ProgressBar loadingProgressBar;
    public final TextView mediaDescText;
    public final TextView mediaTitleText;
    public final ImageButton moreButton;
    /**
     * The AdaptiveNativeAdsLayout argument is stored as given. Nothing in this class calls it.
     */
    public final AdaptiveNativeAdsLayout nativeAdsLayout;
    public final ImageButton nextButton;
    public final MaterialPlayPauseButton playPauseButton;
    public final ImageButton prevButton;
    public final ImageButton repeatButton;
    public final ImageButton ringtoneButton;
    public final ImageButton shuffleButton;

    /**
     * Argument order is not field order. The first two TextViews are the current-time and duration
     * labels, and the last two are the description and then the title. ImageButtons 1 to 4 are
     * next, prev, repeat and shuffle. ImageButtons 5 to 8 are default alarm, default notification,
     * more and ringtone. The RelativeLayout at the end becomes flipperLayout.
     */
    protected PlayerBinding(Object bindingComponent, View view, int i, TextView textView, TextView textView2,
                         Guideline guideline, Guideline guideline2, Guideline guideline3, Guideline guideline4,
                         SeekBar seekBar, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4,
                         MyDiskView myDiskView, ImageButton imageButton5, ImageButton imageButton6, ImageButton imageButton7,
                         ImageButton imageButton8, ConstraintLayout constraintLayout, AdaptiveNativeAdsLayout adaptiveNativeAdsLayout,
                         MaterialPlayPauseButton materialPlayPauseButton, ProgressBar progressBar, TextView textView3, TextView textView4,
                         RelativeLayout relativeLayout) {
        super(bindingComponent, view, i);
        // The base constructor has already run. Each assignment copies one argument with no check,
        // so a wrongly placed argument would fail only on a cast in the caller or at first use.
        this.curTimeText = textView;
        this.durationText = textView2;
        this.guideline1 = guideline;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.bigSeekBar = seekBar;
        this.nextButton = imageButton;
        this.prevButton = imageButton2;
        this.repeatButton = imageButton3;
        this.shuffleButton = imageButton4;
        this.diskView = myDiskView;
        this.defaultAlarmButton = imageButton5;
        this.defaultNotificationButton = imageButton6;
        this.moreButton = imageButton7;
        this.ringtoneButton = imageButton8;
        this.frontLayout = constraintLayout;
        this.nativeAdsLayout = adaptiveNativeAdsLayout;
        this.playPauseButton = materialPlayPauseButton;
        this.loadingProgressBar = progressBar;
        // textView3 becomes the description and textView4 becomes the title, the reverse of their
        // field order. A caller must pass them description first.
        this.mediaDescText = textView3;
        this.mediaTitleText = textView4;
        this.flipperLayout = relativeLayout;
    }

}
