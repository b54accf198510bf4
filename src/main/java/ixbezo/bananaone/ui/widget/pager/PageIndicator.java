package ixbezo.bananaone.ui.widget.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Marks the pager's current page: when animated, the pages beside it are shrunk and faded as
 * they scroll away from the centre.
 */
public class PageIndicator implements ViewPager.PageTransformer {

    private boolean animated;

    public PageIndicator(ViewPager pager, DudePagerAdapter adapter) {
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    @Override
    public void transformPage(View page, float position) {
        // Position is the page's offset from the centre, clamped at 1 so far pages stay at 85%
        // size and half opacity. At 0.4, scale is 0.94 and alpha 0.8. Unanimated, every page is
        // reset to full.
        float distance = animated ? Math.min(1f, Math.abs(position)) : 0f;
        page.setScaleX(1f - distance * 0.15f);
        page.setScaleY(1f - distance * 0.15f);
        page.setAlpha(1f - distance * 0.5f);
    }
}
