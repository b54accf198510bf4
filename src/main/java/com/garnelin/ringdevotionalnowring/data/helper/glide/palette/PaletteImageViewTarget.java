package com.garnelin.ringdevotionalnowring.data.helper.glide.palette;

import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class PaletteImageViewTarget extends ImageViewTarget<ImageResource> {
    public PaletteImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(ImageResource resource) {
        this.view.setImageBitmap(resource.getBitmap());
    }
}
