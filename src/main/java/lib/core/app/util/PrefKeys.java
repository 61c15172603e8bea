package lib.core.app.util;

/**
 * Keys of stored settings and of launcher/push extras, and the default network timeouts.
 */
public class PrefKeys {
    /**
     * Extra / query keys of a page opened from a push or a link; the same names (the address under its own key,
     * as "url" holds the liveness screen's picture) keep it in ConfigStore until the main screen opens it.
     */
    public static final String KEY_URL = "push_url";
    public static final String KEY_URL_QUERY = "url";
    public static final String KEY_ANDROID_ENTER = "androidEnter";
    public static final String KEY_URL_TYPE = "urltype";

    /**
     * "0" or "1": notification style chosen in the notification settings.
     */
    public static final String KEY_MESSAGE_STYLE = "message_style";
    public static final String MESSAGE_SHOW = "message_show";

    /**
     * Seconds.
     */
    public static long connectTimeout = 30L;
    public static long readTimeout = 30L;
}
