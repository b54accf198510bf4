/*
 * Renders a list section of category names as tappable thumbnail rows, which can be headed by a
 * native ad. The constructor fixes the section layouts: items use item_home_category, and the
 * header uses the layout id passed as viewType. onBindHeader checks that same viewType before
 * treating the holder as an ad header. Tapping a row passes its category string to the
 * OnCategoryClickListener, and each row's background drawable is looked up by name from its
 * position.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ringdevotionalnowring.R;

import app.support.AppConfig;

import java.util.Date;
import java.util.List;

import lib.recycler.section.adapter.ListSection;
import lib.recycler.section.adapter.ListSectionParams;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

public class CategoryAdapter extends ListSection {

    private List<String> items;
    private OnCategoryClickListener listener;
    private Context context;
    /**
     * Holds the time in milliseconds of the last ad refresh. Starting at 0 ensures the first
     * header bind shows the ad.
     */
    private long lastBindTime = 0L;

    private int viewType;

    public CategoryAdapter(Context context, int viewType, List<String> items, OnCategoryClickListener listener) {
        super(ListSectionParams.builder()
                .itemLayout(R.layout.item_home_category)
                .headerLayout(viewType)
                .build());

        this.viewType = viewType;
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder) {
        super.onBindHeader(holder);
        if (viewType == R.layout.item_category_header) {
            AdHolder adHolder = (AdHolder) holder;
            long currentTime = new Date().getTime();
            // Refresh the header ad at most once every five seconds
            if (currentTime - lastBindTime >= 5000) {
                // For example, a bind at t=10000 refreshes the ad and records 10000. A rebind at
                // 13000 is skipped and leaves the ad as it was, and a bind at 15000 refreshes it
                // again.
                lastBindTime = currentTime;
                adHolder.adsLayout.setVisibility(View.VISIBLE);
                adHolder.adsLayout.showAd(R.drawable.bg_feature_banner);
            }
        }
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        CategoryItemHolder h = (CategoryItemHolder) holder;
        final String category = items.get(position);

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryClick(category);
            }
        });

        h.title.setText(category);

        // Category background thumbnail, cycling through the numbered drawables
        int drawableId = context.getResources()
                .getIdentifier("bg_thumb_" + (position % AppConfig.cacheDays + 1), "drawable", context.getPackageName());

        // The name is bg_thumb_ followed by (position modulo AppConfig.cacheDays) plus 1, because
        // % binds tighter than +. With a divisor of 3, position 4 gives bg_thumb_2. getIdentifier
        // returns 0 when no drawable has that name.
        h.thumbnail.setImageResource(drawableId);
    }

    @Override
    public int getContentItemCount() {
        return items.size();
    }

    public static class AdHolder extends RecyclerView.ViewHolder {
        public NativeAdsLayout adsLayout;

        public AdHolder(View itemView) {
            super(itemView);
            adsLayout = itemView.findViewById(R.id.myNativeAdsLayout);
        }
    }

    public static class CategoryItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;
        public ImageView adIcon;
        public TextView adAttribution;
        /**
         * This field shadows the inherited itemView and holds the child with id item. The click
         * listener in onBindItem is therefore set on that child, not on the whole row.
         */
        public View itemView;

        public CategoryItemHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.myTextViewTitle);
            thumbnail = itemView.findViewById(R.id.myImageViewBackground);
            this.itemView = itemView.findViewById(R.id.item);
            adIcon = itemView.findViewById(R.id.myImageViewAdsIcon);
            adAttribution = itemView.findViewById(R.id.AdAttribution);

            // The ad icon and the attribution are hidden once, when the holder is created.
            // onBindItem never shows them, so category rows always appear without them.
            adIcon.setVisibility(View.GONE);
            adAttribution.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        // This always returns an AdHolder, whatever viewType is.
        return new AdHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new CategoryItemHolder(view);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(String category);
    }
}
