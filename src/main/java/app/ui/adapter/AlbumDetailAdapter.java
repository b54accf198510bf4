/*
 * Builds one section of a sectioned RecyclerView list for an album: a header with title, song
 * count, year and cover, followed by one row per song in the supplied list. The base ListSection
 * is given the row and header layouts at construction, then calls the create and bind methods, and
 * getContentItemCount sets how many rows exist. Each row marks the currently playing song by
 * asking PlaybackHelper and the activity, and row and option-button taps both go to the single
 * ItemClickListener with the row's position.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.view.ItemClickListener;
import app.support.PlaybackHelper;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.glide.ImageLoaders;
import com.garnelin.ringdevotionalnowring.data.helper.glide.ImageTarget;
import com.garnelin.ringdevotionalnowring.data.helper.glide.palette.ImageResource;
import com.garnelin.ringdevotionalnowring.data.model.Album;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.ui.activity.ContentActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import lib.recycler.section.adapter.ListSection;
import lib.recycler.section.adapter.ListSectionParams;

public class AlbumDetailAdapter extends ListSection {

    /**
     * Rows index into this list by position, and its size is the row count.
     */
    private List<Song> songs;
    private Album album;
    private ContentActivity activity;
    private ItemClickListener itemClickListener;
    /**
     * The header layout id; onBindHeader fills the header only when it equals
     * item_song_album_detail_header.
     */
    protected int viewType;

    public AlbumDetailAdapter(ContentActivity activity, int viewType, Album album, List<Song> songs, ItemClickListener itemClickListener) {
        // The viewType argument doubles as the header layout resource, while every song row uses
        // item_song_detail.
        super(createBuilder(R.layout.item_song_detail, viewType).build());
        this.viewType = viewType;
        this.activity = activity;
        this.songs = songs;
        this.album = album;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Must be static because it runs inside the super(...) call, before the instance exists; it
     * only records the two layout ids.
     */
    private static ListSectionParams.Builder createBuilder(@LayoutRes int itemResId, int headerResId) {
        final ListSectionParams.Builder builder = ListSectionParams.builder();
        builder.itemLayout(itemResId);
        builder.headerLayout(headerResId);
        return builder;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        // Every header gets an AlbumHeaderHolder whatever its layout; onBindHeader leaves it
        // unbound unless the layout is the album detail header.
        return new AlbumHeaderHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new AlbumSongHolder(view);
    }


    @Override
    public void onBindHeader(RecyclerView.ViewHolder viewHolder) {
        super.onBindHeader(viewHolder);
        if (viewType == R.layout.item_song_album_detail_header) {
            AlbumHeaderHolder albumHeaderHolder = (AlbumHeaderHolder) viewHolder;
            albumHeaderHolder.title.setText(album.getTitle());
            // Only counts above 1 take the plural string; 1, 0 and negative counts take the
            // singular, so 0 shows as "0 " plus the singular word.
            if (album.getSongCount() > 1) {
                albumHeaderHolder.numberOfSongs.setText(album.getSongCount() + " " + activity.getString(R.string.songs));
            } else {
                albumHeaderHolder.numberOfSongs.setText(album.getSongCount() + " " + activity.getString(R.string.song));
            }

            if (album.getYear() > 0) {
                // A year of 1999 shows as "1999"; 0 or any negative year shows "-".
                albumHeaderHolder.year.setText("" + album.getYear());
            } else {
                albumHeaderHolder.year.setText("-");
            }
            // The cover is requested for the first song of album.songs, so that list must be
            // non-empty when the header binds; a failed load shows the default album drawable.
            ImageLoaders.ImageRequestBuilder requestBuilder = ImageLoaders.ImageRequestBuilder.of(Glide.with(activity), album.songs.get(0));
            requestBuilder.noCrossFade(activity);
            BitmapRequestBuilder<?, ImageResource> request = requestBuilder.asPalette(activity).build();
            request.error(R.drawable.ic_default_album);
            // onLoadStarted only defers to ImageTarget, and setFooterColor is empty, so any color
            // passed to it is ignored.
            request.into(new ImageTarget(albumHeaderHolder.cover) {
                @Override
                public void onLoadStarted(Drawable placeHolderDrawable) {
                    super.onLoadStarted(placeHolderDrawable);
                }

                @Override
                public void setFooterColor(int color) {
                }
            });
        }
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, final int position) {
        // position indexes songs directly and, plus one, is the visible track number: position 0
        // shows "1".
        final AlbumSongHolder songHolder = (AlbumSongHolder) viewHolder;
        final Song song = songs.get(position);

        // Load song detail
        songHolder.title.setText(song.getTitle());
        songHolder.description.setText(song.getArtist());
        songHolder.indexView.setText((position + 1) + "");

        // Check playing
        if (PlaybackHelper.getInstance(activity).getItemId().equals(song.getItemId()) && activity.isPlaying()) {
            songHolder.loader.setVisibility(View.VISIBLE);
            songHolder.indexView.setVisibility(View.GONE);
            songHolder.title.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        } else {
            songHolder.loader.setVisibility(View.GONE);
            songHolder.indexView.setVisibility(View.VISIBLE);
            songHolder.title.setTextColor(activity.getResources().getColor(R.color.titleColor));
        }

        // Click on song
        songHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; each listener passes its own clicked view,
                // which lets the receiver tell a row tap from an options tap.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position);
            }
        });

        // Option click
        songHolder.optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getContentItemCount() {
        return songs.size();
    }

    /**
     * Holder for the header views; its fields are public so onBindHeader can set them directly.
     */
    public static class AlbumHeaderHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView cover;
        public TextView numberOfSongs;
        public TextView year;

        public AlbumHeaderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.myTextViewTitle);
            numberOfSongs = (TextView) itemView.findViewById(R.id.myTextViewNumberSongs);
            cover = (ImageView) itemView.findViewById(R.id.myImageViewCover);
            year = (TextView) itemView.findViewById(R.id.myTextViewYear);
        }
    }

    /**
     * Inner holder for one song row; it looks up its views once at creation so binding does no
     * lookups.
     */
    public class AlbumSongHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView description;
        private TextView indexView;
        private ImageButton optionButton;
        private LinearLayout rootLayout;
        private AVLoadingIndicatorView loader;

        public AlbumSongHolder(View itemView) {
            super(itemView);

            // Init view
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
            title = (TextView) itemView.findViewById(R.id.myTextViewTitle);
            description = (TextView) itemView.findViewById(R.id.myTextViewDes);
            loader = (AVLoadingIndicatorView) itemView.findViewById(R.id.avi);
            indexView = (TextView) itemView.findViewById(R.id.myTextViewIndex);
            optionButton = (ImageButton) itemView.findViewById(R.id.option_img);
            optionButton.setImageResource(R.drawable.dots_vertical);
        }

    }

}
