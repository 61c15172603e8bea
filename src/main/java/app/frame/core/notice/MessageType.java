/*
 * Returns the current user's notice setting from ConfigStore, stored under a key that
 * UserKeyHelper builds from the "loginid" field of the user info from ICommonInfoProvider.
 * NotificationFlags.flagsOf can turn the value into notification defaults.
 */
package app.frame.core.notice;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.service.ServiceLocator;
import app.startup.ConfigStore;
import lib.core.frame.helper.UserKeyHelper;

/**
 * 消息提醒设置
 */
public class MessageType {

    /**
     * 当前用户的提醒设置：-1 关闭提醒 0 声音震动都未开启 1 仅声音 2 仅震动 3 两项都开启（未设置时为空）
     */
    public static String SET_Notification() {
        String loginId = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        return ConfigStore.INSTANCE.getString(UserKeyHelper.buildKey(loginId));
    }
}
