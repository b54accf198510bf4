/*
 * Holds direct references to the audio cutter screen's views so callers can reach them without
 * looking them up by id. A subclass finds each view and passes it to the constructor, and the
 * fields are then fixed for the binding's lifetime. The class stores the views and hands the
 * binding component, root view and int count to ViewDataBinding unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.ui.widget.materialplaypausedrawable.MaterialPlayPauseButton;
import com.garnelin.ringdevotionalnowring.ui.widget.mp3cutter.MarkerView;
import com.garnelin.ringdevotionalnowring.ui.widget.mp3cutter.WaveformView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class AudioCutterBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final MarkerView endMarker;
    public final EditText endText;
    public final Guideline guideline1;
    public final Guideline guideline2;
    public final Guideline guideline3;
    public final Guideline guideline4;
    public final TextView infoText;
    public final TextView markEndText;
    public final TextView markStartText;
    public final ImageButton nextButton;
    public final MaterialPlayPauseButton playPauseButton;
    public final ImageButton prevButton;
    public final ImageButton refreshButton;
    public final ImageButton saveButton;
    public final MarkerView startMarker;
    public final EditText startText;
    public final Toolbar toolbar;
    public final WaveformView waveform;

    /**
     * The parameter order does not follow the field order, so a subclass must match it exactly.
     * The first MarkerView is endMarker and the second is startMarker. The first EditText is
     * endText and the second is startText. The three TextViews are info, mark-end and mark-start
     * in that order. The four ImageButtons are next, prev, refresh and save.
     */
    protected AudioCutterBinding(Object bindingComponent, View view, int i, AppBarLayout appBarLayout,
                                 MarkerView markerView, EditText editText, Guideline guideline, Guideline guideline2,
                                 Guideline guideline3, Guideline guideline4, TextView textView, TextView textView2,
                                 TextView textView3, ImageButton imageButton,
                                 ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4,
                                 MaterialPlayPauseButton materialPlayPauseButton, MarkerView markerView2, EditText editText2,
                                 Toolbar toolbar, WaveformView waveformView) {
        // The base constructor must run before any field is set. Every argument is stored as
        // given, with no null check, so a missing view only shows up later as a null field.
        super(bindingComponent, view, i);
        this.appBar = appBarLayout;
        this.endMarker = markerView;
        this.endText = editText;
        this.guideline1 = guideline;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.infoText = textView;
        this.markEndText = textView2;
        this.markStartText = textView3;
        this.nextButton = imageButton;
        this.prevButton = imageButton2;
        this.refreshButton = imageButton3;
        this.saveButton = imageButton4;
        this.playPauseButton = materialPlayPauseButton;
        this.startMarker = markerView2;
        this.startText = editText2;
        this.toolbar = toolbar;
        this.waveform = waveformView;
    }
}
