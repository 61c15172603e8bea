/*
 * Presenter contract for the home module. It keeps the fetched portal groups, the current portal
 * and its guid, and loads a portal's cards. Switching portals goes through the drawer fragment,
 * and the refresh methods reload cards or quick-start apps after changes.
 */
package com.quaralia.app.impl;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.PortalChildrenBean;

import java.util.List;

import app.callback.ResponseCallback;
import app.contact.MainDrawerFragment;

/**
 * 首页模块（门户与卡片）
 */
public interface IMainModule {

    interface IPresenter {

        void start();

        void onDestroy();

        /**
         * 已获取的门户分组
         */
        List<PortalBean> getCachedPortalBeans();

        String getCurrentProtalGuid();

        PortalChildrenBean getCurrentPortal();

        /**
         * Plain form of the card load, with no loading flag and no count callback.
         */
        void getCards(String portalGuid);

        /**
         * 获取门户下的卡片，完成后回调卡片数量
         */
        void getCards(String portalGuid, boolean showLoading, ResponseCallback<Integer> callback);

        void setTitle(String title);

        void obtainPortal(boolean refresh);

        void refreshCardIfChange();

        void refreshAppQuickStart();

        void updateAppQuickStart();

        /**
         * 重新获取门户
         */
        void getPortal();

        /**
         * 点击标题切换门户：显示或收起门户抽屉
         */
        void clickPortalChange(MainDrawerFragment fragment);

        /**
         * 应用卡片顺序或内容变化后刷新
         */
        void refreshApplicationCards(List<CardDetailBean> cards);
    }
}
