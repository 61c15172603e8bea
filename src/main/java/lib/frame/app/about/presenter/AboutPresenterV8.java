package lib.frame.app.about.presenter;

import android.text.TextUtils;

import com.quaralia.workarea.R;

import app.startup.AppContext;
import app.startup.ConfigStore;

/**
 * Privacy agreement state. The agreement page is the platform's "service_privacy_url" when set, else the local
 * page; "PrivacyisAgree" holds "1" after agreeing to the local page, or the platform url agreed to.
 */
public class AboutPresenterV8 {

    public static final String LOCAL_PRIVACY_URL = "file:///android_asset/service_privacy.html";

    /**
     * Answers whether the privacy agreement must be shown (prompt text, page url) or was already agreed.
     */
    public interface PrivacyCheckListener {
        void onShowPrivacy(String prompt, String url);

        void onAgreed();
    }

    public static void checkPrivacy(PrivacyCheckListener listener) {
        String serviceUrl = ConfigStore.INSTANCE.getString("service_privacy_url");
        String isAgree = ConfigStore.INSTANCE.getString("PrivacyisAgree");
        String prompt = AppContext.getApplication().getString(R.string.open_privacy_agreement_hint);
        if (TextUtils.isEmpty(serviceUrl)) {
            if (TextUtils.equals(isAgree, "1")) {
                listener.onAgreed();
            } else {
                listener.onShowPrivacy(prompt, LOCAL_PRIVACY_URL);
            }
        } else if (TextUtils.equals(serviceUrl, isAgree)) {
            listener.onAgreed();
        } else {
            listener.onShowPrivacy(prompt, serviceUrl);
        }
    }

    /**
     * Records the agreement to the page at url.
     */
    public static void agreePrivacy(String url) {
        ConfigStore.INSTANCE.putString("PrivacyisAgree", TextUtils.equals(url, LOCAL_PRIVACY_URL) ? "1" : url);
    }
}
