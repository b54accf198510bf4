package app.dialog.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import app.dialog.media.MediaType;

import java.io.File;

/**
 * Shares a text or link, or an audio file through the app's FileProvider, with the system chooser.
 */
public class ShareHelper {

    private final Context context;

    /**
     * Holds the given context; each call to from makes a new helper.
     */
    private ShareHelper(Context context) {
        this.context = context;
    }

    public static ShareHelper from(Context context) {
        return new ShareHelper(context);
    }

    /**
     * TEXT, and an online song's address, send the value as plain text; the other kinds send the
     * file at that path as audio, the only file kind the app shares.
     */
    public void share(MediaType type, String value) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A network address is shared as text whatever the kind, because it names no local file.
        if (type == MediaType.TEXT || URLUtil.isNetworkUrl(value)) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, value);
        } else {
            // The authority must match the FileProvider declared for this package, and the file
            // must lie in its shared paths, or this throws.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(value));
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the file through the Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // A null title leaves the chooser's default title.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
