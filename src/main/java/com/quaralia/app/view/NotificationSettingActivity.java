/*
 * Shows and saves the current user's notification preferences: a master reminder switch, sound and
 * vibration switches, a classic message-style switch and a list of message types with a
 * do-not-disturb switch each. initView reads the stored reminder mode under a key built from the
 * user's loginid, sets the switches and only then registers this activity as their listener, so
 * restoring state does not trigger a save. Every switch change arrives in onCheckedChanged, which
 * picks a path by the switch's id. When reminders are on, the presenter is asked to load message
 * types, and it answers through showMessageTypes.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MessageTypeAdapter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SwitchButton;

import lib.core.app.contract.NotificationSettingPresenter;
import lib.core.app.contract.NotificationSettingView;
import lib.core.app.databinding.NotificationSettingBinding;
import app.factory.AdapterFactory;
import lib.core.app.util.PrefKeys;
import lib.core.frame.helper.UserKeyHelper;
import app.startup.ConfigStore;
import app.service.ServiceLocator;

import java.util.List;
import java.util.Map;

@Route(path = "/activity/notice_setting")
public class NotificationSettingActivity extends FrmBaseActivity implements NotificationSettingView, SwitchButton.OnCheckedChangeListener {

    /**
     * Created in onCreate before initView runs, because initView may already call loadMessageTypes
     * on it.
     */
    public NotificationSettingPresenter presenter;
    public NotificationSettingBinding binding;

    /**
     * Stays null until the first showMessageTypes call builds it.
     */
    public MessageTypeAdapter messageTypeAdapter;


    /**
     * 保存提醒设置 -1 关闭提醒 0 两项都未开启 1 仅开启 soundSwitch 2 仅开启 vibrateSwitch 3 两项都开启
     * 此处多人登录需要在提醒前加上用户名前缀
     * 获取的时候不要将其他用户名的提醒当做当前用户的提醒
     */
    public void saveNotificationSetting() {
        // 提醒加前缀
        String reminderMode;
        // Encodes the switches as one string, for example sound on and vibrate off gives "1", and
        // master off gives "-1" whatever the other two show.
        if (binding.notificationSwitch.isChecked()) {
            // Reloading the types lets showMessageTypes make the list container visible again
            // after it was hidden.
            presenter.loadMessageTypes();
            if (binding.soundSwitch.isChecked() && !binding.vibrateSwitch.isChecked()) {
                reminderMode = "1";
            } else if (!binding.soundSwitch.isChecked() && binding.vibrateSwitch.isChecked()) {
                reminderMode = "2";
            } else if (!binding.soundSwitch.isChecked()) {
                reminderMode = "0";
            } else {
                reminderMode = "3";
            }
        } else {
            // The list is hidden only here, and showMessageTypes is what shows it again.
            binding.messageTypeContainer.setVisibility(View.GONE);
            reminderMode = "-1";
        }
        // The key is built from the loginid, so each logged-in user keeps a separate mode and
        // initView reads back only the current user's value.
        ConfigStore.INSTANCE.putString(UserKeyHelper.buildKey(ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid")), reminderMode);
    }

    @Override
    public void onCheckedChanged(SwitchButton tb, boolean isChecked) {
        // 防打扰
        if (tb.getId() == R.id.tb_msg_nodisturb) {
            // The switch's tag must hold an Integer, or the cast throws; the switch's current
            // state is sent with it.
            presenter.setNoDisturb(tb.isChecked(), (Integer) tb.getTag());
        } else if (tb.getId() == R.id.switch_classic) {
            // Checked is stored as "0" (classic) and unchecked as "1"; initView treats only "0" as
            // checked.
            if (isChecked) {
                // 经典式
                ConfigStore.INSTANCE.putString(PrefKeys.KEY_MESSAGE_STYLE, "0");
            } else {
                ConfigStore.INSTANCE.putString(PrefKeys.KEY_MESSAGE_STYLE, "1");
            }
        } else {
            // Turning the master switch on also turns sound and vibrate on, so the saved mode
            // becomes "3" unless a sub-switch is changed later.
            if (binding.notificationSwitch.isChecked() && tb.getId() == R.id.tb_notification) {
                binding.soundSwitch.setChecked(true);
                binding.vibrateSwitch.setChecked(true);
            }
            saveNotificationSetting();
        }
    }

    public void initView() {
        String key = UserKeyHelper.buildKey(ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        // An empty or unrecognised value falls through to the last branch, so a user with nothing
        // saved sees every switch on.
        String notification = ConfigStore.INSTANCE.getString(key);
        if ("-1".equals(notification)) {
            binding.notificationSwitch.setChecked(false);
        } else if ("0".equals(notification)) {
            binding.notificationSwitch.setChecked(true);
            binding.soundSwitch.setChecked(false);
            binding.vibrateSwitch.setChecked(false);
        } else if ("1".equals(notification)) {
            binding.notificationSwitch.setChecked(true);
            binding.soundSwitch.setChecked(true);
            binding.vibrateSwitch.setChecked(false);
        } else if ("2".equals(notification)) {
            binding.notificationSwitch.setChecked(true);
            binding.soundSwitch.setChecked(false);
            binding.vibrateSwitch.setChecked(true);
        } else {
            binding.notificationSwitch.setChecked(true);
            binding.soundSwitch.setChecked(true);
            binding.vibrateSwitch.setChecked(true);
        }

        // With nothing stored, the default comes from a string resource, and the classic switch is
        // checked only if that value is "0".
        String messageStyle = ConfigStore.INSTANCE.getString(PrefKeys.KEY_MESSAGE_STYLE);
        if (TextUtils.isEmpty(messageStyle)) {
            messageStyle = getString(R.string.message_show);
        }
        binding.classicSwitch.setChecked("0".equals(messageStyle));

        // Message types are loaded for any mode except "-1", matching saveNotificationSetting.
        if (!"-1".equals(notification)) {
            presenter.loadMessageTypes();
        }

        // Registered after all setChecked calls above, so the restored values are not fed back
        // into onCheckedChanged.
        binding.notificationSwitch.setOnCheckedChangeListener(this);
        binding.soundSwitch.setOnCheckedChangeListener(this);
        binding.vibrateSwitch.setOnCheckedChangeListener(this);

        // 消息样式-经典式
        binding.classicSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void showMessageTypes(List<Map<String, Object>> beanList) {
        if (binding.messageTypeContainer.getVisibility() != View.VISIBLE) {
            binding.messageTypeContainer.setVisibility(View.VISIBLE);
        }

        // The first call creates the adapter with beanList. Later calls only refresh it, and the
        // adapter keeps the list object it got on the first call.
        if (messageTypeAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            binding.messageTypeList.setLayoutManager(layoutManager);
            // The adapter gets this activity as its switch listener, so its per-type switches
            // reach onCheckedChanged through the do-not-disturb id.
            messageTypeAdapter = (MessageTypeAdapter) AdapterFactory.adapter.create("MessageTypeAdapter", this, beanList);
            messageTypeAdapter.setOnCheckedChangeListener(this);
            binding.messageTypeList.setAdapter(messageTypeAdapter);
        } else {
            messageTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局内容
        binding = NotificationSettingBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        setTitle(getString(R.string.set_notification));

        presenter = (NotificationSettingPresenter) AdapterFactory.presenter.create("NotificationSettingPresenter", this, this.pageControl);

        initView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
