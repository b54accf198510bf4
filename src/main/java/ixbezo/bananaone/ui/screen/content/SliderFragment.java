/*
 * Shows up to six dudes in a ViewPager, and the screen's background follows the selected page.
 * buildView inflates the layout into the fragment's own FrameLayout, starts a fresh dudes list and
 * calls loadDudes. When entries arrive, onDudesLoaded copies a slice into dudes and setupPager
 * wires up the adapter, the indicators and a page listener. The listener records currentPage and
 * reloads the background through Picasso. The placeholder goes on rootLayout, and a loaded bitmap
 * becomes its background while the bitmap's vibrant color tints backgroundView. A configuration
 * change rebuilds the whole view and loads the data again.
 */
package ixbezo.bananaone.ui.screen.content;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import app.core.res.Drawables;
import app.core.res.Ids;
import app.core.res.Layouts;
import app.support.AppUtils;

import java.util.ArrayList;
import java.util.List;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.ui.widget.pager.DudePagerAdapter;
import ixbezo.bananaone.ui.widget.pager.PageIndicator;

public class SliderFragment extends BaseDudeFragment implements View.OnClickListener {

    private DudePagerAdapter pagerAdapter;
    private PageIndicator indicator, pageIndicator;
    private ViewPager pager;
    private ImageView backgroundView;


    /**
     * Uses the bitmap's vibrant swatch, or the fixed fallback color when Palette finds no vibrant
     * swatch.
     */
    private int dominantColor(Bitmap bitmap) {
        return Palette.from(bitmap).generate().getVibrantColor(Color.parseColor("#403f4d"));
    }

    private void setupPager() {
        // The adapter receives the dudes list itself, so dudes must be filled before this runs.
        pagerAdapter = new DudePagerAdapter(owner, dudes);
        pager.setAdapter(pagerAdapter);

        indicator = new PageIndicator(pager, pagerAdapter);

        pageIndicator = new PageIndicator(pager, pagerAdapter);

        indicator.setAnimated(true);

        pageIndicator.setAnimated(true);

        // pageIndicator is also installed as the page transformer, so it is called for each page
        // during scrolling.
        pager.setPageTransformer(false, pageIndicator);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int page) {
                // loadBackground reads currentPage, so it must be updated before the call.
                currentPage = page;
                loadBackground();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Showing the first page fires no onPageSelected, so the background for page 0 is loaded
        // directly here.
        currentPage = 0;
        loadBackground();
    }


    private int currentPage = 0;

    private void bindViews(View v) {
        pager = v.findViewById(Ids.viewPage);
        backgroundView = v.findViewById(Ids.myImageViewbg);
        rootLayout = v.findViewById(Ids.root);
        v.findViewById(Ids.myButtonClose).setOnClickListener(this);

        currentPage = 0;
    }

    private RelativeLayout rootLayout;
    // Picasso keeps only a weak reference to its target, so the fragment holds it while it loads.
    private com.squareup.picasso.Target backgroundTarget;

    /**
     * Needs dudes to be non-empty and currentPage to be a valid index into it. Each call creates a
     * new Target and replaces the one held before.
     */
    private void loadBackground() {
        Picasso.get().load(dudes.get(currentPage).getBackgroundUrl()).error(Drawables.bg_loading_full_white).placeholder(Drawables.bg_loading_full_white)
                .into(backgroundTarget = new com.squareup.picasso.Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // A recycled bitmap cannot be drawn, so it is skipped and the placeholder
                        // stays.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                            rootLayout.setBackground(bitmapDrawable);
                            backgroundView.setBackgroundColor(dominantColor(bitmap));
                        }
                    }

                    @Override
                    public void onBitmapFailed(Exception ex, Drawable drawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {
                        // The same loading drawable that is set as placeholder covers the root
                        // until the bitmap arrives.
                        rootLayout.setBackground(drawable);
                    }
                });
    }

    @Override
    protected void onDudesLoaded(List<DudeModel> list) {
        super.onDudesLoaded(list);
        // Show at most six dudes, taken from a random starting point
        if (list.size() > 6) {
            // list.size() - 6 is the last start that still leaves six entries. For 10 entries,
            // start 4 takes indices 4 to 9.
            int index = AppUtils.randomInRange(0, list.size() - 6);
            for (int i = index; i < index + 6; i++)
                dudes.add(list.get(i));
        } else {
            if (list.size() == 0) {
                owner.onBackPressed();
            }
            // Six or fewer entries are shown in their loaded order.
            dudes.addAll(list);
        }

        // Builds the pager only after dudes holds its final entries.
        setupPager();
    }


    private void buildView() {
        container.removeAllViews();
        View v = inflater.inflate(Layouts.fragment_slider, null, false);

        // A new list on every build keeps entries from an earlier build from piling up.
        dudes = new ArrayList<>();

        bindViews(v);

        // The load is asynchronous, so the empty layout is added to the container before any
        // entries arrive.
        loadDudes();

        container.addView(v);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == Ids.myButtonClose) {
            owner.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflating picks up resources for the new configuration. It also reloads the entries,
        // so the pager starts again at page 0 with a new random slice.
        buildView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment-owned FrameLayout lets buildView swap its content without replacing the view
        // returned to the system.
        this.container = new FrameLayout(getActivity());
        this.inflater = inflater;


        buildView();

        return this.container;
    }

}
