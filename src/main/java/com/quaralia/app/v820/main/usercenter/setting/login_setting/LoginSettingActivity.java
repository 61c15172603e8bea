/*
 * Shows the login setting page: a switch plus a list of entries from the loaded bean's oulist.
 * onCreate inflates the binding, then initView hides the root and wires the switch, the list and
 * the retry view, and initPresenter starts a load that ends in displayViewData. Turning the switch
 * off hides the list and sends a null default. Tapping a row sends that row's tag, its ouguid, as
 * the new default.
 */
package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import frame.base.app.databinding.LoginSettingBinding;
import app.factory.AdapterFactory;
import platform.mobile.ui.base.control.EmptyViewHelper;

@Route(path = "/activity/loginSettingActivity")
public class LoginSettingActivity extends FrmBaseActivity {
    public LoginSettingBinding binding;
    public LoginSettingPresenter presenter;
    public PartInfoAdapter partInfoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginSettingBinding.inflate(LayoutInflater.from(getContext()), null, false);
        setLayout(binding.getRoot());
        // initView must run before initPresenter, because the load started there ends in
        // displayViewData, which uses the adapter and the views set up here.
        initView();
        initPresenter();
    }

    public void initPresenter() {
        presenter = new LoginSettingPresenter(this, pageControl);
        presenter.getDefaultSecondOuListV8();
    }

    public void initView() {
        setTitle(getString(R.string.setting_login));
        pageControl.getNavBar().show();
        // The root stays hidden until the first load result arrives, success or failure, and
        // displayViewData then makes it visible.
        binding.getRoot().setVisibility(View.GONE);
        pageControl.setStatusPage(new EmptyViewHelper(pageControl, binding.statusView, binding.statusText));

        RecyclerView recyclerView = binding.rvOuList;
        recyclerView.setLayoutManager(new LinearLayoutManager(LoginSettingActivity.this));
        // Created with a null bean, so the list has no rows until displayViewData supplies one.
        partInfoAdapter = (PartInfoAdapter) AdapterFactory.adapters.create("PartInfoAdapter", getContext(), null);
        recyclerView.setAdapter(partInfoAdapter);

        binding.switchDefault.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.rvOuList.setVisibility(View.VISIBLE);
            } else {
                binding.rvOuList.setVisibility(View.GONE);
                // Switching off sends a null ouguid as the default.
                presenter.updateDefaultSecondOuV8(null);
            }
        });
        // The adapter has already marked the tapped row as selected before calling this. An entry
        // whose ouguid is null leaves no String tag, so no update is sent for it.
        partInfoAdapter.setListener(row -> {
            Object tag = row.getTag();
            if (tag instanceof String) {
                presenter.updateDefaultSecondOuV8((String) tag);
            }
        });

        // This acts as a retry, and the presenter ignores it while a load is still running.
        binding.statusView.setOnClickListener(v -> presenter.getDefaultSecondOuListV8());
    }

    /**
     * The presenter passes null on failure, on an empty response or on a parse error, and that
     * shows the failure status. Example: isopendefault "1" checks the switch and shows the list,
     * while any other value, null included, unchecks it and hides the list.
     */
    public void displayViewData(LoginSettingBean bean) {
        binding.getRoot().setVisibility(View.VISIBLE);
        if (bean == null) {
            pageControl.getStatusPage().showStatus(R.mipmap.load_icon_shibai, getString(R.string.setting_data_error));
        } else {
            pageControl.getStatusPage().hideStatus();
            boolean isOpen = TextUtils.equals(bean.getIsopendefault(), "1");
            binding.switchDefault.setChecked(isOpen);
            if (isOpen) {
                binding.rvOuList.setVisibility(View.VISIBLE);
            } else {
                binding.rvOuList.setVisibility(View.GONE);
            }
            if (partInfoAdapter != null) {
                partInfoAdapter.setBean(bean);
                partInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    public LoginSettingBinding getBinding() {

        return binding;
    }

    public PartInfoAdapter getPartInfoAdapter() {
        return partInfoAdapter;
    }

    public LoginSettingPresenter getPresenter() {
        return presenter;
    }
}
