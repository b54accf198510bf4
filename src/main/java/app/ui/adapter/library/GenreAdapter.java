/*
 * Binds a list of genres into the rows of a HeaderAdapter whose item layout is fixed to the
 * library category row. Each row shows the genre name, a song count, a cover loaded by Glide from
 * the genre's first art URL, and a background drawable that cycles with position. A tap passes the
 * row's position to the click listener. Unlike the album and artist lists, it has no search
 * highlighting and sets no headerText.
 */
package app.ui.adapter.library;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.view.ItemClickListener;
import app.ui.list.HeaderAdapter;
import lib.recycler.section.adapter.ListSectionParams;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Genre;
import com.garnelin.ringdevotionalnowring.ui.activity.ContentActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class GenreAdapter extends HeaderAdapter {

    private List<Genre> genres;

    /**
     * This constructor takes no item layout; viewType alone sets the header layout and the stored
     * view type.
     */
    public GenreAdapter(ContentActivity activity, int viewType, List<Genre> genres, ItemClickListener clickListener) {
        super(ListSectionParams.builder().itemLayout(R.layout.item_library_category).headerLayout(viewType).build());
        this.viewType = viewType;
        this.genres = genres;
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, final int position) {

        GenreViewHolder genreHolder = (GenreViewHolder) holder;
        Genre genre = genres.get(position);

        genreHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });

        genreHolder.titleText.setText(genre.name);
        // Counts of 0 and 1 both take the singular word.
        if (genre.songCount > 1) {
            genreHolder.subtitleText.setText(genre.songCount + " " + activity.getString(R.string.songs));
        } else {
            genreHolder.subtitleText.setText(genre.songCount + " " + activity.getString(R.string.song));
        }

        // load cover image
        DrawableTypeRequest<String> request = Glide.with(activity).load(genre.artUrls.get(0));
        // Only the first art URL is loaded, and a failed load shows the default album icon.
        request.error(R.drawable.ic_default_album);
        request.into(genreHolder.iconImage);

        // set background image
        int resId = activity.getResources().getIdentifier(
                "bg_thumb_" + ((position % app.support.AppConfig.cacheDays) + 1),
                "drawable", activity.getPackageName());

        // If cacheDays were 3, position 5 gives 5 % 3 + 1 = 3, so bg_thumb_3. Rows with no
        // background view skip this step.
        if (genreHolder.backgroundImage != null) {
            genreHolder.backgroundImage.setImageResource(resId);
        }
    }

    @Override
    public int getContentItemCount() {
        return genres.size();
    }

    public static class GenreViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView subtitleText;
        public RoundedImageView iconImage;
        public View itemContainer;
        public ImageView backgroundImage;

        /**
         * Each row's views are looked up once, when it is inflated, and reused on every bind.
         */
        public GenreViewHolder(View itemView) {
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
        return new GenreViewHolder(view);
    }
}
