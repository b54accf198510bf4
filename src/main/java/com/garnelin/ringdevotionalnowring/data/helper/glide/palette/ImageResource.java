package com.garnelin.ringdevotionalnowring.data.helper.glide.palette;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

public class ImageResource {
    private final Bitmap bitmap;
    private final Palette palette;

    public ImageResource(Bitmap bitmap, Palette palette) {
        this.bitmap = bitmap;
        this.palette = palette;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Palette getPalette() {
        return palette;
    }
}
