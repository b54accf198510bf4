package com.garnelin.ringdevotionalnowring.data.helper.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.glide.palette.ImageResource;
import com.garnelin.ringdevotionalnowring.data.helper.glide.palette.PaletteImageViewTarget;
import app.support.PaletteHelper;
import com.kabouzeid.appthemehelper.util.ATHUtil;

public abstract class ImageTarget extends PaletteImageViewTarget {

    public ImageTarget(final ImageView view) {
        super(view);
    }

    public abstract void setFooterColor(int color);

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        setFooterColor(defaultFooterColor());
    }

    protected int defaultFooterColor() {
        return ATHUtil.resolveColor(getView().getContext(), R.attr.defaultFooterColor);
    }

    @Override
    public void onResourceReady(ImageResource resource, GlideAnimation<? super ImageResource> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
        setFooterColor(PaletteHelper.getDominantColor(resource.getPalette(), defaultFooterColor()));
    }
}
