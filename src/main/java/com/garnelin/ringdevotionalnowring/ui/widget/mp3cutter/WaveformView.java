package com.garnelin.ringdevotionalnowring.ui.widget.mp3cutter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The area of the ringtone editor that shows the song's waveform.
 */
public class WaveformView extends View {

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
