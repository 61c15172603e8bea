/*
 * Sets out what the main screen's presenter must offer: start and teardown, and handling of event
 * messages. It also covers the tab list and the tab at a position, checks on the user, initial
 * password, app version and login id, quick-start apps, and access to its MainModel.
 */
package com.quaralia.app.impl;

import com.quaralia.app.bean.TabsBean;

import java.util.List;

import app.event.EventMessage;
import framework.modules.app.contract.MainModel;

/**
 * Contract of the main screen.
 */
public interface IMain {

    interface IPresenter {

        void start();

        /** The tabs of the main screen. */
        List<TabsBean> getTabsBean();

        void onReceiveMsg(EventMessage msg);

        void onDestroy();

        void getAppQuickStart();

        void appHotStart();

        void showPageFragment();

        TabsBean getMainPage(int position);

        void checkUser();

        void checkModifyInitPwd();

        void checkUpdateApp();

        void checkLoginId();

        void showTipDialog();

        void setPageList(List<TabsBean> list, int currentPosition);

        MainModel getMainModel();
    }
}
