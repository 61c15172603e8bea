/*
 * Reads the two switches from ConfigStore as "1" or "0" strings and writes them back when they
 * change. The notification row and its tip show only while the reminder is on. Turning the
 * reminder on when no sync time is stored starts an organisation sync through the component
 * router, with a loading message, and hands the reply to SyncCallback.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.ActivityComingCallSettingBinding;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import app.contact.SyncCallback;
import app.router.ComponentRouter;
import app.startup.ConfigStore;

/**
 * Coming-call reminder: the reminder and its notification switches, and the organisation sync that the reminder
 * looks callers up in, with the time of the last sync.
 */
@Route(path = "/activity/commingcallsetting")
public class ComingCallSettingActivity extends FrmBaseActivity {

    public SwitchButton tbOpenFile;
    public SwitchButton tbStartNotification;
    public RelativeLayout rlCommingCallNotificationItem;
    public TextView tvCommingCallNotificationTip;
    public TextView tvSynTime;

    public ActivityComingCallSettingBinding binding;
    public String lastSynTime = "";

    /** The settings the sync time is kept in. */
    public static ConfigStore getPrefs(Context context) {
        // Returns the one shared store whatever context is passed.
        return ConfigStore.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityComingCallSettingBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        new ComingCallSettingActivity_ViewBinding(this, binding.getRoot());
        setTitle(getString(R.string.set_coming_call));

        // Any value but "1", a missing key included, leaves the switch off.
        tbOpenFile.setChecked("1".equals(ConfigStore.INSTANCE.getString("key_comingcall")));
        tbStartNotification.setChecked("1".equals(ConfigStore.INSTANCE.getString("key_comingcall_notification")));
        // The notification switch saves itself on change; the reminder switch is saved in
        // clickOpenSwitch instead.
        tbStartNotification.setOnCheckedChangeListener((SwitchButton.OnCheckedChangeListener) (tb, isChecked) ->
                ConfigStore.INSTANCE.putString("key_comingcall_notification", isChecked ? "1" : "0"));
        showNotificationItem();
        // Read once, here; clickOpenSwitch starts a sync only while this value is empty.
        lastSynTime = getPrefs(this).getString("key_lastSynTime");
        binding.tvLastSynTime.setText(lastSynTime);
    }

    public void showNotificationItem() {
        int visibility = tbOpenFile.isChecked() ? View.VISIBLE : View.GONE;
        rlCommingCallNotificationItem.setVisibility(visibility);
        tvCommingCallNotificationTip.setVisibility(visibility);
    }

    /** The reminder needs the organisation on the phone: turning it on syncs it first when it was never synced. */
    public void clickOpenSwitch() {
        // The switch is flipped in code, then its new state is saved, then the notification row is
        // updated. In this order the row follows the state just saved.
        tbOpenFile.setChecked(!tbOpenFile.isChecked());
        ConfigStore.INSTANCE.putString("key_comingcall", tbOpenFile.isChecked() ? "1" : "0");
        showNotificationItem();
        // Only turning the reminder on with no stored sync time starts a sync; turning it off
        // never does.
        if (tbOpenFile.isChecked() && TextUtils.isEmpty(lastSynTime)) {
            synOrg();
        }
    }

    public void synOrg() {
        showLoading(getString(R.string.org_issyning));
        Map<String, String> params = new HashMap<>();
        params.put("method", "synOrganization");
        params.put("issynall", "1");
        // The reply goes to SyncCallback, created with this screen.
        ComponentRouter.getInstance().routePathWithData(this, "contact.provider.serverOperation", params, new SyncCallback(this));
    }
}
