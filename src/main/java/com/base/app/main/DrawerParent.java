/*
 * A page with a side drawer that can report, open and close it.
 */
package com.base.app.main;

/**
 * 带侧滑抽屉的页面
 */
public interface DrawerParent {

    boolean isOpen();

    void openDrawer();

    void closeDrawer();
}
