package com.quaralia.app.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.mobile.app.contract.MessageTipsListener;
import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.adapter.MainTabAdapter;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.databinding.MainActivityBinding;
import com.quaralia.app.impl.IMain;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workarea.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.event.EventMessage;
import app.factory.AdapterFactory;
import app.mobile.core.util.text.UrlUtils;
import app.service.ServiceLocator;
import app.startup.ConfigStore;
import lib.core.app.util.PrefKeys;

/**
 * The main screen: one page per tab above the bottom tab bar. Its presenter ("MainPresenter")
 * loads the tabs and calls {@link #showPageFragment}; events from EventBus go to the presenter.
 */
public class MainActivity extends FrmBaseActivity implements MessageTipsListener {

    /** Share of the screen width a side drawer takes. */
    public static final double DRAWER_RATIO = 0.8;

    public MainActivityBinding binding;
    public MainTabAdapter tabAdapter;
    public MainPagerAdapter pagerAdapter;
    public IMain.IPresenter mainPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        pageControl.getNavBar().hide();
        initView();
        mainPresenter = AdapterFactory.create("MainPresenter", this, pageControl, this);
        EventBus.getDefault().register(this);
        mainPresenter.start();
    }

    public void initView() {
        initDrawerFragment(DRAWER_RATIO);
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (tabAdapter != null) {
                    tabAdapter.setSelection(position);
                }
            }
        });
    }

    /**
     * Sets up a side drawer of drawerRatio of the screen width; this layout has none.
     */
    public void initDrawerFragment(double drawerRatio) {
    }

    @Override
    public void showLoading(String loadingText) {
        pageControl.showLoading(loadingText);
    }

    @Override
    public void showPageFragment(List<TabsBean> tabs, int position) {
        if (pagerAdapter != null) {
            // the pages and tab bar of the tabs shown before give way to the new tabs' (the pager would re-attach an
            // old page by its position's tag instead of adding the new one)
            binding.viewPager.setAdapter(null);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment page : pagerAdapter.getFragments()) {
                if (page.isAdded() || page.isDetached()) {
                    transaction.remove(page);
                }
            }
            transaction.commitNowAllowingStateLoss();
            if (tabAdapter != null && tabAdapter.llTab != null) {
                tabAdapter.llTab.removeAllViews();
            }
        }
        pagerAdapter = AdapterFactory.create("MainPagerAdapter", getSupportFragmentManager(), tabs);
        binding.viewPager.setOffscreenPageLimit(Math.max(1, tabs.size() - 1));
        binding.viewPager.setAdapter(pagerAdapter);
        initTabAdapter(tabs, position);
        binding.viewPager.setCurrentItem(position, false);
        openKeptPage();
    }

    /**
     * Opens, once, the page that a push tapped while the app did not run kept for the main screen
     * (PushTranslaterActivity), as soon as the user is logged in.
     */
    public void openKeptPage() {
        String url = ConfigStore.INSTANCE.getString(PrefKeys.KEY_URL);
        String androidEnter = ConfigStore.INSTANCE.getString(PrefKeys.KEY_ANDROID_ENTER);
        if ((!TextUtils.isEmpty(url) || !TextUtils.isEmpty(androidEnter))
                && ServiceLocator.getService(ICommonInfoProvider.class).isLogin()) {
            String urltype = ConfigStore.INSTANCE.getString(PrefKeys.KEY_URL_TYPE);
            ConfigStore.INSTANCE.remove(PrefKeys.KEY_URL);
            ConfigStore.INSTANCE.remove(PrefKeys.KEY_ANDROID_ENTER);
            ConfigStore.INSTANCE.remove(PrefKeys.KEY_URL_TYPE);
            UrlUtils.openPage(this, url, androidEnter, urltype);
        }
    }

    public void initTabAdapter(List<TabsBean> tabsBeanList, int currentTabItem) {
        if (tabsBeanList == null) {
            return;
        }
        binding.tabContainer.setVisibility(View.VISIBLE);
        tabAdapter = AdapterFactory.create("MainTabAdapter", getContext());
        tabAdapter.initColor(tabsBeanList);
        tabAdapter.addBottomTab(binding.tabContainer, tabsBeanList, position -> binding.viewPager.setCurrentItem(position, false));
        tabAdapter.setSelection(currentTabItem);
    }

    @Override
    public void setTips(Fragment page, int count) {
        if (tabAdapter != null && pagerAdapter != null) {
            int position = pagerAdapter.getFragments().indexOf(page);
            if (position >= 0) {
                tabAdapter.setTips(position, count);
            }
        }
    }

    @Override
    public void goModifyPwd(String tips, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(tips)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.modify_pwd_now, (dialog, which) ->
                        startActivity(new Intent(this, ChangePwdActivity.class)));
        if (cancelable) {
            builder.setNegativeButton(R.string.cancel_site, null);
        }
        builder.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        if (mainPresenter != null) {
            mainPresenter.onReceiveMsg(eventMessage);
            if (eventMessage.code == 3134) {
                // after a login (or an area change) the pages are the tabs now cached for the user
                mainPresenter.setPageList(null, mainPresenter.getMainModel().getCurrentPosition());
                mainPresenter.showPageFragment();
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mainPresenter != null) {
            mainPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
