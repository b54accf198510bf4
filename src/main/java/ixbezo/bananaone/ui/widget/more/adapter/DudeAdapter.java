/*
 * Binds the given DudeModel list as one section of a sectioned RecyclerView. The section is headed
 * by a NativeAdView, and each row shows a title, description, icon and rating. The adapter keeps
 * the caller's list instance, so the caller's later changes appear on the next notify. Tapping a
 * row or its action button fills the placeholders in that entry's link and opens it with
 * VersionHelper.openUrl.
 */
package ixbezo.bananaone.ui.widget.more.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ringdevotionalnowring.R;
import com.squareup.picasso.Picasso;

import app.config.VersionHelper;
import app.data.remote.util.AdsConfig;

import java.util.Date;
import java.util.List;

import lib.recycler.section.adapter.ListSection;
import lib.recycler.section.adapter.ListSectionParams;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.ui.screen.owner.UtilizeActivity;
import ixbezo.bananaone.ui.widget.medium.NativeAdView;

public class DudeAdapter extends ListSection {

    /**
     * Used to open links and, when it is a UtilizeActivity, to set that activity's exit flag
     * first. Any other context skips the flag.
     */
    private Context context;
    private int adPlace = -1;
    private List<DudeModel> dudes;
    private int placeholderRes;
    /**
     * Milliseconds of the last header ad load. Starting at 0 means the first header bind always
     * loads an ad.
     */
    private long lastAdTime = 0;

    public DudeAdapter(Context context, List<DudeModel> dudes, int headerId, int itemId, int placeholderRes, int adPlace) {
        super(createConfig(headerId, itemId));
        this.dudes = dudes;
        this.context = context;
        this.adPlace = adPlace;
        this.placeholderRes = placeholderRes;
    }

    /**
     * A -1 id picks the built-in layout for that slot.
     */
    private static ListSectionParams createConfig(int headerId, int itemId) {
        ListSectionParams.Builder builderConfig = ListSectionParams.builder();
        builderConfig.itemLayout(itemId == -1 ? R.layout.item_recomment_more : itemId);
        builderConfig.headerLayout(headerId == -1 ? R.layout.item_more_header_small : headerId);
        return builderConfig.build();
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new DudeAdViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new DudeViewHolder(view);
    }

    private void openDudeLink(DudeModel dudeModel) {
        // String.replace swaps every occurrence. So "a={SOURCE}&b={SOURCE}&t={ADS_TYPE}" becomes
        // "a=1&b=1&t=" followed by AdsConfig.adsType, and a link without placeholders is opened
        // unchanged.
        final String dudeLink = dudeModel.getLink().replace("{SOURCE}", "1").replace("{ADS_TYPE}", AdsConfig.adsType);
        // Marks the activity as leaving the app before the link opens, so it closes when the user
        // comes back.
        if (context instanceof UtilizeActivity) {
            ((UtilizeActivity) context).setExitOnResume(true);
        }
        VersionHelper.openUrl(context, dudeLink);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder) {
        super.onBindHeader(holder);
        DudeAdViewHolder viewHolder = (DudeAdViewHolder) holder;
        // reload the ad at most once every 5 seconds
        long curTime = new Date().getTime();
        // For example, a load at T blocks reloads until T+5000, so scrolling the header away and
        // back within that window keeps the ad already shown.
        if(curTime - lastAdTime >= 5000) {
            lastAdTime = curTime;
            viewHolder.adView.loadAd(adPlace);
        }
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        DudeViewHolder viewHolder = (DudeViewHolder) holder;
        if (dudes != null && dudes.size() > 0) {
            final DudeModel dude = dudes.get(position);
            // A null entry leaves the row's views and listeners untouched in this bind.
            if (dude != null) {
                viewHolder.description.setText(
                        dude.getDescription());

                viewHolder.title.setText(dude.getTitle());

                // A null or empty icon URL loads the fixed ic_placeholding drawable rather than
                // placeholderRes. The custom placeholder shows only while a real URL loads or
                // after it fails.
                if (dude.getIconUrl() != null && !dude.getIconUrl().equals(""))
                    Picasso.get().load(dude.getIconUrl()).placeholder(placeholderRes).error(placeholderRes).into(viewHolder.iconView);
                else
                    Picasso.get().load(R.drawable.ic_placeholding).into(viewHolder.iconView);

                viewHolder.ratingBar.setRating(dude.getRating());

                // The button and the whole row open the same link. dude is captured per bind, so a
                // reused holder opens the entry it was last bound to.
                viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDudeLink(dude);
                    }
                });

                viewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDudeLink(dude);
                    }
                });
            }
        }
    }

    @Override
    public int getContentItemCount() {
        // Throws if dudes is null, even though onBindItem checks for null.
        return dudes.size();
    }

    /**
     * An inner rather than static class, so each holder keeps a reference to its adapter. Its
     * private fields are still reachable from onBindItem because both are inside the same outer
     * class.
     */
    public class DudeViewHolder extends RecyclerView.ViewHolder {

        private TextView title, description;
        private ImageView iconView;
        private RatingBar ratingBar;
        private View root;
        private Button actionButton;

        DudeViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.root);
            description = (TextView) itemView.findViewById(R.id.description);
            title = (TextView) itemView.findViewById(R.id.title);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            actionButton = (Button) itemView.findViewById(R.id.myButtonAction);
        }
    }

    public static class DudeAdViewHolder extends RecyclerView.ViewHolder {

        public NativeAdView adView;

        public DudeAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.myNativeAdsLayout);
        }
    }
}
