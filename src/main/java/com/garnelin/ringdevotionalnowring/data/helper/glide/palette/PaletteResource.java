package com.garnelin.ringdevotionalnowring.data.helper.glide.palette;

import c.d.a.t.h_2;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class PaletteResource implements Resource<ImageResource> {
    private final ImageResource paletteBitmap;
    private final BitmapPool bitmapPool;

    public PaletteResource(ImageResource paletteBitmap, BitmapPool bitmapPool) {
        this.paletteBitmap = paletteBitmap;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public int getSize() {
        return h_2.e(paletteBitmap.getBitmap());
    }

    @Override
    public void recycle() {
        if (!bitmapPool.put(paletteBitmap.getBitmap())) {
            paletteBitmap.getBitmap().recycle();
        }
    }

    @Override
    public ImageResource get() {
        return paletteBitmap;
    }
}
