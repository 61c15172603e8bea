/*
 * Converts the stored notice setting into the defaults bitmask that NotificationBuilder.show
 * takes. Here -1 is the value that makes show post nothing.
 */
package app.frame.core.notice;

import android.app.Notification;

/**
 * 把提醒设置换算为通知的 defaults 标志
 */
public class NotificationFlags {

    /**
     * -1 返回 -1（不提醒），0 无声音无震动，1 声音，2 震动，其余（含未设置）声音加震动
     */
    public static int flagsOf(String setting) {
        if ("-1".equals(setting)) {
            return -1;
        } else if ("0".equals(setting)) {
            return 0;
        } else if ("1".equals(setting)) {
            return Notification.DEFAULT_SOUND;
        } else if ("2".equals(setting)) {
            return Notification.DEFAULT_VIBRATE;
        }
        // A null, unset or unrecognised setting falls through to sound plus vibration.
        return Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
    }
}
