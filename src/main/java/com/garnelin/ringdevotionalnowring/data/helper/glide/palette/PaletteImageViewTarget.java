package com.garnelin.ringdevotionalnowring.data.helper.glide.palette;

import android.widget.ImageView;

public class PaletteImageViewTarget extends c.d.a.r.h.b_2<ImageResource> {
    public PaletteImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void l(ImageResource resource) {
        this.b.setImageBitmap(resource.getBitmap());
    }
}
