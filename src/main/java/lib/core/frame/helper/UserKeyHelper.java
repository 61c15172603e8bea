/*
 * Appends a fixed suffix: login id "u1" gives "u1_notification_setting".
 */
package lib.core.frame.helper;

/**
 * 按用户区分的配置键：多人登录时每个用户的提醒设置分开保存
 */
public class UserKeyHelper {

    public static String buildKey(String loginId) {
        return loginId + "_notification_setting";
    }
}
