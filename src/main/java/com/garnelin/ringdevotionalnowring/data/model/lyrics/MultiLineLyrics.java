package com.garnelin.ringdevotionalnowring.data.model.lyrics;

import android.util.SparseArray;

/**
 * Lyrics that are stored as separate lines. The lines are appended after each other,
 * in key order, to get the final lyrics.
 */
public abstract class MultiLineLyrics extends Lyrics {

    protected final SparseArray<String> lines = new SparseArray<>();

    @Override
    public String getText() {
        // markFound ignores its argument and always sets found, so the text is always built from
        // the lines, never from the parent's text.
        markFound(false);
        if (found) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < lines.size(); i++) {
                stringBuilder.append(lines.valueAt(i)).append("\r\n");
            }
            // Trimming then collapsing three or more line breaks keeps at most one blank line
            // between stanzas.
            return stringBuilder.toString()
                    .trim()
                    .replaceAll("(\r?\n){3,}", "\r\n\r\n");
        }
        return super.getText();
    }

    @Override
    public boolean isFound() {
        markFound(true);
        return found;
    }
}
