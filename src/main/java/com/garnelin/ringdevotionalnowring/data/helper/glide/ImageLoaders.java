package com.garnelin.ringdevotionalnowring.data.helper.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.MediaStoreSignature;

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
        final RequestManager requestManager;
        final Song song;
        boolean crossFade;
        private ImageRequestBuilder(RequestManager requestManager, Song song) {
            this.requestManager = requestManager;
            this.song = song;
        }
        public static ImageRequestBuilder of(RequestManager requestManager, Song song) {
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

        public com.bumptech.glide.BitmapRequestBuilder<?, Bitmap> build() {
            com.bumptech.glide.BitmapRequestBuilder<?, Bitmap> request = loadSongArt(this.request.requestManager, this.request.song, this.request.crossFade)
                    .asBitmap();
            request.diskCacheStrategy(diskCacheStrategy);
            request.error(R.drawable.ic_default_album);
            request.placeholder(R.drawable.ic_default_album);
            request.animate(android.R.anim.fade_in);
            request.signature(buildSignature(this.request.song));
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

        public com.bumptech.glide.BitmapRequestBuilder<?, ImageResource> build() {
            com.bumptech.glide.BitmapRequestBuilder<?, ImageResource> request = loadSongArt(this.request.requestManager, this.request.song, this.request.crossFade)
                    .asBitmap()
                    .transcode(new PaletteBitmapTranscoder(context), ImageResource.class);
            request.diskCacheStrategy(diskCacheStrategy);
            request.error(R.drawable.ic_default_album);
            request.placeholder(R.drawable.ic_default_album);
            request.animate(android.R.anim.fade_in);
            request.signature(buildSignature(this.request.song));
            return request;
        }
    }

    public static Key buildSignature(Song song) {
        return new MediaStoreSignature("", song.getDateModified(), 0);
    }

    public static DrawableTypeRequest<?> loadSongArt(RequestManager requestManager, Song song, boolean crossFade) {
            if (song.isOffline()) {
                if (crossFade) {
                    return requestManager
                            .load(new SongKey(song.getData()));
                } else {
                    return requestManager.load(SongUtils.toUri(song.getAlbumId()));
                }
            } else if (song.getThumb() != null && !song.getThumb().isEmpty()) {
                return requestManager
                        .load(song.getThumb());
            } else {
                return requestManager
                        .load(R.drawable.ic_default_album);
            }
    }
}
