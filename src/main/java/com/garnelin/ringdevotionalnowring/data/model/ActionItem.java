package com.garnelin.ringdevotionalnowring.data.model;

/**
 * One row of an action dialog: a title and an icon, both resource ids.
 */
public class ActionItem {

    /**
     * Resource ids, not text or images. They are resolved against a context when the row is shown.
     */
    private final int title;
    private final int icon;

    public ActionItem(int title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
