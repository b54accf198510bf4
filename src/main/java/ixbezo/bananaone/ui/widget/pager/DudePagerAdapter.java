/*
 * Feeds a ViewPager one page per DudeModel in the given list. instantiateItem inflates a page,
 * sets its title and description, loads the cover and icon with Picasso, and adds the page to the
 * container. It returns the page itself as the key, which isViewFromObject compares by identity
 * and destroyItem removes. A tap on a page passes the promo's link to openLink on the fragment in
 * the owner's content container.
 */
package ixbezo.bananaone.ui.widget.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import app.core.res.Drawables;
import app.core.res.Ids;
import app.core.res.Layouts;

import java.util.List;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.ui.screen.content.BaseDudeFragment;
import ixbezo.bananaone.ui.screen.owner.OwnerActivity;

/**
 * One page a promo: its cover, icon, title and description. A tap on the page opens its link
 * through the promo screen's fragment.
 */
public class DudePagerAdapter extends PagerAdapter {

    private final OwnerActivity owner;
    /**
     * The list is held by reference and getCount reads its current size. When the list changes,
     * the pager only sees the change after notifyDataSetChanged.
     */
    private final List<DudeModel> dudes;

    public DudePagerAdapter(OwnerActivity owner, List<DudeModel> dudes) {
        this.owner = owner;
        this.dudes = dudes;
    }

    @Override
    public int getCount() {
        return dudes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Final so the click listener below can capture the promo for this position.
        final DudeModel dude = dudes.get(position);
        View page = LayoutInflater.from(owner).inflate(Layouts.item_dude_page, container, false);
        ((TextView) page.findViewById(Ids.myTextViewTitle)).setText(dude.getTitle());
        ((TextView) page.findViewById(Ids.myTextViewDes)).setText(dude.getDescription());
        // The same placeholder shows while the image loads and when loading fails.
        Picasso.get().load(dude.getCoverUrl()).placeholder(Drawables.ic_placeholding).error(Drawables.ic_placeholding)
                .into((ImageView) page.findViewById(Ids.myImageViewbg));
        Picasso.get().load(dude.getIconUrl()).placeholder(Drawables.ic_placeholding).error(Drawables.ic_placeholding)
                .into((ImageView) page.findViewById(Ids.myImageViewIcon));
        // When the tap happens, the fragment in Ids.content must be a BaseDudeFragment. Otherwise
        // the cast throws ClassCastException, or NullPointerException if no fragment is there.
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseDudeFragment) owner.getSupportFragmentManager().findFragmentById(Ids.content)).openLink(dude.getLink());
            }
        });
        // ViewPager only shows pages the adapter adds to the container itself.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page that instantiateItem returned as its key.
        container.removeView((View) object);
    }
}
