package com.garnelin.ringdevotionalnowring.ui.widget.materialplaypausedrawable;

import android.graphics.drawable.GradientDrawable;

/**
 * The play/pause icon: a solid disk whose colour tells the two states apart.
 */
public class MaterialPlayPauseDrawable extends GradientDrawable {

    public enum State {
        PLAY, PAUSE
    }

    private static final int PLAY_COLOR = 0xFF43A047;
    private static final int PAUSE_COLOR = 0xFFFB8C00;

    public MaterialPlayPauseDrawable() {
        setShape(GradientDrawable.OVAL);
    }

    /**
     * Any state other than PLAY, null included, gets the pause colour.
     */
    public void show(State state) {
        setColor(state == State.PLAY ? PLAY_COLOR : PAUSE_COLOR);
    }
}
