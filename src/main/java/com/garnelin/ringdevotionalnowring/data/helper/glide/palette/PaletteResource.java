package com.garnelin.ringdevotionalnowring.data.helper.glide.palette;


import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

public class PaletteResource implements Resource<ImageResource> {
    private final ImageResource paletteBitmap;
    private final BitmapPool bitmapPool;

    public PaletteResource(ImageResource paletteBitmap, BitmapPool bitmapPool) {
        this.paletteBitmap = paletteBitmap;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public int getSize() {
        return Util.getBitmapByteSize(paletteBitmap.getBitmap());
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
