/*
 * Image button that keeps one MaterialPlayPauseDrawable for its whole life and starts in the PLAY
 * state. setState records the state so getState can report it, then passes it to the drawable's
 * show to recolour it.
 */
package com.garnelin.ringdevotionalnowring.ui.widget.materialplaypausedrawable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * A button that shows a play or a pause icon.
 */
public class MaterialPlayPauseButton extends AppCompatImageButton {
    private final MaterialPlayPauseDrawable drawable = new MaterialPlayPauseDrawable();
    private MaterialPlayPauseDrawable.State state;

    public MaterialPlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(drawable);
        setState(MaterialPlayPauseDrawable.State.PLAY);
    }

    public MaterialPlayPauseDrawable.State getState() {
        return state;
    }

    /**
     * The field is stored before the drawable is updated, so getState returns whatever state was
     * shown last.
     */
    public void setState(MaterialPlayPauseDrawable.State state) {
        this.state = state;
        drawable.show(state);
    }
}
