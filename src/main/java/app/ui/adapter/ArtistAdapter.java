/*
 * Builds one section of a sectioned RecyclerView for an artist screen: a header with count text,
 * total duration, a cover and a nested horizontal list of the artist's albums, followed by one row
 * per song. The base ListSection receives the row and header layouts, then drives the create and
 * bind methods, and getContentItemCount gives the row count. A local song's row shows its artist
 * and a Glide-loaded cover; any other song's row shows formatted play and favorite counts with a
 * Picasso-loaded thumbnail. The playing song is marked through PlaybackHelper and the activity,
 * and row and option taps both reach one ItemClickListener with the row position.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.view.ItemClickListener;
import app.support.AppUtils;
import app.support.PlaybackHelper;
import app.ui.adapter.library.AlbumAdapter;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.glide.ImageLoaders;
import com.garnelin.ringdevotionalnowring.data.helper.glide.ImageTarget;
import com.garnelin.ringdevotionalnowring.data.helper.glide.palette.ImageResource;
import com.garnelin.ringdevotionalnowring.data.model.Artist;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.ui.activity.NowPlayingActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import lib.recycler.adapter.merge.CompositeAdapter;
import lib.recycler.section.adapter.ListSection;
import lib.recycler.section.adapter.ListSectionParams;

public class ArtistAdapter extends ListSection {

    /**
     * Rows index into this list by position, and its size is the row count.
     */
    private List<Song> songs;
    private Artist artist;
    /**
     * Typed as NowPlayingActivity rather than a plain Context because goToAlbum and isPlaying are
     * called on it, besides Glide and resources.
     */
    private NowPlayingActivity activity;
    private ItemClickListener itemClickListener;

    public ArtistAdapter(NowPlayingActivity activity, int viewType, Artist artist, List<Song> songs, ItemClickListener itemClickListener) {
        // viewType is not stored; it only sets the header layout, and song rows always use
        // item_song_layout.
        super(createBuilder(R.layout.item_song_layout, viewType).build());
        this.activity = activity;
        this.songs = songs;
        this.artist = artist;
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
        return new ArtistHeaderHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ArtistSongHolder(view);
    }

    /**
     * Each header bind creates a fresh AlbumAdapter wrapped in a CompositeAdapter and replaces the
     * nested RecyclerView's layout manager and adapter, so a recycled header ends up showing only
     * the current artist's albums. A tap on album position p opens artist.albums.get(p) through
     * goToAlbum with that album's id and the artist's id.
     */
    private void bindAlbums(ArtistHeaderHolder holder, final Artist artist) {
        CompositeAdapter adapterWrapper = new CompositeAdapter();
        AlbumAdapter albumAdapter = new AlbumAdapter(activity, R.layout.item_sub_category, R.layout.item_category_header_empty_layout, artist.albums, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // artist is the method parameter, which the anonymous listener can read because it
                // is declared final.
                activity.goToAlbum(artist.albums.get(position).getId(), artist.getId());
            }
        });
        adapterWrapper.addAdapter(albumAdapter);

        // The nested album list scrolls sideways, and false keeps items in adapter order rather
        // than reversed.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        holder.albumsRecycler.setLayoutManager(horizontalLayoutManager);
        holder.albumsRecycler.setAdapter(adapterWrapper);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder viewHolder) {
        super.onBindHeader(viewHolder);
        final ArtistHeaderHolder artistHeaderHolder = (ArtistHeaderHolder) viewHolder;
        if (artist.getSongCount() > 1) {
            artistHeaderHolder.albumCountView.setText(artist.getName() + " " + activity.getString(R.string.albums));
        } else {
            artistHeaderHolder.albumCountView.setText(artist.getName() + " " + activity.getString(R.string.album));
        }

        // Only counts above 1 are plural; 1, 0 and negatives use the singular string, so 0 songs
        // shows "0 " plus the singular word.
        if (artist.getSongCount() > 1) {
            artistHeaderHolder.songCountView.setText(artist.getSongCount() + " " + activity.getString(R.string.songs));
        } else {
            artistHeaderHolder.songCountView.setText(artist.getSongCount() + " " + activity.getString(R.string.song));
        }

        // Sums every song's duration, staying 0 when the song list is null. The integer division
        // by 1000 then drops the remainder: durations 125500 and 60000 sum to 185500 and pass 185
        // to formatTime.
        long totalTime = 0;
        if (artist.getSongs() != null) {
            for (Song song : artist.getSongs()) {
                totalTime += song.getDuration();
            }
        }
        // Set total song time
        artistHeaderHolder.timeView.setText(AppUtils.formatTime(0, totalTime / 1000));

        // Load album cover
        ImageLoaders.ImageRequestBuilder requestBuilder = ImageLoaders.ImageRequestBuilder.of(Glide.with(activity), artist.getSongs().get(0));
        requestBuilder.noCrossFade(activity);
        BitmapRequestBuilder<?, ImageResource> request = requestBuilder.asPalette(activity).build();
        // The header cover comes from the first entry of artist.getSongs(), so that list must be
        // non-null and non-empty here; a failed load shows the default album drawable.
        request.error(R.drawable.ic_default_album);
        // onLoadStarted only defers to ImageTarget, and setFooterColor is empty, so any color
        // passed to it is ignored.
        request.into(new ImageTarget(artistHeaderHolder.cover) {
            @Override
            public void onLoadStarted(Drawable placeHolderDrawable) {
                super.onLoadStarted(placeHolderDrawable);
            }

            @Override
            public void setFooterColor(int color) {
            }
        });

        // Load albums
        bindAlbums(artistHeaderHolder, artist);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, final int position) {
        final ArtistSongHolder songHolder = (ArtistSongHolder) viewHolder;
        // With a null list nothing is bound, and a recycled holder keeps whatever it showed
        // before.
        if (songs != null) {
            final Song song = songs.get(position);
            // Load song detail
            songHolder.title.setText(song.getTitle());

            // Local songs show the artist line and hide the counts; all others hide the artist
            // line and show play and favorite counts formatted by AppUtils.formatCount.
            if (song.isLocal()) {
                songHolder.countLayout.setVisibility(View.GONE);
                songHolder.description.setVisibility(View.VISIBLE);

                songHolder.description.setText(song.getArtist());

                // Show cover
                ImageLoaders.ImageRequestBuilder requestBuilder = ImageLoaders.ImageRequestBuilder.of(Glide.with(activity), song);
                requestBuilder.noCrossFade(activity);
                requestBuilder.asPalette(activity).build().into(new ImageTarget(songHolder.cover) {
                    @Override
                    public void onLoadStarted(Drawable placeHolderDrawable) {
                        super.onLoadStarted(placeHolderDrawable);
                    }

                    @Override
                    public void setFooterColor(int color) {
                    }
                });
            } else {
                songHolder.countLayout.setVisibility(View.VISIBLE);
                songHolder.description.setVisibility(View.GONE);

                // Show play count
                songHolder.playCountView.setText(AppUtils.formatCount(song.getPlayCount()));
                songHolder.favoriteView.setText(AppUtils.formatCount(song.getFavoriteCount()));
                // Show cover
                if (song.getThumb() != null && !song.getThumb().isEmpty()) {
                    Picasso.get().load(song.getThumb())
                            .error(R.drawable.ic_default_album)
                            .placeholder(R.drawable.ic_default_album)
                            .into(songHolder.cover);
                } else {
                    songHolder.cover.setImageResource(R.drawable.ic_default_album);
                }
            }


            ImageLoaders.ImageRequestBuilder requestBuilder = ImageLoaders.ImageRequestBuilder.of(Glide.with(activity), song);
            requestBuilder.noCrossFade(activity);
            requestBuilder.asPalette(activity).build().into(new ImageTarget(songHolder.cover) {
                @Override
                public void onLoadStarted(Drawable placeHolderDrawable) {
                    super.onLoadStarted(placeHolderDrawable);
                }

                @Override
                public void setFooterColor(int color) {
                }
            });


            // Check playing
            if (PlaybackHelper.getInstance(activity).getItemId().equals(song.getItemId()) && activity.isPlaying()) {
                // The playing row hides its cover behind the loader animation and turns its title
                // accent-colored; getItemId() must not return null, since equals is called on it.
                songHolder.loader.setVisibility(View.VISIBLE);
                songHolder.cover.setVisibility(View.GONE);
                songHolder.title.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            } else {
                // Non-playing rows reset loader, cover and title color, because a recycled holder
                // may have been the playing row before.
                songHolder.loader.setVisibility(View.GONE);
                songHolder.cover.setVisibility(View.VISIBLE);
                songHolder.title.setTextColor(activity.getResources().getColor(R.color.titleColor));
            }

            // Click on song
            songHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time; each listener passes its own clicked
                    // view, so the receiver can tell a row tap from an options tap.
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
    }

    @Override
    public int getContentItemCount() {
        return songs.size();
    }

    /**
     * Header views, public so onBindHeader can set them directly; albumsRecycler is the nested
     * horizontal list that bindAlbums fills.
     */
    public static class ArtistHeaderHolder extends RecyclerView.ViewHolder {
        public TextView albumCountView;
        public TextView songCountView;
        public RecyclerView albumsRecycler;
        public ImageView cover;
        public TextView timeView;

        public ArtistHeaderHolder(View itemView) {
            super(itemView);
            albumCountView = (TextView) itemView.findViewById(R.id.myTextViewNumberAlbum);
            songCountView = (TextView) itemView.findViewById(R.id.myTextViewNumberSongs);
            cover = (ImageView) itemView.findViewById(R.id.myImageViewCover);
            timeView = (TextView) itemView.findViewById(R.id.myTextViewTime);
            albumsRecycler = (RecyclerView) itemView.findViewById(R.id.mySubRecycleView);
        }
    }

    /**
     * Inner holder for one song row; views are looked up once at creation so binding does no
     * lookups.
     */
    public class ArtistSongHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private RoundedImageView cover;
        private TextView title;
        private TextView description;
        private ImageButton optionButton;
        private AVLoadingIndicatorView loader;
        /**
         * Wraps the play and favorite counts; it is visible only for songs that are not local.
         */
        private LinearLayout countLayout;
        private TextView playCountView;
        private TextView favoriteView;

        public ArtistSongHolder(View itemView) {
            super(itemView);
            // Init view
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
            title = (TextView) itemView.findViewById(R.id.myTextViewTitle);
            description = (TextView) itemView.findViewById(R.id.myTextViewDes);
            loader = (AVLoadingIndicatorView) itemView.findViewById(R.id.avi);
            cover = (RoundedImageView) itemView.findViewById(R.id.myImageViewIcon);

            optionButton = (ImageButton) itemView.findViewById(R.id.option_img);
            // The options icon is the same for every row, so it is set once here rather than on
            // each bind.
            optionButton.setImageResource(R.drawable.dots_vertical);

            countLayout = (LinearLayout) itemView.findViewById(R.id.myLayoutCount);
            playCountView = (TextView) itemView.findViewById(R.id.myTextViewPlayCount);
            favoriteView = (TextView) itemView.findViewById(R.id.myTextViewFavorite);
        }

    }
}
