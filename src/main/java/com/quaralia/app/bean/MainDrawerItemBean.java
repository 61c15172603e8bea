/*
 * One portal in the drawer, used in QMUI's section diffing. portalguid identifies the entry, while
 * title, icon and the selected flag make up its content.
 */
package com.quaralia.app.bean;

import android.text.TextUtils;

import com.qmuiteam.qmui.widget.section.QMUISection;

/**
 * 门户抽屉中的一个门户
 */
public class MainDrawerItemBean implements QMUISection.Model<MainDrawerItemBean> {

    public String title;
    public String portalguid;
    public String leftIconUrl;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public MainDrawerItemBean cloneForDiff() {
        MainDrawerItemBean bean = new MainDrawerItemBean();
        bean.title = title;
        bean.portalguid = portalguid;
        bean.leftIconUrl = leftIconUrl;
        // The copy includes selected, so a diff against the snapshot notices when only the
        // selection changed.
        bean.selected = selected;
        return bean;
    }

    @Override
    public boolean isSameItem(MainDrawerItemBean other) {
        return TextUtils.equals(portalguid, other.portalguid);
    }

    @Override
    public boolean isSameContent(MainDrawerItemBean other) {
        // Changing only the selection still counts as new content, so the diff rebinds that row
        // and its title colour follows.
        return TextUtils.equals(title, other.title) && TextUtils.equals(leftIconUrl, other.leftIconUrl) && selected == other.selected;
    }
}
