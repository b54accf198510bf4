package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import androidx.fragment.app.DialogFragment;

import app.callbacks.Callback;
import app.support.SongUtils;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.ArrayList;

/**
 * Confirms deletion of one or more songs, then deletes them and notifies the optional listener.
 */
public class DeleteSongsDialog extends DialogFragment {

    private Callback listener;

    /**
     * A single song is wrapped in a one-element list so both entry points share the same dialog.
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
        dialog.u1(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final ArrayList<Song> songs = t().getParcelableArrayList("songs");

        int title;
        Spanned message;

        // More than one song gets a count message; otherwise the first song's title is shown, so
        // an empty list would throw at get(0).
        if (songs.size() > 1) {
            title = R.string.delete_songs_title;
            message = Html.fromHtml(getString(R.string.delete_x_songs, songs.size()));
        } else {
            title = R.string.delete_song_title;
            message = Html.fromHtml(getString(R.string.delete_song_x, songs.get(0).getTitle()));
        }

        c.a.a.f_2.d_2 builder = new c.a.a.f_2.d_2(n());
        builder.o(title);
        builder.e(message);
        builder.m(R.string.delete_action);
        builder.j(android.R.string.cancel);

        builder.l((dialog, which) -> {

            // The click can arrive after the fragment is detached, when n() is null and there is
            // no context to delete with.
            if (n() == null) {
                return;
            }

            SongUtils.deleteSongs(n(), songs);

            // The listener is optional; deletion still happens without it.
            if (listener != null) {
                listener.onComplete();
            }
        });

        return builder.b();
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

}
