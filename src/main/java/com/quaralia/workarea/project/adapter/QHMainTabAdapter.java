/*
 * Builds and updates a bottom tab bar. addBottomTab inflates one view per tab into the ll_tab
 * container. It stores a ViewHolder as each view's tag and the tab index as the title's tag, and
 * it passes clicks to the listener with that index. setSelection, getItem and both setTips
 * overloads then reach tab views by child index through those tags. They therefore depend on
 * addBottomTab having run first and on the children of llTab following the tab list order.
 */
package com.quaralia.workarea.project.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.adapter.MainTabAdapter;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.ui.widget.BadgeView;
import com.quaralia.workarea.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class QHMainTabAdapter extends MainTabAdapter {


    public QHMainTabAdapter(Context context) {
        super(context);
    }


    @Override
    public void addBottomTab(LinearLayout parentView, List<TabsBean> mainTabList, MainTabAdapter.OnClickTabListener clickListener) {
        // parentView and llTab are assigned before the single-tab early return, so they are set
        // even when no tab views are added.
        this.parentView = parentView;
        this.llTab = parentView.findViewById(R.id.ll_tab);
        // With exactly one tab the bar gets no tab views at all.
        if (mainTabList.size() == 1){
            return;
        }

        for (int i = 0; i < mainTabList.size(); i++) {
            TabsBean data = mainTabList.get(i);
            View view = View.inflate(context, R.layout.wpl_maintab_adapter, null);
            QHMainTabAdapter.ViewHolder holder = new QHMainTabAdapter.ViewHolder();
            holder.ivSelected = view.findViewById(R.id.iv_selected);
            holder.ivUnselected = view.findViewById(R.id.iv_unselected);
            holder.tvTitle = view.findViewById(R.id.tv_tab);
            // The click handler reads this tag back from the title inside the clicked tab view and
            // reports it as the tab position.
            holder.tvTitle.setTag(i);
            holder.tips = view.findViewById(R.id.tips);
            holder.tvTips = view.findViewById(R.id.tv_tips);
            holder.ivTabIndex = view.findViewById(R.id.iv_tab_index);
            if (mainTabList.size() > 4) {
                //4个以上的tab unread字体设置为小号10
                holder.tvTips.setTextSize(10);
            }
            // Both badges start hidden, and the setTips overloads show or hide them later.
            holder.tvTips.setVisibility(View.INVISIBLE);
            holder.tips.setVisibility(View.INVISIBLE);

            holder.tvTitle.setText(data.name);
            Glide.with(context).load(data.selecticonimgurl).into(holder.ivSelected);
            Glide.with(context).load(data.unselecticonimgurl).into(holder.ivUnselected);
            // Every tab gets weight 1.0, so the bar width is split evenly among all tabs.
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1.0f));
            view.setTag(holder);
            llTab.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.findViewById(R.id.tv_tab).getTag();
                    if (null != clickListener) {
                        clickListener.onTabClick(position);
                    }

                }
            });
        }

        // Example: 5 tabs gives index 5 / 2 = 2, so the third view is hidden; because it is
        // INVISIBLE rather than GONE, it keeps its share of the width. An even count hides
        // nothing.
        if (mainTabList.size() % 2 == 1) {
            //tab个数为单数时，中间的改成透明
            int index = mainTabList.size() / 2;
            llTab.getChildAt(index).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setSelection(int position) {
        if (!isVisible()) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            QHMainTabAdapter.ViewHolder holder = getItem(i);
            // The selected tab shows its selected icon, the index marker and selecttextcolor, and
            // every other tab shows the unselected set; a malformed color string makes
            // Color.parseColor throw IllegalArgumentException.
            if (i == position) {
                holder.ivUnselected.setVisibility(View.GONE);
                holder.ivSelected.setVisibility(View.VISIBLE);
                holder.ivTabIndex.setVisibility(View.VISIBLE);
                holder.tvTitle.setTextColor(Color.parseColor(mainTabList.get(i).selecttextcolor));
            } else {
                holder.ivUnselected.setVisibility(View.VISIBLE);
                holder.ivSelected.setVisibility(View.GONE);
                holder.ivTabIndex.setVisibility(View.GONE);
                holder.tvTitle.setTextColor(Color.parseColor(mainTabList.get(i).unselecttextcolor));
            }
        }
    }


    @Override
    public void setTips(int position, int count) {
        if (!isVisible()) {
            return;
        }
        // Positions outside the tab range are ignored, so they never reach getItem.
        if (position >= getCount() || position < 0) {
            return;
        }

        QHMainTabAdapter.ViewHolder holder = getItem(position);
        if (holder != null) {
            setTips(holder.tvTips, count);
        }
    }

    @Override
    public QHMainTabAdapter.ViewHolder getItem(int index) {
        // A null result means only that the child has no tag; the child itself must exist at this
        // index.
        Object tag = llTab.getChildAt(index).getTag();
        return tag == null ? null : (QHMainTabAdapter.ViewHolder) tag;
    }

    @Override
    public void setTips(int position, boolean show) {
        if (!isVisible()) {
            return;
        }
        if (position >= getCount() || position < 0) {
            return;
        }

        QHMainTabAdapter.ViewHolder holder = getItem(position);
        if (holder != null) {
            setTips(holder.tips, show);
        }
    }


    /**
     * Holds one tab's views and is attached to that tab's view as its tag, where getItem finds it.
     */
    public static class ViewHolder extends MainTabAdapter.ViewHolder {

        public ImageView ivSelected;
        public ImageView ivTabIndex;
        public ImageView ivUnselected;
        public View tips;
        public BadgeView tvTips;
        public TextView tvTitle;

    }
}
