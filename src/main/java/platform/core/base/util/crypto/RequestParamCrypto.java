package platform.core.base.util.crypto;

import android.text.TextUtils;

import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.workarea.project.utils.QHAESUtilTwo;

/**
 * Encrypts request parameters before they are sent. Security type 1 is AES/CBC with the platform's
 * request key (the same key the replies are encrypted with) unless another key is given.
 */
public class RequestParamCrypto {

    public static final int TYPE_AES = 1;

    /**
     * @param text the parameters
     * @param key  the key; empty for the platform's request key
     * @param type the security type; only {@link #TYPE_AES} encrypts, any other type sends the text as it is
     */
    public static String encrypt(String text, String key, int type) {
        if (type != TYPE_AES || text == null) {
            return text;
        }
        return QHAESUtilTwo.encrypt(TextUtils.isEmpty(key) ? QHAESUtilTwo.key : key, text, QHAESUtilTwo.iv);
    }

    /**
     * Encrypts with the page's security settings: their type, and their first parameter as the key.
     */
    public static String encryptParams(String text, SecurityParam param) {
        String[] params = param.getSecurityParams();
        String key = params != null && params.length > 0 ? params[0] : "";
        return encrypt(text, key, param.getSecurityType());
    }
}
