/*
 * Binds a list of albums into the rows of a HeaderAdapter set up through ListSectionParams with an
 * item layout and a header layout. Each row shows the album title, highlighted where it matches
 * the activity's search query, plus a song count, a cover loaded by Glide from the album id, and a
 * background drawable that cycles with position. A tap passes the row's position to the click
 * listener.
 */
package app.ui.adapter.library;

import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.view.ItemClickListener;
import app.support.AppConfig;
import app.support.AppUtils;
import app.support.SongUtils;
import app.ui.list.HeaderAdapter;
import lib.recycler.section.adapter.ListSectionParams;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Album;
import com.garnelin.ringdevotionalnowring.ui.activity.ContentActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AlbumAdapter extends HeaderAdapter {

    private List<Album> albums;

    /**
     * viewType serves both as the header layout and as the stored view type. headerText keeps the
     * accent colour as hex without alpha: an accentColor of 0xFF3F51B5 is masked to 0x3F51B5 and
     * formatted as "#3F51B5".
     */
    public AlbumAdapter(ContentActivity activity, int itemLayoutRes, int viewType, List<Album> albums, ItemClickListener clickListener) {
        super(ListSectionParams.builder().itemLayout(itemLayoutRes).headerLayout(viewType).build());
        this.viewType = viewType;
        this.albums = albums;
        this.activity = activity;
        this.clickListener = clickListener;
        headerText = String.format("#%06X", (0xFFFFFF & activity.accentColor));
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, final int position) {

        AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
        Album album = albums.get(position);

        albumHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });

        // With a query set, findMatch gives the text to mark. It is wrapped in a font tag in
        // headerText's colour, or in red if headerText is null, and Html.fromHtml renders it. A
        // title "Morning Songs" with match "Song" becomes "Morning <font
        // color='#3F51B5'>Song</font>s"; every occurrence is wrapped.
        if (activity.getSearchQuery() != null && !activity.getSearchQuery().isEmpty()) {
            String text = album.getTitle();
            String query = AppUtils.findMatch(text, activity.getSearchQuery());
            if (query != null && !query.equals("")) {
                if (headerText != null) {
                    String formattedString = "<font color='" + headerText + "'>" + query + "</font>";
                    // The match is replaced as plain text, brackets, plus or dollar signs and all.
                    text = text.replace(query, formattedString);
                } else {
                    String formattedString = "<font color='red'>" + query + "</font>";
                    text = text.replace(query, formattedString);
                }
                albumHolder.titleText.setText(Html.fromHtml(text));
            } else {
                albumHolder.titleText.setText(text);
            }
        } else {
            albumHolder.titleText.setText(album.getTitle());
        }

        // A count of 0 shows the singular word.
        if (album.getSongCount() > 1) {
            albumHolder.subtitleText.setText(album.getSongCount() + " " + activity.getString(R.string.songs));
        } else {
            albumHolder.subtitleText.setText(album.getSongCount() + " " + activity.getString(R.string.song));
        }

        // load cover image
        DrawableTypeRequest<Uri> request = Glide.with(activity).load(SongUtils.toUri(album.getId()));
        // A failed cover load shows the default album icon.
        request.error(R.drawable.ic_default_album);
        request.into(albumHolder.iconImage);

        // set background image
        int resId = activity.getResources().getIdentifier(
                "bg_thumb_" + ((position % AppConfig.cacheDays) + 1),
                "drawable", activity.getPackageName());

        // Background names cycle with position: if cacheDays were 5, position 7 gives 7 % 5 + 1 =
        // 3, so bg_thumb_3. The null check covers item layouts that have no background view.
        if (albumHolder.backgroundImage != null) {
            albumHolder.backgroundImage.setImageResource(resId);
        }
    }

    @Override
    public int getContentItemCount() {
        return albums.size();
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView subtitleText;
        public RoundedImageView iconImage;
        public View itemContainer;
        public ImageView backgroundImage;

        /**
         * The view ids match the other library rows; a view missing from the layout stays null.
         */
        public AlbumViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.myTextViewTitle);
            subtitleText = (TextView) itemView.findViewById(R.id.myTextViewDes);
            iconImage = (RoundedImageView) itemView.findViewById(R.id.myImageViewIcon);
            itemContainer = itemView.findViewById(R.id.item);
            backgroundImage = (ImageView) itemView.findViewById(R.id.myImageViewBackground);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new AlbumViewHolder(view);
    }
}
