/*
 * Lists portals grouped into collapsible sections for a drawer, on top of QMUI's sticky section
 * adapter. The framework asks for a header or item holder per row, and the onBind methods fill it
 * from the section's MainDrawerHeaderBean or MainDrawerItemBean. The showHeader flag is read back
 * through isRemoveSectionTitleIfOnlyOneSection, so setShowHeader must be followed by the refresh
 * it triggers. Item rows show the portal's title, coloured by its selected state, and its icon
 * loaded through Glide.
 */
package com.quaralia.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.section.QMUISection;
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter;
import com.quaralia.app.R;
import com.quaralia.app.bean.MainDrawerHeaderBean;
import com.quaralia.app.bean.MainDrawerItemBean;

/**
 * 门户抽屉列表：按分组显示门户，分组标题可折叠，选中的门户高亮
 */
public class MainDrawerItemAdapter extends QMUIStickySectionAdapter<MainDrawerHeaderBean, MainDrawerItemBean, QMUIStickySectionAdapter.ViewHolder> {

    /**
     * Starts true, so section titles stay even when there is only one section until
     * setShowHeader(false) is called.
     */
    private boolean showHeader = true;

    /**
     * 是否显示分组标题；不显示且只有一个分组时去掉标题
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        // Redraws every row so the changed flag is applied through
        // isRemoveSectionTitleIfOnlyOneSection.
        notifyDataSetChanged();
    }

    @Override
    public boolean isRemoveSectionTitleIfOnlyOneSection() {
        return !showHeader;
    }

    /**
     * Looks up the title and arrow views once, when the holder is created, so binding a header
     * only sets values.
     */
    public static class HeaderViewHolder extends QMUIStickySectionAdapter.ViewHolder {
        public final TextView titleView;
        public final ImageView arrowView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_drawer_header_title);
            arrowView = itemView.findViewById(R.id.iv_drawer_header_arrow);
        }
    }

    public static class ItemViewHolder extends QMUIStickySectionAdapter.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_drawer_item_icon);
            titleView = itemView.findViewById(R.id.tv_drawer_item_title);
        }
    }

    @Override
    protected ViewHolder onCreateSectionHeaderViewHolder(ViewGroup viewGroup) {
        return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_drawer_header, viewGroup, false));
    }

    @Override
    protected ViewHolder onCreateSectionItemViewHolder(ViewGroup viewGroup) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_drawer_item, viewGroup, false));
    }

    @Override
    protected ViewHolder onCreateSectionLoadingViewHolder(ViewGroup viewGroup) {
        // Loading rows and custom item types get a blank View with nothing bound to it.
        return new ViewHolder(new View(viewGroup.getContext()));
    }

    @Override
    protected ViewHolder onCreateCustomItemViewHolder(ViewGroup viewGroup, int type) {
        return new ViewHolder(new View(viewGroup.getContext()));
    }

    @Override
    protected void onBindSectionHeader(ViewHolder holder, int position, QMUISection<MainDrawerHeaderBean, MainDrawerItemBean> section) {
        // The cast holds because header rows always come from onCreateSectionHeaderViewHolder,
        // which builds a HeaderViewHolder; item rows are cast to ItemViewHolder the same way.
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.titleView.setText(section.getHeader().title);
        // A folded section shows the arrow unrotated (0°), and an open section turns it a quarter
        // turn (90°).
        headerHolder.arrowView.setRotation(section.isFold() ? 0f : 90f);
    }

    @Override
    protected void onBindSectionItem(ViewHolder holder, int position, QMUISection<MainDrawerHeaderBean, MainDrawerItemBean> section, int itemIndex) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        MainDrawerItemBean bean = section.getItemAt(itemIndex);
        itemHolder.titleView.setText(bean.title);
        // Rows are recycled, so both colours must be set on every bind: the first colour for the
        // selected portal, the second for all others.
        itemHolder.titleView.setTextColor(bean.isSelected() ? Color.parseColor("#FF1F6FE5") : Color.parseColor("#FF333333"));
        // Glide.with(view) ties the image request to that view, so a recycled row's new load takes
        // the place of the old one.
        Glide.with(itemHolder.iconView).load(bean.leftIconUrl).into(itemHolder.iconView);
    }
}
