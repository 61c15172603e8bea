package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.bean.TabsBean;

import java.util.List;

/**
 * The bottom tab bar of the main screen: one tab view per tab in {@link #llTab}, inside
 * {@link #parentView}. Subclasses build the tab views and show the selection.
 */
public abstract class MainTabAdapter {

    /** Text colours of tabs that do not set their own. */
    public static final String DEFAULT_SELECT_TEXT_COLOR = "#2E6BE5";
    public static final String DEFAULT_UNSELECT_TEXT_COLOR = "#8A8F99";

    /** Count above which a tip shows "99+". */
    public static final int MAX_TIP_COUNT = 99;

    public interface OnClickTabListener {
        void onTabClick(int position);
    }

    public static class ViewHolder {
    }

    public final Context context;
    public LinearLayout parentView;
    public LinearLayout llTab;
    public List<TabsBean> mainTabList;

    public MainTabAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the tabs to show and gives the ones without text colours the default colours.
     */
    public void initColor(List<TabsBean> mainTabList) {
        this.mainTabList = mainTabList;
        for (TabsBean tab : mainTabList) {
            if (TextUtils.isEmpty(tab.selecttextcolor)) {
                tab.selecttextcolor = DEFAULT_SELECT_TEXT_COLOR;
            }
            if (TextUtils.isEmpty(tab.unselecttextcolor)) {
                tab.unselecttextcolor = DEFAULT_UNSELECT_TEXT_COLOR;
            }
        }
    }

    public abstract void addBottomTab(LinearLayout parentView, List<TabsBean> mainTabList, OnClickTabListener clickListener);

    public abstract void setSelection(int position);

    public abstract ViewHolder getItem(int index);

    /** Shows a count on the tab at position (none when count is 0 or less). */
    public abstract void setTips(int position, int count);

    /** Shows or hides the dot on the tab at position. */
    public abstract void setTips(int position, boolean show);

    public void setTips(View tipView, int count) {
        if (tipView == null) {
            return;
        }
        if (count > 0) {
            if (tipView instanceof TextView) {
                ((TextView) tipView).setText(count > MAX_TIP_COUNT ? MAX_TIP_COUNT + "+" : String.valueOf(count));
            }
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTips(View tipView, boolean show) {
        if (tipView != null) {
            tipView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public int getCount() {
        return llTab == null ? 0 : llTab.getChildCount();
    }

    /** Whether the tab bar is there and shown. */
    public boolean isVisible() {
        return parentView != null && llTab != null && parentView.getVisibility() == View.VISIBLE;
    }
}
