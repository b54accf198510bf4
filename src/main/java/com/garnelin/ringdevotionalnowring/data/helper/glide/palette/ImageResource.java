package com.garnelin.ringdevotionalnowring.data.helper.glide.palette;

import android.graphics.Bitmap;

public class ImageResource {
    private final Bitmap bitmap;
    private final b.q.a.b_2 palette;

    public ImageResource(Bitmap bitmap, b.q.a.b_2 palette) {
        this.bitmap = bitmap;
        this.palette = palette;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public b.q.a.b_2 getPalette() {
        return palette;
    }
}
