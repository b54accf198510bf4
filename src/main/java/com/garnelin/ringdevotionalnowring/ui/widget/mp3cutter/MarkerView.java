package com.garnelin.ringdevotionalnowring.ui.widget.mp3cutter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A start or end marker over the ringtone editor's waveform.
 */
public class MarkerView extends AppCompatImageView {

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
