/*
 * A drawer section header for QMUI's section diffing, with the title serving as both its identity
 * and its content. cloneForDiff copies the title so the diff can compare against a snapshot.
 */
package com.quaralia.app.bean;

import android.text.TextUtils;

import com.qmuiteam.qmui.widget.section.QMUISection;

/**
 * 门户抽屉分组标题
 */
public class MainDrawerHeaderBean implements QMUISection.Model<MainDrawerHeaderBean> {

    public String title;

    @Override
    public MainDrawerHeaderBean cloneForDiff() {
        MainDrawerHeaderBean bean = new MainDrawerHeaderBean();
        bean.title = title;
        return bean;
    }

    @Override
    public boolean isSameItem(MainDrawerHeaderBean other) {
        // Headers with different titles are different items, so renaming a header replaces it
        // rather than updating it. Two null titles count as equal.
        return TextUtils.equals(title, other.title);
    }

    @Override
    public boolean isSameContent(MainDrawerHeaderBean other) {
        return TextUtils.equals(title, other.title);
    }
}
