package com.garnelin.ringdevotionalnowring.data.helper.glide;

import android.content.Context;
import android.graphics.Bitmap;

import c.d.a.d_2;
import c.d.a.j;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.glide.model.SongKey;
import com.garnelin.ringdevotionalnowring.data.helper.glide.palette.ImageResource;
import com.garnelin.ringdevotionalnowring.data.helper.glide.palette.PaletteBitmapTranscoder;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.support.SongUtils;

public class ImageLoaders {

    public static final DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.NONE;

    public static class ImageRequestBuilder {
        final j requestManager;
        final Song song;
        boolean crossFade;
        private ImageRequestBuilder(j requestManager, Song song) {
            this.requestManager = requestManager;
            this.song = song;
        }
        public static ImageRequestBuilder of(j requestManager, Song song) {
            return new ImageRequestBuilder(requestManager, song);
        }
        public BitmapRequestBuilder asBitmap() {
            return new BitmapRequestBuilder(this);
        }
        public PaletteRequestBuilder asPalette(Context context) {
            return new PaletteRequestBuilder(this, context);
        }

        public ImageRequestBuilder noCrossFade(Context context) {
            setCrossFade(false);
            return this;
        }

        public ImageRequestBuilder setCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }
    }

    public static class BitmapRequestBuilder {
        private final ImageRequestBuilder request;

        public BitmapRequestBuilder(ImageRequestBuilder request) {
            this.request = request;
        }

        public c.d.a.a<?, Bitmap> build() {
            c.d.a.a<?, Bitmap> request = loadSongArt(this.request.requestManager, this.request.song, this.request.crossFade)
                    .P();
            request.H(diskCacheStrategy);
            request.I(R.drawable.ic_default_album);
            request.L(R.drawable.ic_default_album);
            request.A(android.R.anim.fade_in);
            request.M(buildSignature(this.request.song));
            return request;
        }

    }

    public static class PaletteRequestBuilder {
        private final ImageRequestBuilder request;
        final Context context;

        public PaletteRequestBuilder(ImageRequestBuilder request, Context context) {
            this.request = request;
            this.context = context;
        }

        public c.d.a.a<?, ImageResource> build() {
            c.d.a.a<?, ImageResource> request = loadSongArt(this.request.requestManager, this.request.song, this.request.crossFade)
                    .P()
                    .T(new PaletteBitmapTranscoder(context), ImageResource.class);
            request.H(diskCacheStrategy);
            request.I(R.drawable.ic_default_album);
            request.L(R.drawable.ic_default_album);
            request.A(android.R.anim.fade_in);
            request.M(buildSignature(this.request.song));
            return request;
        }
    }

    public static c.d.a.n.c_2 buildSignature(Song song) {
        return new c.d.a.s.c_2("", song.f(), 0);
    }

    public static d_2 loadSongArt(j requestManager, Song song, boolean crossFade) {
            if (song.t()) {
                if (crossFade) {
                    return requestManager
                            .t(new SongKey(song.e()));
                } else {
                    return requestManager.v(SongUtils.toUri(song.a()));
                }
            } else if (song.o() != null && !song.o().isEmpty()) {
                return requestManager
                        .u(song.o());
            } else {
                return requestManager
                        .s(R.drawable.ic_default_album);
            }
    }
}
