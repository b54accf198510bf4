/*
 * Shows a song's lyrics under its title, or a failed-to-load message when no lyrics text is
 * present. The factory copies only the title and text strings into the arguments, so just those
 * two values are kept across fragment recreation.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.lyrics.Lyrics;

public class LyricsDialog extends DialogFragment {

    public static LyricsDialog newInstance(Lyrics lyrics) {
        LyricsDialog dialog = new LyricsDialog();

        Bundle args = new Bundle();
        args.putString("title", lyrics.song.getTitle());
        args.putString("lyrics", lyrics.getText());
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String lyricString = getArguments().getString("lyrics");
        String message = null;

        // Null and empty text both count as a failed load and show the resource message.
        if (lyricString == null || lyricString.isEmpty())
            message = getString(R.string.failed_to_load_lyric);
        else
            message = lyricString;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(title);
        builder.content(message);
        // The only button is the negative one, which closes the dialog.
        builder.negativeText(getString(R.string.cancel_str));

        return builder.build();
    }

}
