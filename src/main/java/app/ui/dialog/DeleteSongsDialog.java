/*
 * Asks the user to confirm deleting one or more songs and, on confirmation, deletes them and
 * notifies an optional callback. Both factories store the songs as a parcelable list under the
 * "songs" argument key, so the list survives fragment recreation. onCreateDialog reads the list
 * back to choose singular or plural wording, and passes that same list to SongUtils.deleteSongs
 * when the positive button is pressed.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import app.callbacks.Callback;
import app.support.SongUtils;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.ArrayList;

public class DeleteSongsDialog extends DialogFragment {

    /**
     * Optional completion callback kept only in a field, so it is not restored with the arguments
     * and stays null until setListener is called again.
     */
    private Callback listener;

    /**
     * Wraps one song in a one-element list so both factories share the same argument layout.
     */
    public static DeleteSongsDialog newInstance(Song song) {
        ArrayList<Song> songs = new ArrayList<>();
        songs.add(song);

        return newInstanceFromList(songs);
    }

    public static DeleteSongsDialog newInstanceFromList(ArrayList<Song> songs) {
        DeleteSongsDialog dialog = new DeleteSongsDialog();

        Bundle args = new Bundle();
        args.putParcelableArrayList("songs", songs);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final ArrayList<Song> songs = getArguments().getParcelableArrayList("songs");

        int title;
        Spanned message;

        // Two or more songs use the plural title and pass the count, e.g. 3 songs format
        // delete_x_songs with 3. One song shows its title. The list is expected to hold at least
        // one song, since get(0) in the else branch throws on an empty list.
        if (songs.size() > 1) {
            title = R.string.delete_songs_title;
            // Html.fromHtml renders any markup in the formatted resource string.
            message = Html.fromHtml(getString(R.string.delete_x_songs, songs.size()));
        } else {
            title = R.string.delete_song_title;
            message = Html.fromHtml(getString(R.string.delete_song_x, songs.get(0).getTitle()));
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(title);
        builder.content(message);
        builder.positiveText(R.string.delete_action);
        builder.negativeText(android.R.string.cancel);

        builder.onPositive((dialog, which) -> {

            // The click can arrive after the fragment is detached, when getActivity() is null and there is
            // no context to delete with.
            if (getActivity() == null) {
                return;
            }

            SongUtils.deleteSongs(getActivity(), songs);

            // The listener is notified only after deleteSongs has returned, and only if one was
            // set.
            if (listener != null) {
                listener.onComplete();
            }
        });

        return builder.build();
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

}
