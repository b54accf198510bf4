/*
 * Holds seven text views of the track details layout as final fields: bitrate, format, file name,
 * path, size, sampling rate and length. It binds no data. A subclass maps the views and passes
 * them in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the track details view, one text view a detail.
 */
public abstract class TrackInfoBaseBinding extends ViewDataBinding {
    public final TextView bitrateText;
    public final TextView fileFormatText;
    public final TextView fileNameText;
    public final TextView filePathText;
    public final TextView fileSizeText;
    public final TextView samplingRateText;
    public final TextView trackLengthText;

    /**
     * The text views come in the alphabetical order of their ids.
     */
    protected TrackInfoBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                   TextView bitrateText, TextView fileFormatText, TextView fileNameText,
                                   TextView filePathText, TextView fileSizeText, TextView samplingRateText,
                                   TextView trackLengthText) {
        // The fields are assigned in parameter order. All seven share the type TextView, so a
        // subclass that passes them in the wrong order swaps the fields without any compile error.
        super(bindingComponent, root, localFieldCount);
        this.bitrateText = bitrateText;
        this.fileFormatText = fileFormatText;
        this.fileNameText = fileNameText;
        this.filePathText = filePathText;
        this.fileSizeText = fileSizeText;
        this.samplingRateText = samplingRateText;
        this.trackLengthText = trackLengthText;
    }

}
