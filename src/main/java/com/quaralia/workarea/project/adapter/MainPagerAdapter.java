/*
 * Builds one fragment per tab entry for the main pager and picks how to build it from the tab's
 * type string. Type "0" resolves a route path through PageRouter. Type "1" wraps the whole tab in
 * a QSBEjsFragment. Type "2" builds an EJS fragment from the tab's minih5 value through
 * EJSFragmentFactory. Any tab whose fragment is still null afterwards gets getStatusFragment
 * instead, so fragments gains one entry per tab, in tab order.
 */
package com.quaralia.workarea.project.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quaralia.app.bean.TabsBean;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.workarea.project.view.QSBEjsFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import androidx.fragment.app.FragmentManager;

import app.startup.ConfigStore;
import g.f.k.e.listener.EJSFragmentFactory;

import java.io.Serializable;
import java.util.List;

public class MainPagerAdapter extends com.quaralia.app.adapter.MainPagerAdapter {

    public MainPagerAdapter(FragmentManager fm, List<TabsBean> mainTabList) {
        super(fm, mainTabList);
    }

    @Override
    public void createFragment() {
        for (TabsBean tempTabsBean : mainTabList) {
            Fragment fragment = null;
            if (TextUtils.equals(tempTabsBean.type, "0")) {
                try {
                    // Only the "/fragment/mainmodule" route can be rewritten, and only when the
                    // stored "enx_json" config is non-empty; every other type-0 tab routes
                    // straight to its own android path.
                    if (!TextUtils.isEmpty(ConfigStore.INSTANCE.getString("enx_json")) && TextUtils.equals("/fragment/mainmodule", tempTabsBean.android)) {
                        JsonObject jsonObjectEnx = new Gson().fromJson(ConfigStore.INSTANCE.getString("enx_json"), JsonObject.class);
                        String routePath = tempTabsBean.android;
                        // Example: a config whose "url" starts with "http" sends the tab to
                        // "/fragment/mainenxmodule", while a missing "url" or one with any other
                        // prefix keeps "/fragment/mainmodule".
                        if (jsonObjectEnx.has("url") && jsonObjectEnx.get("url").getAsString().startsWith("http")) {
                            //新版enx
                            routePath = "/fragment/mainenxmodule";
                        }
                        fragment = (Fragment) PageRouter.getsInstance()
                                .build(routePath)
                                .withString("tabguid", tempTabsBean.tabguid)
                                .withSerializable("obj", (Serializable) tempTabsBean.obj)
                                .navigation();
                    } else {
                        fragment = (Fragment) PageRouter.getsInstance()
                                .build(tempTabsBean.android)
                                .withString("tabguid", tempTabsBean.tabguid)
                                .withSerializable("obj", (Serializable) tempTabsBean.obj)
                                .navigation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(tempTabsBean.type, "1")) {
                EJSBean ejsBean = new EJSBean(tempTabsBean.h5);
                ejsBean.h5appguid = tempTabsBean.applicationguid;
                fragment = QSBEjsFragment.newInstance(tempTabsBean);
            } else if (TextUtils.equals(tempTabsBean.type, "2")) {
                EJSBean ejsBean = new EJSBean(tempTabsBean.minih5);
                //创建Fragment不需要状态栏
                ejsBean.pageStyle = -1;
                // The template-params callback is registered on the bean before the factory builds
                // the fragment from it.
                registerBeanTemplateParamsCallback(ejsBean, tempTabsBean);
                fragment = EJSFragmentFactory.create(ejsBean);
            }

            // Null here covers unknown type values, routes whose navigation returned null and
            // exceptions caught above.
            if (fragment == null) {
                fragment = getStatusFragment(tempTabsBean.tabguid);
            }

            fragments.add(fragment);
        }
    }
}
