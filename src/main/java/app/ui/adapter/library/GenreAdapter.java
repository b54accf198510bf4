package app.ui.adapter.library;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.view.ItemClickListener;
import app.ui.list.HeaderAdapter;

import c.d.a.g_2;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.image.ImageTarget;
import com.garnelin.ringdevotionalnowring.data.helper.image.ImageLoaders.ImageRequestBuilder;
import com.garnelin.ringdevotionalnowring.data.helper.image.resource.ImageResource;
import com.garnelin.ringdevotionalnowring.data.model.Genre;
import com.garnelin.ringdevotionalnowring.ui.activity.ContentActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Lists genres without search highlighting; headerText is not set here.
 */
public class GenreAdapter extends HeaderAdapter {

    private List<Genre> genres;

    public GenreAdapter(ContentActivity activity, int viewType, List<Genre> genres, ItemClickListener clickListener) {
        // Every genre row uses the fixed category layout, unlike the album and artist adapters,
        // which take it as an argument.
        super(e.a.a.a.b_2.a().o(R.layout.item_library_category).n(viewType).m());
        this.viewType = viewType;
        this.genres = genres;
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        GenreViewHolder genreHolder = (GenreViewHolder) holder;
        // A genre must hold at least one art URL, since the first is read without a size check.
        Genre genre = genres.get(position);

        genreHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so a click after items move but before a
                // rebind reports the old index.
                clickListener.onItemClick(v, position);
            }
        });

        genreHolder.titleText.setText(genre.name);
        // Any count other than more than one, including 0, takes the singular string.
        if (genre.songCount > 1) {
            genreHolder.subtitleText.setText(genre.songCount + " " + activity.getString(R.string.songs));
        } else {
            genreHolder.subtitleText.setText(genre.songCount + " " + activity.getString(R.string.song));
        }

        // load cover image
        ImageRequestBuilder builder = ImageRequestBuilder.create(g_2.q(activity), genre.artUrls.get(0));
        builder.setContext(activity);

        c.d.a.a<?, ImageResource> request = builder.buildRequest(activity).asRequestBuilder();
        request.I(R.drawable.ic_default_album);
        request.p(new ImageTarget(genreHolder.iconImage) {
            @Override
            public void onPlaceholderSet(int resId) {

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });

        // set background image
        int resId = activity.getResources().getIdentifier(
                "bg_thumb_" + ((position % app.support.AppConfig.cacheDays) + 1),
                "drawable", activity.getPackageName());

        // The background view is optional in the layout; bind skips it when the inflated layout
        // has no such view.
        if (genreHolder.backgroundImage != null) {
            genreHolder.backgroundImage.setImageResource(resId);
        }
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    public static class GenreViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView subtitleText;
        public RoundedImageView iconImage;
        public View itemContainer;
        public ImageView backgroundImage;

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
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new GenreViewHolder(view);
    }
}
