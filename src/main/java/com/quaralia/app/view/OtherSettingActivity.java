/*
 * Shows the "other settings" menu. Its rows open the notification, incoming-call and language
 * pages, open a security plugin page, or clear the cache. initView decides which optional rows are
 * visible and attaches the click handlers. The presenter is created and started afterwards; it
 * reports the cache size through refreshCache, and the clear-cache row calls back into it.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.presenter.OtherSettingPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import lib.core.app.callback.ContactRouteCallback;
import lib.core.app.contract.OtherSettingView;
import lib.core.app.databinding.OtherSettingBinding;
import app.factory.AdapterFactory;
import com.base.app.helper.UserConfig;
import app.router.ComponentRouter;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/activity/othersetting")
public class OtherSettingActivity extends FrmBaseActivity implements OtherSettingView {

    public OtherSettingPresenter presenter;
    public OtherSettingBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局内容
        binding = OtherSettingBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        getIntent().getBooleanExtra("show_logout", true);
        initView();
        // Created after initView, but the clear-cache listener reads this field only when clicked,
        // so it is set by then.
        presenter = (OtherSettingPresenter) AdapterFactory.presenter.create("OtherSettingPresenter", this.pageControl, this);
        presenter.start();
    }

    public void initView() {
        pageControl.getNavBar().applyStyle();
        setTitle(getString(R.string.user_center_other_setting));

        // The security row needs both the feature flag and the plugin's presence; if either is
        // false it stays hidden.
        if (UserConfig.getInstance().isSecuritySettingEnabled() && UserConfig.getInstance().isSecurityPluginAvailable()) {
            binding.securityItem.setVisibility(View.VISIBLE);
        } else {
            binding.securityItem.setVisibility(View.GONE);
        }

        // The language row is controlled by a string resource, and any value other than "1" hides
        // it.
        if (!TextUtils.equals(getString(R.string.use_multilingual), "1")) {
            binding.languageItem.setVisibility(View.GONE);
        }

        setOnClickListeners();
    }

    @Override
    public void refreshCache(String cacheSize) {
        binding.cacheSizeText.setText(cacheSize);
    }

    public void setOnClickListeners() {
        binding.noticeItem.setOnClickListener(v -> PageRouter.getsInstance().build("/activity/notice_setting").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(this));
        binding.securityItem.setOnClickListener(v -> {
            Map<String, String> maps = new HashMap<>();
            maps.put("method", "goSetting");
            // Calls the plugin named in UserConfig with method "goSetting", handing it a
            // ContactRouteCallback bound to this activity.
            ComponentRouter
                    .getInstance()
                    .routeWithData(pageControl.getContext(), UserConfig.getInstance().getSecurityPluginName(), "provider", "openNewPage", maps, new ContactRouteCallback(this));
        });
        binding.callSettingItem.setOnClickListener(v -> PageRouter.getsInstance().build("/activity/commingcallsetting").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(this));
        binding.clearCacheItem.setOnClickListener(v -> presenter.clearCahce());
        binding.languageItem.setOnClickListener(v -> PageRouter.getsInstance().build("/activity/languages").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(this));
    }

}
