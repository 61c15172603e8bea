package frame.core.common.util.text;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks on texts that should be an address or a phone number.
 */
public class UriUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * An address with a scheme and a host, such as tcp://host:1883.
     */
    public static boolean isValidUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        Uri parsed = Uri.parse(uri);
        return !TextUtils.isEmpty(parsed.getScheme()) && !TextUtils.isEmpty(parsed.getHost());
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }
}
