/*
 * Draws a decoded SoundFile as a waveform, one vertical line per pixel column, and converts
 * between milliseconds and pixels using the song's duration and the view's width. setSoundFile
 * works out the duration and drops the cached peaks. onDraw recomputes the peaks when the cache is
 * missing or its length no longer matches the width. It then colours each column by whether that
 * column's time falls within the range given to setSelection. Both conversions return 0 until a
 * file is set and the view has a width.
 */
package com.garnelin.ringdevotionalnowring.ui.widget.mp3cutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garnelin.ringdevotionalnowring.ui.widget.soundfile.SoundFile;

import java.nio.ShortBuffer;

/**
 * The area of the ringtone editor that shows the song's waveform: the whole song across the
 * width, one peak a pixel column, the selection in its own colour.
 */
public class WaveformView extends View {

    private final Paint wavePaint = new Paint();
    private final Paint selectionPaint = new Paint();
    private SoundFile soundFile;
    private int durationMs;
    private int startMs;
    private int endMs;
    private int[] peaks;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0xFF9E9E9E);
        selectionPaint.setColor(0xFF1E88E5);
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        peaks = null;
        // The multiplication is done in long so numFrames times 1000 cannot overflow int. For
        // example, 441000 frames at 44100 Hz give 10000 ms. The file must be non-null and have a
        // non-zero sample rate.
        durationMs = (int) (soundFile.getNumFrames() * 1000L / soundFile.getSampleRate());
        invalidate();
    }

    public void setSelection(int startMs, int endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
        invalidate();
    }

    public int msToPixels(int ms) {
        // ms times width is computed in long. For example, 2500 ms on a 500-pixel view of a 10000
        // ms song gives 125.
        return durationMs == 0 ? 0 : (int) ((long) ms * getWidth() / durationMs);
    }

    public int pixelsToMs(float pixels) {
        // Inverse of msToPixels, computed in float. For example, 125 pixels on that same view give
        // back 2500 ms.
        return getWidth() == 0 ? 0 : (int) (pixels * durationMs / getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (soundFile == null || getWidth() == 0) {
            return;
        }
        // Peaks are cached per width. A resize, or a new file (which resets peaks to null),
        // triggers a fresh scan of every sample.
        if (peaks == null || peaks.length != getWidth()) {
            peaks = computePeaks(getWidth());
        }
        float middle = getHeight() / 2f;
        for (int x = 0; x < peaks.length; x++) {
            // The peak is scaled against the full 16-bit range, so 32768 fills half the height.
            // For example, a view 200 pixels high with peak 16384 gives a half-line of 50 pixels.
            // The line is at least 1 pixel, so silent columns still show.
            float half = Math.max(1, middle * peaks[x] / 32768f);
            int ms = pixelsToMs(x);
            // Both ends of the selection are inclusive.
            canvas.drawLine(x, middle - half, x, middle + half, ms >= startMs && ms <= endMs ? selectionPaint : wavePaint);
        }
    }

    /** The largest sample of each of the columns' stretch of frames. */
    private int[] computePeaks(int columns) {
        ShortBuffer samples = soundFile.getSamples();
        int channels = soundFile.getChannels();
        long frames = soundFile.getNumFrames();
        int[] peaks = new int[columns];
        for (int x = 0; x < columns; x++) {
            // Column x covers frames from frames*x/columns up to, but not including,
            // frames*(x+1)/columns. The range is multiplied by channels because samples are
            // interleaved. For example, 1000 frames in 400 columns give column 0 frames 0 to 1 and
            // column 1 frames 2 to 4. With fewer frames than columns, some columns are empty and
            // keep peak 0.
            int to = (int) (frames * (x + 1) / columns) * channels;
            for (int i = (int) (frames * x / columns) * channels; i < to; i++) {
                // Takes the loudest sample over all channels in the column. Math.abs widens the
                // short to int, so -32768 becomes 32768 instead of staying negative.
                peaks[x] = Math.max(peaks[x], Math.abs(samples.get(i)));
            }
        }
        return peaks;
    }
}
