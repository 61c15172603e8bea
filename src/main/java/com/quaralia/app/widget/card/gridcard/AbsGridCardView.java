/*
 * A card that lays applications out on swipeable pages, each a grid of spanCount columns and
 * maxLineCount rows. The pager's adapter builds each page on demand with createPage, which asks
 * the subclass for one view per application and wires its tap to the click listener. The page
 * count comes from the current list and page size. Because the adapter reports every page as
 * changed, refreshPages rebuilds every page from appBeans. Setting the list or the sizes does not
 * redraw by itself; updateApps does both and keeps the current page where it still exists.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.ui.widget.card.CardView;

import java.util.ArrayList;
import java.util.List;

/**
 * A card showing applications in a grid of spanCount columns and at most maxLineCount lines per
 * page; more applications go on further pages, which the user swipes through. Subclasses make the
 * view of one application.
 */
public abstract class AbsGridCardView extends CardView {

    public interface OnClickGridItem {
        void onClickGridItem(ApplicationBean application);
    }

    public final List<ApplicationBean> appBeans = new ArrayList<>();
    public int spanCount = 4;
    public int maxLineCount = 2;
    public OnClickGridItem onClickGridItem;
    public ViewPager pager;

    public AbsGridCardView(Context context) {
        super(context);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return getPageCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is built from appBeans at the time it is created, so pages show the
                // list as it was then.
                View page = createPage(container, position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, not just
                // change the count.
                return POSITION_NONE;
            }
        });
        getContentContainer().addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The view of one application in the grid.
     */
    public abstract View createItemView(ViewGroup parent, ApplicationBean application);

    /**
     * This only replaces the list; the pages change only after refreshPages or updateApps.
     */
    public void setAppBeans(List<ApplicationBean> apps) {
        appBeans.clear();
        if (apps != null) {
            appBeans.addAll(apps);
        }
    }

    public void setSpanCount(int spanCount) {
        // Keeping both counts at one or more keeps the page size above zero, which getPageCount
        // divides by.
        this.spanCount = Math.max(1, spanCount);
    }

    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = Math.max(1, maxLineCount);
    }

    /**
     * Whether the user may swipe between the pages.
     */
    public void setScrollEnabled(boolean enabled) {
        // A listener that returns true takes every touch that reaches the pager itself, so its own
        // swipe handling never runs; null gives swiping back.
        pager.setOnTouchListener(enabled ? null : (v, event) -> true);
    }

    public void setOnClickGridItem(OnClickGridItem onClickGridItem) {
        this.onClickGridItem = onClickGridItem;
    }

    public int getPageSize() {
        return spanCount * maxLineCount;
    }

    public int getPageCount() {
        // Rounds up: 9 apps at 8 per page give (9 + 7) / 8 = 2 pages, and an empty list gives 0.
        return (appBeans.size() + getPageSize() - 1) / getPageSize();
    }

    /**
     * Lays the applications out on pages again.
     */
    public void refreshPages() {
        pager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows the new applications, staying on the page on show where it still exists.
     */
    public void updateApps(List<ApplicationBean> apps) {
        int page = pager.getCurrentItem();
        setAppBeans(apps);
        refreshPages();
        // On index 2 with 10 new apps at 8 per page there are only 2 pages, so the index is not
        // set and the pager keeps its own position.
        if (page < getPageCount()) {
            pager.setCurrentItem(page, false);
        }
    }

    public void setCurrentPage(int page) {
        // Negative pages become 0; pages past the end are left to the pager.
        pager.setCurrentItem(Math.max(0, page), false);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // All other page listeners are removed first, so only the last one given is notified.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(listener);
    }

    public View createPage(ViewGroup container, int position) {
        GridLayout grid = new GridLayout(container.getContext());
        grid.setColumnCount(spanCount);
        // Page 1 at 8 per page holds items 8 to 15; the last page may be shorter.
        int start = position * getPageSize();
        int end = Math.min(appBeans.size(), start + getPageSize());
        for (int i = start; i < end; i++) {
            final ApplicationBean app = appBeans.get(i);
            View item = createItemView(grid, app);
            item.setOnClickListener(v -> {
                if (onClickGridItem != null) {
                    onClickGridItem.onClickGridItem(app);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            grid.addView(item, params);
        }
        return grid;
    }
}
