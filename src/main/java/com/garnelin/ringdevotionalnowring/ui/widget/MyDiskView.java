package com.garnelin.ringdevotionalnowring.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.garnelin.ringdevotionalnowring.R;

/**
 * Shows a song's art as a disk that turns while the song plays.
 */
public class MyDiskView extends AppCompatImageView {
    private final ObjectAnimator spin;

    public MyDiskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One full turn every 10000 ms, 36 degrees a second, repeated without end at a steady
        // speed.
        spin = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
        spin.setDuration(10000);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
    }

    /**
     * Shows the art, or the default album art for null.
     */
    public void setArt(Bitmap art) {
        if (art == null) {
            setImageResource(R.drawable.ic_default_album);
        } else {
            setImageBitmap(art);
        }
    }

    /**
     * A paused spin resumes from its angle. A fresh start comes only when the spin is not started,
     * so a running disk is never reset to 0.
     */
    public void startSpin() {
        if (spin.isPaused()) {
            spin.resume();
        } else if (!spin.isStarted()) {
            spin.start();
        }
    }

    /**
     * Holds the disk where it stands, so startSpin goes on from there.
     */
    public void stopSpin() {
        spin.pause();
    }
}
