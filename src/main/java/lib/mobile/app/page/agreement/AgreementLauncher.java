package lib.mobile.app.page.agreement;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.router.ComponentRouter;
import app.startup.ConfigStore;

/**
 * Opens the service agreement or the privacy policy as a web page: the address set on the platform, else the page
 * shipped in the app's assets.
 */
public class AgreementLauncher {

    public static void openServiceAgreement(Context context) {
        open(context, "service_agreement_url", "file:///android_asset/service_agreement.html");
    }

    public static void openPrivacyPolicy(Context context) {
        open(context, "service_privacy_url", "file:///android_asset/service_privacy.html");
    }

    private static void open(Context context, String key, String localUrl) {
        String url = ConfigStore.INSTANCE.getString(key);
        Map<String, String> params = new HashMap<>();
        params.put("pageurl", TextUtils.isEmpty(url) ? localUrl : url);
        ComponentRouter.getInstance().routePathWithData(context, "ejs.provider.openNewPage", params, null);
    }
}
