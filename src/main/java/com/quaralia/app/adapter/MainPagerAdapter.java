package com.quaralia.app.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quaralia.app.bean.TabsBean;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;

import java.util.ArrayList;
import java.util.List;

import app.contact.StatusFragment;

/**
 * The pages of the main screen, one fragment per tab in tab order. Subclasses build them in
 * {@link #createFragment()}.
 */
public abstract class MainPagerAdapter extends FragmentPagerAdapter {

    /** Placeholder in an applet's platform parameters that stands for the guid of its tab. */
    public static final String TEMPLATE_TAB_GUID = "{{tabguid}}";

    public final List<TabsBean> mainTabList;

    public final List<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm, List<TabsBean> mainTabList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mainTabList = mainTabList;
        createFragment();
    }

    /**
     * Fills {@link #fragments} with one fragment per tab of {@link #mainTabList}.
     */
    public abstract void createFragment();

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The page of a tab that has nothing to show.
     */
    public Fragment getStatusFragment(String tabguid) {
        StatusFragment fragment = new StatusFragment();
        Bundle args = new Bundle();
        args.putInt("status", StatusFragment.STATUS_NO_DATA);
        args.putString("tabguid", tabguid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets the applet of a mini H5 tab read its tab's guid in its platform parameters.
     */
    public void registerBeanTemplateParamsCallback(EJSBean bean, TabsBean tab) {
        Epth5UriBean applet = Epth5UriBean.parse(bean.pageUrl);
        String appid = applet != null ? applet.getAppid() : tab.applicationguid;
        if (TextUtils.isEmpty(appid)) {
            return;
        }
        StorageApi.registerEpth5PlatformParamTemplateFun(appid, template ->
                TextUtils.isEmpty(template) ? template : template.replace(TEMPLATE_TAB_GUID, tab.tabguid));
    }
}
