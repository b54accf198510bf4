/*
 * Binds a list of BannerItem entries as one section of a sectioned RecyclerView. The header row
 * holds a NativeAdView, and each item row shows a name and an icon. createConfig picks the
 * layouts, falling back to built-in ones for -1. Item clicks are passed to the
 * CategoryClickListener as the bound position.
 */
package ixbezo.bananaone.ui.widget.more.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ringdevotionalnowring.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;


import java.util.Date;
import java.util.List;

import lib.recycler.section.adapter.ListSection;
import lib.recycler.section.adapter.ListSectionParams;

import ixbezo.bananaone.ui.widget.medium.NativeAdView;
import ixbezo.bananaone.ui.widget.more.model.BannerItem;

public class CategoryAdapter extends ListSection {

    private List<BannerItem> categories;
    private CategoryClickListener listener;
    private int placeholderRes;
    private int adPlace = -1;
    /**
     * Milliseconds of the last header ad load. Starting at 0 means the first header bind always
     * loads an ad.
     */
    private long lastAdTime = 0;

    public CategoryAdapter(List<BannerItem> categories, int headerId, int itemId, int placeholderRes, int adPlace, CategoryClickListener listener) {
        super(createConfig(headerId, itemId));
        this.categories = categories;
        this.listener = listener;
        this.adPlace = adPlace;
        this.placeholderRes = placeholderRes;
    }

    /**
     * A -1 id selects the built-in layout, so a caller can pass -1 for either slot to keep the
     * default.
     */
    private static ListSectionParams createConfig(int headerId, int itemId) {
        ListSectionParams.Builder builderConfig = ListSectionParams.builder();
        builderConfig.itemLayout(itemId == -1 ? R.layout.item_game_category_white : itemId);
        builderConfig.headerLayout(headerId == -1 ? R.layout.item_more_header_small : headerId);
        return builderConfig.build();
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new CategoryAdViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder) {
        super.onBindHeader(holder);
        CategoryAdViewHolder viewHolder = (CategoryAdViewHolder) holder;
        // reload the ad at most once every 5 seconds
        long curTime = new Date().getTime();
        // Example: a load at time T sets lastAdTime to T, so a rebind at T+3000 is skipped and one
        // at T+5000 loads again. The stamp is kept per adapter, so two instances throttle
        // independently.
        if(curTime - lastAdTime >= 5000) {
            lastAdTime = curTime;
            viewHolder.adView.loadAd(adPlace);
        }
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        // The listener is attached before the list check, so a row responds to clicks even when
        // categories is empty. It reports the position captured at bind time.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        if (categories != null && categories.size() > 0) {
            final BannerItem mItem = categories.get(position);
            viewHolder.categoryName.setText(mItem.getName());
            // An empty icon address is refused by Picasso, so the placeholder stands in for it.
            if (mItem.getIcon() == null || mItem.getIcon().isEmpty())
                viewHolder.icon.setImageResource(placeholderRes);
            else
                Picasso.get().load(categories.get(position).getIcon()).placeholder(placeholderRes).
                        error(placeholderRes).into(viewHolder.icon);
        }
    }

    @Override
    public int getContentItemCount() {
        // Throws if categories is null, even though onBindItem checks for null.
        return categories.size();
    }

    /**
     * Looks up the name, icon and clickable container once per inflated row so each bind reuses
     * them.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryName;
        public RoundedImageView icon;
        public ConstraintLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            categoryName = (TextView) itemView.findViewById(R.id.myTextViewCategory);
            icon = (RoundedImageView) itemView.findViewById(R.id.myImageViewIcon);
            container = (ConstraintLayout) itemView.findViewById(R.id.item);
        }
    }

    public static class CategoryAdViewHolder extends RecyclerView.ViewHolder {

        public NativeAdView adView;

        public CategoryAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.myNativeAdsLayout);
        }
    }

    /**
     * Receives the position value that onBindItem was called with, not the BannerItem itself.
     */
    public interface CategoryClickListener {
        void onItemClick(int position);
    }
}
