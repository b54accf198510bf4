package com.garnelin.ringdevotionalnowring.data.helper.glide.palette;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import app.support.PaletteHelper;

public class PaletteBitmapTranscoder implements ResourceTranscoder<Bitmap, ImageResource> {
    private final BitmapPool bitmapPool;

    public PaletteBitmapTranscoder(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public PaletteBitmapTranscoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<ImageResource> transcode(Resource<Bitmap> input) {
        Bitmap bitmap = input.get();
        ImageResource imageResource = new ImageResource(bitmap, PaletteHelper.generatePalette(bitmap));
        return new PaletteResource(imageResource, bitmapPool);
    }

    @Override
    public String getId() {
        return "BitmapPaletteTranscoder.com.example.musicplayer.glide.palette";
    }
}
