package app.ui.dialogs;

/**
 * Where a dialog's text lines up, as ThemeUtils reads it from a theme attribute.
 */
public enum TextGravity {
    /**
     * Exactly three alignments. Nothing else can be expressed.
     */
    START, CENTER, END
}
