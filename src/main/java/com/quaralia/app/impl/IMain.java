package com.quaralia.app.impl;

import com.quaralia.app.bean.TabsBean;

import java.util.List;

import app.event.EventMessage;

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
    }
}
