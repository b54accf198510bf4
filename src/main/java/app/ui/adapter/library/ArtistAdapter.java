/*
 * Binds a list of artists into the rows of a HeaderAdapter set up through ListSectionParams. Each
 * row shows the artist name, highlighted where it matches the activity's search query, plus a song
 * count, the default album icon, and a background drawable that cycles with position. A tap passes
 * the row's position to the click listener. It works like the album list, except that no image is
 * loaded.
 */
package app.ui.adapter.library;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.view.ItemClickListener;
import app.support.AppConfig;
import app.support.AppUtils;
import app.ui.list.HeaderAdapter;
import lib.recycler.section.adapter.ListSectionParams;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Artist;
import com.garnelin.ringdevotionalnowring.ui.activity.ContentActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ArtistAdapter extends HeaderAdapter {

    private List<Artist> artists;

    public ArtistAdapter(ContentActivity activity, int itemLayoutRes, int viewType, List<Artist> artists, ItemClickListener clickListener) {
        super(ListSectionParams.builder().itemLayout(itemLayoutRes).headerLayout(viewType).build());
        this.viewType = viewType;
        this.artists = artists;
        this.activity = activity;
        this.clickListener = clickListener;
        // The accent colour keeps only its low 24 bits for the hex string, so an accentColor of
        // 0xFF3F51B5 gives "#3F51B5".
        headerText = String.format("#%06X", (0xFFFFFF & activity.accentColor));
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, final int position) {

        ArtistViewHolder artistHolder = (ArtistViewHolder) holder;
        Artist artist = artists.get(position);

        artistHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });

        // findMatch picks the part of the name to mark. Every occurrence is wrapped in a font tag
        // in headerText's colour, or in red if headerText is null, and rendered through
        // Html.fromHtml. With no query or no match, the plain name is shown.
        if (activity.getSearchQuery() != null && !activity.getSearchQuery().isEmpty()) {
            String text = artist.getName();
            String query = AppUtils.findMatch(text, activity.getSearchQuery());
            if (query != null && !query.equals("")) {
                if (headerText != null) {
                    String formattedString = "<font color='" + headerText + "'>" + query + "</font>";
                    // The name match is replaced as plain text, brackets, plus or dollar signs and all.
                    text = text.replace(query, formattedString);
                } else {
                    String formattedString = "<font color='red'>" + query + "</font>";
                    text = text.replace(query, formattedString);
                }
                artistHolder.titleText.setText(Html.fromHtml(text));
            } else {
                artistHolder.titleText.setText(text);
            }
        } else {
            artistHolder.titleText.setText(artist.getName());
        }

        // Only counts above 1 take the plural word, so both 0 and 1 read with the singular.
        if (artist.getSongCount() > 1) {
            artistHolder.subtitleText.setText(artist.getSongCount() + " " + activity.getString(R.string.songs));
        } else {
            artistHolder.subtitleText.setText(artist.getSongCount() + " " + activity.getString(R.string.song));
        }

        // No artist image is kept in the library, so the default icon stands for the cover
        artistHolder.iconImage.setImageResource(R.drawable.ic_default_album);

        // set background image
        int resId = activity.getResources().getIdentifier(
                "bg_thumb_" + ((position % AppConfig.cacheDays) + 1),
                "drawable", activity.getPackageName());

        // Background names run from bg_thumb_1 up to bg_thumb_N, where N is cacheDays: if it were
        // 4, position 9 gives 9 % 4 + 1 = 2. Item layouts with no background view skip this step.
        if (artistHolder.backgroundImage != null) {
            artistHolder.backgroundImage.setImageResource(resId);
        }
    }

    @Override
    public int getContentItemCount() {
        return artists.size();
    }

    public static class ArtistViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView subtitleText;
        public RoundedImageView iconImage;
        public View itemContainer;
        public ImageView backgroundImage;

        /**
         * Views missing from the item layout are left null, and the background check allows for
         * that.
         */
        public ArtistViewHolder(View itemView) {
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
        return new ArtistViewHolder(view);
    }
}
