/*
 * Shows one randomly chosen dude in one of two layouts. The layout is picked at random in
 * onCreate. buildView inflates that layout, binds views, resets dudes and starts loadDudes.
 * onDudesLoaded then chooses currentItem, and bindDude fills the text, the rating and the two
 * Picasso images from that entry. Tapping the action button or the root opens the entry's link
 * through openLink, and the close button backs out.
 */
package ixbezo.bananaone.ui.screen.content;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import app.core.data.source.ads.AdsConfig;
import app.core.res.Drawables;
import app.core.res.Ids;
import app.core.res.Layouts;
import app.support.AppUtils;

import java.util.ArrayList;
import java.util.List;

import ixbezo.bananaone.data.model.DudeModel;

public class StyleFragment extends BaseDudeFragment implements View.OnClickListener {


    private TextView titleView, descriptionView;
    private RatingBar ratingBar;
    private RoundedImageView iconView;
    private ImageView backgroundImage;
    private Button actionButton;

    private int currentItem = 0;
    /**
     * Picked once per fragment instance, so rebuilding after a configuration change keeps the same
     * layout.
     */
    private int styleIndex;


    private final int styleLayouts[] = {Layouts.fragment_style_4_1, Layouts.fragment_style_4_2};


    /**
     * Needs currentItem to be a valid index into dudes. The icon and the cover show the same
     * placeholder while loading and on error.
     */
    private void bindDude() {
        actionButton.setText(dudes.get(currentItem).getActionText());
        titleView.setText(dudes.get(currentItem).getTitle());
        descriptionView.setText(dudes.get(currentItem).getDescription());
        ratingBar.setRating(dudes.get(currentItem).getRating());
        // A step of 0.1 lets a rating such as 4.3 appear as a partly filled star instead of being
        // snapped to a coarser step.
        ratingBar.setStepSize(0.1f);
        Picasso.get().load(dudes.get(currentItem).getIconUrl()).placeholder(Drawables.ic_placeholding).error(Drawables.ic_placeholding).into(iconView);
        Picasso.get().load(dudes.get(currentItem).getCoverUrl()).placeholder(Drawables.ic_placeholding).error(Drawables.ic_placeholding).into(backgroundImage);
    }

    private void bindViews(View v) {

        backgroundImage = v.findViewById(Ids.myImageViewbg);
        v.findViewById(Ids.myButtonClose).setOnClickListener(this);
        actionButton = v.findViewById(Ids.myButtonAction);
        actionButton.setOnClickListener(this);
        v.findViewById(Ids.root).setOnClickListener(this);
        // Tint the action button with a randomly picked color
        actionButton.getBackground().setColorFilter(owner.getResources().getColor(AdsConfig.BUTTON_COLORS[AppUtils.randomInRange(0, AdsConfig.BUTTON_COLORS.length - 1)]), PorterDuff.Mode.SRC_IN);
        titleView = v.findViewById(Ids.myTextViewTitle);
        descriptionView = v.findViewById(Ids.myTextViewDes);
        ratingBar = v.findViewById(Ids.ratingBar);
        ratingBar.setStepSize(0.1f);
        iconView = v.findViewById(Ids.myImageViewIcon);
    }

    @Override
    protected void onDudesLoaded(List<DudeModel> list) {
        super.onDudesLoaded(list);
        dudes.addAll(list);

        try {
            // With one entry the index is set directly to 0. Otherwise any index from 0 to size -
            // 1 may be picked.
            if (dudes.size() == 1)
                currentItem = 0;
            else
                currentItem = AppUtils.randomInRange(0, dudes.size() - 1);
            bindDude();
        } catch (Exception r) {
            // If binding fails for any reason, the screen closes instead of showing half-filled
            // views.
            r.printStackTrace();
            owner.onBackPressed();
        }
    }

    private void buildView() {
        container.removeAllViews();
        View v = inflater.inflate(styleLayouts[styleIndex], null, false);

        // A fresh list per build keeps entries from an earlier build from adding up.
        dudes = new ArrayList<DudeModel>();

        bindViews(v);

        loadDudes();

        container.addView(v);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // styleLayouts has two entries, so this picks index 0 or 1.
        styleIndex = AppUtils.randomInRange(0, styleLayouts.length - 1);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == Ids.myButtonClose) {
            owner.onBackPressed();
        } else if (id == Ids.myButtonAction || id == Ids.root) {
            // The link comes from the same entry that bindDude showed.
            openLink(dudes.get(currentItem).getLink());
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        buildView();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = new FrameLayout(getActivity());
        this.inflater = inflater;


        buildView();

        return this.container;
    }
}
