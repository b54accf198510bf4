package com.garnelin.ringdevotionalnowring.data.helper.glide.palette;

import android.content.Context;
import android.graphics.Bitmap;

import c.d.a.g_2;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import app.support.PaletteHelper;

public class PaletteBitmapTranscoder implements c.d.a.n.j.i.c_2<Bitmap, ImageResource> {
    private final BitmapPool bitmapPool;

    public PaletteBitmapTranscoder(Context context) {
        this(g_2.h(context).i());
    }

    public PaletteBitmapTranscoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<ImageResource> a(Resource<Bitmap> input) {
        Bitmap bitmap = input.get();
        ImageResource imageResource = new ImageResource(bitmap, PaletteHelper.generatePalette(bitmap));
        return new PaletteResource(imageResource, bitmapPool);
    }

    @Override
    public String getId() {
        return "BitmapPaletteTranscoder.com.example.musicplayer.glide.palette";
    }
}
