/*
 * Shows the playback queue as song rows in a RecyclerView and lets the user reorder or remove them
 * through an ItemTouchHelper built on ItemMoveCallback. A removal goes to the activity's playback
 * controller first, and the list changes only when its callback answers. Moves change the list at
 * once. When an interaction ends, the whole list is sent as the new queue, the media browser root
 * is subscribed again, and the current item id is stored before a full redraw. PlaybackHelper's
 * current index is the shared state: moves and removals keep it on the same song, and binding uses
 * it to mark the playing row.
 */
package app.ui.adapter;

import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.BooleanCallback;
import app.callbacks.Callback;
import app.callbacks.view.ItemClickListener;
import app.support.PlaybackHelper;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.ItemMoveCallback;
import com.garnelin.ringdevotionalnowring.data.helper.glide.ImageTarget;
import com.garnelin.ringdevotionalnowring.data.helper.glide.ImageLoaders.ImageRequestBuilder;
import com.garnelin.ringdevotionalnowring.data.helper.glide.palette.ImageResource;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.ui.activity.ContentActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemMoveCallback.ItemTouchAdapter {

    private final LayoutInflater inflater;
    private ContentActivity activity;
    /**
     * This is the caller's list itself, not a copy, so removals and moves edit it in place.
     */
    private List<Song> songs;
    private ItemClickListener clickListener;
    /**
     * The current index held here must stay inside songs, because onItemMoved and
     * onInteractionEnded read the song at that index.
     */
    private PlaybackHelper preferences;
    /**
     * The helper is not attached to a RecyclerView here; getItemTouchHelper hands it out for that,
     * and startDrag in each bound row goes through it.
     */
    private ItemTouchHelper touchHelper;

    public SongAdapter(ContentActivity activity, List<Song> songs, ItemClickListener clickListener) {
        this.activity = activity;
        this.songs = songs;
        this.inflater = LayoutInflater.from(activity);
        this.preferences = PlaybackHelper.getInstance(this.activity);
        this.clickListener = clickListener;
        ItemMoveCallback callback = new ItemMoveCallback(this);
        this.touchHelper = new ItemTouchHelper(callback);
    }

    /**
     * Asks the controller to drop the song by its item id before the list is touched, so the rows
     * change only inside the callback.
     */
    @Override
    public void onItemRemoved(final int position) {

        activity.getPlaybackController().removeSong(songs.get(position).getItemId(), new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                songs.remove(position);
                int lastPlayedPosition = preferences.getCurrentIndex();
                // Only rows before the playing one shift it. With the current index at 5, removing
                // position 2 stores 4, which still names the same song; removing position 5 or
                // later leaves the index as it is.
                if (position < lastPlayedPosition) {
                    preferences.setCurrentIndex(lastPlayedPosition - 1);
                }
                notifyItemRemoved(position);
            }
        });
    }

    /**
     * Runs when an interaction ends rather than on each move, so the controller gets one queue in
     * the final order.
     */
    @Override
    public void onInteractionEnded() {
        activity.getPlaybackController().replaceQueue(songs, new Callback() {
            @Override
            public void onComplete() {
                activity.mediaBrowser.subscribe(activity.mediaBrowser.getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
                    @Override
                    public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                        super.onChildrenLoaded(parentId, children);
                        // onItemMoved has already moved the current index along with its song, so
                        // the saved item id and the index name the same entry.
                        preferences.setItemId(songs.get(preferences.getCurrentIndex()).getItemId());
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Applies one step of a drag. The song is copied field by field into a new Song, taken out at
     * fromPosition and put back at toPosition, and then the current index is found again by item
     * id.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        Song from = songs.get(fromPosition);
        Song song = new Song(from.getSongId(), from.getTitle(), from.getTrackNumber(), from.getYear(),
                from.getDuration(), from.getData(), from.getDateModified(), from.getAlbumId(), from.getAlbumName(),
                from.getArtistId(), from.getArtistName(), from.getItemId(), from.getThumb(), from.getPlayCount(),
                from.getFavoriteCount(), from.isOffline(), from.isSound(), from.getShare());
        // This is read before the list changes, since afterwards the old index may point at a
        // different song.
        String currentSongMediaId = songs.get(preferences.getCurrentIndex()).getItemId();

        songs.remove(fromPosition);
        songs.add(toPosition, song);

        // Example: with the current index at 2, moving position 0 to 4 shifts that song to 1, so 1
        // is stored. If item ids repeat, the first match wins; with no match the index stays as it
        // was.
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getItemId().equals(currentSongMediaId)) {
                preferences.setCurrentIndex(i);
                break;
            }
        }
        // Only the moved row is reported, so the drag animation goes on; the full refresh waits
        // for onInteractionEnded.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        SongViewHolder songViewHolder = (SongViewHolder) holder;
        final List<Song> songs = this.songs;

        // A null list returns early, and the recycled row keeps what it was last bound to.
        if (songs == null) {
            return;
        }

        final Song song = songs.get(position);

        songViewHolder.playCountLayout.setVisibility(View.GONE);
        songViewHolder.subtitleText.setVisibility(View.VISIBLE);
        songViewHolder.subtitleText.setText(song.getArtist());
        songViewHolder.titleText.setText(song.getTitle());

        // Art comes from one of three sources: local songs use a Glide palette request, songs with
        // a thumb URL use Picasso with the default icon as placeholder and error image, and any
        // other song shows the default icon.
        if (song.isLocal()) {
            // load album art
            ImageRequestBuilder builder = ImageRequestBuilder.of(Glide.with(activity), song);
            builder.noCrossFade(activity);
            BitmapRequestBuilder<?, ImageResource> request = builder.asPalette(activity).build();
            request.into(new ImageTarget(songViewHolder.albumArt) {
                @Override
                public void setFooterColor(int color) {

                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }
            });
        } else if (song.getThumb() != null && !song.getThumb().isEmpty()) {
            Picasso.get()
                    .load(song.getThumb())
                    .error(R.drawable.ic_default_album)
                    .placeholder(R.drawable.ic_default_album)
                    .into(songViewHolder.albumArt);
        } else {
            songViewHolder.albumArt.setImageResource(R.drawable.ic_default_album);
        }

        // The current row swaps its art for the loading indicator and takes the accent colour only
        // while the activity reports playing; when paused it looks like any other row.
        if (position == preferences.getCurrentIndex() && activity.isPlaying()) {
            songViewHolder.loadingIndicator.setVisibility(View.VISIBLE);
            songViewHolder.albumArt.setVisibility(View.GONE);
            songViewHolder.titleText.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        } else {
            songViewHolder.loadingIndicator.setVisibility(View.GONE);
            songViewHolder.albumArt.setVisibility(View.VISIBLE);
            songViewHolder.titleText.setTextColor(activity.getResources().getColor(R.color.titleColor));
        }

        songViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's place now, which a drag may have changed since it was bound; none while
                // the list is being redrawn.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });


        // A touch down on the reorder button starts a drag at once, without a long press.
        // Returning false leaves the event to the button.
        songViewHolder.optionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if (touchHelper != null) {
                        touchHelper.startDrag(holder);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_song_layout, parent, false);
        return new SongViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return touchHelper;
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLayout;
        private TextView titleText;
        private TextView subtitleText;
        private AVLoadingIndicatorView loadingIndicator;
        private RoundedImageView albumArt;
        private ImageButton optionButton;
        private LinearLayout playCountLayout;
        private TextView playCountText;
        private TextView favoriteText;

        public SongViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
            titleText = (TextView) itemView.findViewById(R.id.myTextViewTitle);
            subtitleText = (TextView) itemView.findViewById(R.id.myTextViewDes);
            loadingIndicator = (AVLoadingIndicatorView) itemView.findViewById(R.id.avi);
            albumArt = (RoundedImageView) itemView.findViewById(R.id.myImageViewIcon);
            optionButton = (ImageButton) itemView.findViewById(R.id.option_img);
            optionButton.setImageResource(R.drawable.ic_action_reorder);
            playCountLayout = (LinearLayout) itemView.findViewById(R.id.myLayoutCount);
            playCountText = (TextView) itemView.findViewById(R.id.myTextViewPlayCount);
            favoriteText = (TextView) itemView.findViewById(R.id.myTextViewFavorite);
        }
    }
}
