package ixbezo.bananaone.ui.widget.more.model;

/**
 * One games category: its name and icon address.
 */
public class BannerItem {

    /**
     * Filled only by deserialisation; null when the answer lacks the key.
     */
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
