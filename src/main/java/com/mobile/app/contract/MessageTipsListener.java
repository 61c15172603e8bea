package com.mobile.app.contract;

import androidx.fragment.app.Fragment;

import com.quaralia.app.bean.TabsBean;

import java.util.List;

/**
 * The main screen as its pages and presenter see it: it shows the tab pages and the unread counts
 * of the tabs, and sends the user to change the password.
 */
public interface MessageTipsListener {

    /** Shows count unread items on the tab of page. */
    void setTips(Fragment page, int count);

    /** Shows one page per tab and selects the tab at position. */
    void showPageFragment(List<TabsBean> tabs, int position);

    /** Asks the user to change the password; cancelable tells whether the user may decline. */
    void goModifyPwd(String tips, boolean cancelable);
}
