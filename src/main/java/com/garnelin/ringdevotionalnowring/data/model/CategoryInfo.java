package com.garnelin.ringdevotionalnowring.data.model;

/**
 * One library tab and whether it is shown; stored as JSON in the library tab order.
 */
public class CategoryInfo {

    public enum CategoryType {
        SONGS, ALBUMS, ARTISTS, GENRES
    }

    /**
     * Public and mutable, so a tab's type and visibility are changed in place.
     */
    public CategoryType type;
    public boolean visible;

    public CategoryInfo(CategoryType type, boolean visible) {
        this.type = type;
        this.visible = visible;
    }
}
