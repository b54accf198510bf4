/*
 * Builds one section of a sectioned RecyclerView list of songs whose header layout decides its
 * kind: a play/shuffle header that may show a native ad banner instead of its buttons, or a plain
 * title header. Rows color every part of the title that matches the activity's search query in the
 * accent color. An online song with a nonzero play or favorite count shows those counts and a
 * Picasso thumbnail; any other song shows its artist and a Glide cover. The playing song is marked
 * in its row. Header button taps go to an optional HeaderActionListener set after construction,
 * and row and option taps go to one ItemClickListener with the row position.
 */
package app.ui.adapter;

import android.text.Html;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.view.ItemClickListener;
import app.support.AppUtils;
import app.support.PlaybackHelper;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.glide.ImageLoaders;
import com.garnelin.ringdevotionalnowring.data.helper.glide.ImageTarget;
import com.garnelin.ringdevotionalnowring.data.helper.glide.palette.ImageResource;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.ui.activity.ContentActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Date;
import java.util.List;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;
import lib.recycler.section.adapter.ListSection;
import lib.recycler.section.adapter.ListSectionParams;

public class SongAdapter2 extends ListSection {

    /**
     * Rows index into this list by position, and its size is the row count.
     */
    private List<Song> songs;
    private ContentActivity activity;
    private ItemClickListener itemClickListener;
    /**
     * The header layout id; it decides both which holder createHeaderViewHolder makes and how
     * onBindHeader casts and binds it, so the two checks must stay in step.
     */
    protected int viewType;
    /**
     * May stay null, in which case header button taps do nothing.
     */
    private HeaderActionListener headerListener;
    /**
     * true shows the play and shuffle buttons in the song header; false shows the ad banner in
     * their place.
     */
    private boolean showButtons;
    /**
     * Time of the last banner load in milliseconds since the epoch, kept per adapter; the initial
     * 0 lets the first bind load at once.
     */
    private long lastBannerTime = 0;
    /**
     * The activity's accent color as "#RRGGBB" text, used in the search highlight markup.
     */
    protected String accentColorHex;

    public SongAdapter2(ContentActivity activity, boolean showButtons, int viewType, List<Song> songs, ItemClickListener itemClickListener) {
        super(createBuilder(R.layout.item_song_layout, viewType).build());
        this.viewType = viewType;
        this.activity = activity;
        this.songs = songs;
        this.itemClickListener = itemClickListener;
        this.showButtons = showButtons;
        // Masking drops the alpha byte: 0xFF3F51B5 & 0xFFFFFF is 0x3F51B5, formatted as "#3F51B5";
        // %06X pads with zeros, so 0x0000FF becomes "#0000FF".
        int accentColorRgb = activity.accentColor & 0xFFFFFF;
        accentColorHex = String.format("#%06X", accentColorRgb);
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
        // The holder must match the cast in onBindHeader(); any header layout other than item_song_header
        // gets a HeaderHolder and is bound with the "songs" title.
        if (viewType == R.layout.item_song_header) {
            return new SongHeaderHolder(view);
        }
        return new HeaderHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new SongHolder(view);
    }


