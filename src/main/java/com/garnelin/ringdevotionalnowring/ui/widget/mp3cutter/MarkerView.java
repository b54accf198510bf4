package com.garnelin.ringdevotionalnowring.ui.widget.mp3cutter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A start or end marker over the ringtone editor's waveform; dragging it tells the listener where
 * it is taken to.
 */
public class MarkerView extends AppCompatImageView {

    public interface MarkerListener {
        /** x is the touch's position in the marker's parent, the waveform's frame. */
        void onMarkerMoved(MarkerView marker, float x);
    }

    private MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only moves are reported; down and up go to no listener.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && listener != null) {
            // getX is the marker's left in its parent and event.getX is measured from the marker,
            // so the sum is in the parent's frame. A marker at 120 touched at 8 gives 128.
            listener.onMarkerMoved(this, getX() + event.getX());
        }
        // Taking every event, ACTION_DOWN included, is what lets the later ACTION_MOVE events
        // reach this view.
        return true;
    }
}
