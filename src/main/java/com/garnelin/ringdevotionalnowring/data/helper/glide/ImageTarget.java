package com.garnelin.ringdevotionalnowring.data.helper.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import c.d.a.r.g.c_2;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.glide.palette.ImageResource;
import com.garnelin.ringdevotionalnowring.data.helper.glide.palette.PaletteImageViewTarget;
import app.support.PaletteHelper;

public abstract class ImageTarget extends PaletteImageViewTarget {

    public ImageTarget(final ImageView view) {
        super(view);
    }

    public abstract void setFooterColor(int color);

    @Override
    public void d(Exception e, Drawable errorDrawable) {
        super.d(e, errorDrawable);
        setFooterColor(defaultFooterColor());
    }

    protected int defaultFooterColor() {
        return com.kabouzeid.appthemehelper.i.a.b(getView().getContext(), R.attr.defaultFooterColor);
    }

    @Override
    public void b(ImageResource resource, c_2<? super ImageResource> glideAnimation) {
        super.b(resource, glideAnimation);
        setFooterColor(PaletteHelper.getDominantColor(resource.getPalette(), defaultFooterColor()));
    }
}