    @Override
    public void onBindHeader(RecyclerView.ViewHolder viewHolder) {
        super.onBindHeader(viewHolder);
        if (viewType == R.layout.item_song_header) {
            final SongHeaderHolder songHeaderHolder = (SongHeaderHolder) viewHolder;
            // headerListener is read when a button is tapped, not at bind time, so a listener set
            // after binding is still used; the action id passed is the tapped button's view id.
            songHeaderHolder.shuffleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SongAdapter2.this.headerListener != null) {
                        headerListener.onHeaderAction(R.id.myButtonShuffle);
                    }
                }
            });
            songHeaderHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SongAdapter2.this.headerListener != null) {
                        headerListener.onHeaderAction(R.id.myButtonPlay);
                    }
                }
            });
            if (showButtons){
                songHeaderHolder.adsLayout.setVisibility(View.GONE);
                songHeaderHolder.buttonsLayout.setVisibility(View.VISIBLE);
            }else{
                songHeaderHolder.adsLayout.setVisibility(View.VISIBLE);
                songHeaderHolder.buttonsLayout.setVisibility(View.GONE);
                // Reload the banner at most once every 5 seconds
                long currentTime = new Date().getTime();
                // If one load happens at time t, a rebind at t+3000 ms is skipped and one at
                // t+5000 ms loads again; binds with showButtons true never touch lastBannerTime.
                if (currentTime - lastBannerTime >= 1000 * 5){
                    lastBannerTime = currentTime;
                    songHeaderHolder.adsLayout.loadAds(R.drawable.bg_feature_banner_small);
                }
            }
        } else {
            HeaderHolder headerHolder = (HeaderHolder) viewHolder;
            // The plain header always shows the fixed songs title.
            headerHolder.title.setText(R.string.songs);
        }
    }

    @Override
    public void onBindItem(final RecyclerView.ViewHolder viewHolder, final int position) {
        final SongHolder songHolder = (SongHolder) viewHolder;
        // With a null list nothing is bound and the row keeps whatever a recycled holder last
        // showed. getContentItemCount() does not guard for null.
        if (songs != null) {
            final Song song = songs.get(position);
            // Highlighting runs only for a non-null, non-empty query, and whatever
            // AppUtils.findMatch returns is the text that gets colored.
            if (activity.getSearchQuery() != null && !activity.getSearchQuery().isEmpty()) {
                String title = song.getTitle();
                String matchString = AppUtils.findMatch(title, activity.getSearchQuery());
                // matchString is replaced as plain text, so brackets, plus or dollar signs in it
                // are matched as they stand. Every occurrence is wrapped, not
                // just the first.
                if (matchString != null && !matchString.isEmpty()) {
                    String strTitle;
                    if (accentColorHex != null){
                        // With title "Love Me Love", match "Love" and accent "#3F51B5", this gives
                        // "<font color='#3F51B5'>Love</font> Me <font
                        // color='#3F51B5'>Love</font>", which Html.fromHtml turns into colored
                        // text.
                        strTitle = title.replace(matchString, "<font color='" + accentColorHex + "'>" + matchString + "</font>");
                    }else{
                        strTitle = title.replace(matchString, "<font color='red'>" + matchString + "</font>");
                    }
                    songHolder.title.setText(Html.fromHtml(strTitle));
                } else {
                    songHolder.title.setText(title);
                }
            } else {
                songHolder.title.setText(song.getTitle());
            }

            // Online songs with at least one nonzero count use the count layout and a thumbnail;
            // offline songs, and online songs whose counts are both 0, take the artist line and a
            // Glide cover.
            if (!song.isOffline() && (song.getPlayCount() != 0 || song.getFavoriteCount() != 0 )) {
                songHolder.countLayout.setVisibility(View.VISIBLE);
                songHolder.description.setVisibility(View.GONE);
                songHolder.description.setText(song.getArtist());
                // Show play count
                songHolder.playCountView.setText(AppUtils.formatCount(song.getPlayCount()));
                songHolder.favoriteView.setText(AppUtils.formatCount(song.getFavoriteCount()));
                // Show cover
                if (song.getThumb() != null && !song.getThumb().isEmpty()) {
                    // Picasso shows the default drawable while loading and on error; a null or
                    // empty thumbnail URL sets it directly.
                    Picasso.get().load(song.getThumb())
                            .error(R.drawable.ic_default_album)
                            .placeholder(R.drawable.ic_default_album)
                            .into(songHolder.cover);
                } else {
                    songHolder.cover.setImageResource(R.drawable.ic_default_album);
                }
            } else {

                songHolder.countLayout.setVisibility(View.GONE);
                songHolder.description.setVisibility(View.VISIBLE);

                songHolder.description.setText(song.getArtist());

                // A recycled row may still wait for an online song's cover.
                Picasso.get().cancelRequest(songHolder.cover);
                // Show cover
                ImageLoaders.ImageRequestBuilder requestBuilder =
                        ImageLoaders.ImageRequestBuilder.of(Glide.with(activity), song);
                requestBuilder.noCrossFade(activity);
                BitmapRequestBuilder<?, ImageResource> request = requestBuilder.asPalette(activity).build();
                // onLoadStarted only defers to ImageTarget, and setFooterColor is empty, so any
                // color passed to it is ignored.
                request.into(new ImageTarget(songHolder.cover) {
                    @Override
                    public void onLoadStarted(Drawable placeHolderDrawable) {
                        super.onLoadStarted(placeHolderDrawable);
                    }

                    @Override
                    public void setFooterColor(int color) {
                    }
                });
            }

            // Check playing
            if (PlaybackHelper.getInstance(activity).getItemId().equals(song.getItemId()) && activity.isPlaying()) {
                // The playing row hides its cover behind the loader and turns its title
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

    /**
     * Can be set or replaced at any time, since header taps read it only when they happen.
     */
    public void setHeaderListener(HeaderActionListener headerListener) {
        this.headerListener = headerListener;
    }

    @Override
    public int getContentItemCount() {
        // The row count comes straight from songs, so the list must be non-null whenever the
        // section is counted.
        return songs.size();
    }

    /**
     * Receives the view id of the tapped header button, R.id.myButtonPlay or R.id.myButtonShuffle.
     */
    public interface HeaderActionListener {
        void onHeaderAction(int actionId);
    }

    /**
     * Holder for the plain header; only its title is bound.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.myTextViewHeaderTitle);
        }
    }

    /**
     * Holder for the play/shuffle header; onBindHeader shows either adsLayout or buttonsLayout,
     * never both, based on showButtons.
     */
    public static class SongHeaderHolder extends RecyclerView.ViewHolder {
        public LinearLayout playButton;
        public LinearLayout shuffleButton;
        public LinearLayout rootLayout;
        public NativeAdsLayout adsLayout;
        private LinearLayout buttonsLayout;

        public SongHeaderHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
            playButton = (LinearLayout) itemView.findViewById(R.id.myButtonPlay);
            shuffleButton = (LinearLayout) itemView.findViewById(R.id.myButtonShuffle);
            adsLayout = (NativeAdsLayout) itemView.findViewById(R.id.myNativeAdsLayout);
            buttonsLayout = (LinearLayout) itemView.findViewById(R.id.myLayoutButtons);
        }
    }

    /**
     * Inner holder for one song row; views are looked up once at creation so binding does no
     * lookups.
     */
    public class SongHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private RoundedImageView cover;
        private TextView title;
        private TextView description;

        private ImageButton optionButton;

        private TextView playCountView;
        private AVLoadingIndicatorView loader;
        private LinearLayout countLayout;
        private TextView favoriteView;

        public SongHolder(View itemView) {
            super(itemView);

            // Init view
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
            title = (TextView) itemView.findViewById(R.id.myTextViewTitle);
            description = (TextView) itemView.findViewById(R.id.myTextViewDes);
            loader = (AVLoadingIndicatorView) itemView.findViewById(R.id.avi);
            cover = (RoundedImageView) itemView.findViewById(R.id.myImageViewIcon);

            countLayout = (LinearLayout) itemView.findViewById(R.id.myLayoutCount);
            playCountView = (TextView) itemView.findViewById(R.id.myTextViewPlayCount);
            favoriteView = (TextView) itemView.findViewById(R.id.myTextViewFavorite);

            optionButton = (ImageButton) itemView.findViewById(R.id.option_img);
            // The options icon is the same for every row, so it is set once here rather than on
            // each bind.
            optionButton.setImageResource(R.drawable.dots_vertical);
        }
    }


}
