/*
 * Abstract base for list sections whose header is either a native-ad category header or a
 * search-style title header, chosen by the viewType field that subclasses set.
 * createHeaderViewHolder builds the holder that matches viewType. onBindHeader fills in a title
 * only for the search header: the albums string when the section is an AlbumAdapter, and the
 * artists string for any other subclass.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.ui.activity.ContentActivity;

import app.callbacks.view.ItemClickListener;
import app.ui.adapter.library.AlbumAdapter;

import lib.recycler.section.adapter.ListSection;
import lib.recycler.section.adapter.ListSectionParams;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

public abstract class HeaderAdapter extends ListSection {
    /**
     * This layout id selects both the header holder and how it is bound. None of these fields are
     * assigned in this class, so subclasses must set viewType before headers are created.
     */
    protected int viewType;
    protected String headerText;
    protected ContentActivity activity;
    protected ItemClickListener clickListener;

    public HeaderAdapter(ListSectionParams build) {
        super(build);
    }

    public static class SearchHeaderHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SearchHeaderHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.myTextViewHeaderTitle);
        }
    }

    public static class CategoryHeaderHolder extends RecyclerView.ViewHolder {
        public NativeAdsLayout adsLayout;

        public CategoryHeaderHolder(View itemView) {
            super(itemView);
            adsLayout = itemView.findViewById(R.id.myNativeAdsLayout);
        }
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder) {
        super.onBindHeader(holder);
        if (this.viewType == R.layout.item_search_header) {
            SearchHeaderHolder h = (SearchHeaderHolder) holder;

            if (this instanceof AlbumAdapter) {
                h.title.setText(R.string.albums);
            } else {
                h.title.setText(R.string.artists);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        // Any viewType other than item_category_header produces a SearchHeaderHolder.
        return (viewType == R.layout.item_category_header) ? new CategoryHeaderHolder(view) : new SearchHeaderHolder(view);
    }
}
