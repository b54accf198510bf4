package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.lyrics.Lyrics;

/**
 * Shows a song's lyrics, falling back to a failure message when none were loaded.
 */
public class LyricsDialog extends DialogFragment {

    public static LyricsDialog newInstance(Lyrics lyrics) {
        LyricsDialog dialog = new LyricsDialog();

        Bundle args = new Bundle();
        // Only the title and text are stored, so the Lyrics object need not be parcelable.
        args.putString("title", lyrics.song.getTitle());
        args.putString("lyrics", lyrics.getText());
        dialog.u1(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = t().getString("title");
        String lyricString = t().getString("lyrics");
        String message = null;

        // A null or empty text both count as a failed load.
        if (lyricString == null || lyricString.isEmpty())
            message = getString(R.string.failed_to_load_lyric);
        else
            message = lyricString;

        c.a.a.f_2.d_2 builder = new c.a.a.f_2.d_2(n());
        builder.p(title);
        builder.e(message);
        builder.k(getString(R.string.cancel_str));

        return builder.b();
    }

}
