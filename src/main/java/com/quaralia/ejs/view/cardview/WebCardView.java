/*
 * Hosts one fragment-based page inside the card's content layout. onInits gives that layout a
 * generated view id, which both the fragment transaction's container and the page tag rely on.
 * attachEjsPage and attachAltPage build the fragment through createEjsFragment or createEjsView,
 * which also store it in ejsFragment for later use by tryPullRefresh and subclasses.
 * attachFragment then clears the layout, drops any fragment already registered under the same tag
 * and adds the new one.
 */
package com.quaralia.ejs.view.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quaralia.ejs.bean.EJSBean;

import g.f.k.e.listener.NativePage;
import com.quaralia.workarea.project.view.EJSFragment;
import app.device.DensityUtils;
import app.core.widget.card.host.CardViewHost;

/**
 * 可用来生成卡片view上的webview
 */
public class WebCardView extends com.quaralia.ui.widget.card.CardView implements CardViewHost {
    public EJSFragment ejsFragment;

    public WebCardView(Context context) {
        super(context);
    }

    public WebCardView(Context context, int type) {
        super(context, type);
    }

    public WebCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAttrs(Context context, AttributeSet attrs) {
        super.initAttrs(context, attrs);
        DensityUtils.dp2px(context, 50);
    }

    @Override
    public void onInits(Context context) {
        super.onInits(context);

        // 这个containerView的设置一定要在内部onInits()方法中，与FrameLayout初始化(即super方法)后，否则id的设置将不起作用
        int containerId = FrameLayout.generateViewId();
        contentLayout.setId(containerId);
    }

    @Override
    public ViewGroup getContentContainer() {
        return contentLayout;
    }

    public EJSFragment getEjsFragment() {
        return ejsFragment;
    }

    // 这个WebCardView 和 ejsFragment是1：1 的关系,所以attachFragment前要处理好顺序
    public void attachFragment(FragmentManager fragmentManager, EJSBean ejsBean, EJSFragment fragment, String tagId) {
        // 检索 LayoutId 下的 Fragment(该id只有一个fragment，所以一个tag相当于一个fragment)
        ViewGroup layoutView = contentLayout;
        // Clears whatever the layout held before, even when the manager or fragment is null and
        // nothing new is added.
        layoutView.removeAllViews();

        if (fragmentManager != null && fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // 在fragmentManager中如有旧的同pageUrl页面fragment引用，先移除
            String ejsPageFragmentTag = buildPageTag(ejsBean);
            // Only a fragment whose tag equals buildPageTag(ejsBean) is removed; both attach
            // methods pass that same tag as tagId, so re-attaching the same page URL into this
            // card replaces the earlier fragment instead of stacking it.
            Fragment oldFragment = fragmentManager.findFragmentByTag(ejsPageFragmentTag);
            if (oldFragment != null) {
                transaction.remove(oldFragment);
            }

            transaction.add(layoutView.getId(), fragment, tagId);// 切换 Fragment页

            // Allowing state loss lets the commit go through even after the host has saved its
            // state, where a plain commit would throw.
            transaction.commitAllowingStateLoss();

            // Each time the fragment starts, the web view's parent is set to block focus for its
            // children, so the web view does not take focus inside the card.
            fragment.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                public void onStart() {
                    WebView ejsWebView = fragment.getEjsWebView();
                    if (ejsWebView != null) {
                        ViewParent parent = ejsWebView.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        }
                    }
                }
            });
        }
    }

    public void attachEjsPage(FragmentManager fragmentManager, EJSBean ejsBean, int flag) {
        EJSFragment ejsFragment = createEjsFragment(fragmentManager, ejsBean, flag, 0);
        if(ejsFragment!=null){
            attachFragment(fragmentManager,ejsBean, ejsFragment, buildPageTag(ejsBean));
        }
    }

    public void attachAltPage(FragmentManager fragmentManager, EJSBean ejsBean, int flag){
        NativePage ejsFragment = createEjsView(fragmentManager, ejsBean, flag, 0);
        if(ejsFragment!=null){
            attachFragment(fragmentManager,ejsBean, ejsFragment, buildPageTag(ejsBean));
        }
    }

    /**
     * 创建ejs的fragment
     * 可能会为null
     */
    public EJSFragment createEjsFragment(FragmentManager cptChildFragmentManager, EJSBean ejsBean, int flag, int index) {
        if (ejsBean != null && contentLayout != null) {
            // pageStyle is forced to -1 on the caller's bean before the fragment is created from
            // it.
            ejsBean.pageStyle = -1;
            ejsFragment = EJSFragment.newInstance(ejsBean, flag, index, this);

            return ejsFragment;
        }

        return null;
    }


    public NativePage createEjsView(FragmentManager cptChildFragmentManager, EJSBean ejsBean, int flag, int index) {
        if (ejsBean != null && contentLayout != null) {
            ejsBean.pageStyle = -1;
            NativePage nativePage = NativePage.newInstance(ejsBean, flag, index, this);
            // The NativePage is also kept as ejsFragment, which compiles only because NativePage
            // is a subtype of EJSFragment.
            ejsFragment =nativePage;

            return nativePage;
        }

        return null;
    }

    public String buildPageTag(EJSBean ejsBean) {
        // The tag joins the container id and page URL, e.g. id 12 and pageUrl "a.html" give
        // "12:a.html"; it needs onInits to have run so the id is set.
        return contentLayout.getId() + ":" + ejsBean.pageUrl;
    }

    public boolean tryPullRefresh() {
        if(ejsFragment!=null){
            // Returns false when no fragment has been created yet, otherwise the fragment's own
            // answer.
            return ejsFragment.pullRefresh();
        }else{
            return false;
        }
    }
}
