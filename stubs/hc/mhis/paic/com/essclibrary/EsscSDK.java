// Stand-in for the electronic social-security card SDK (vendor SDK, not available): init keeps the context and hands the service url on to the SDK's settings (Biap); startSdk opens the card service page in the browser, so no result comes back to the callback.
package hc.mhis.paic.com.essclibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import essclib.pingan.ai.request.biap.Biap;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

public class EsscSDK {
    private static final EsscSDK instance = new EsscSDK();
    private static Context context;

    public static EsscSDK getInstance() {
        return instance;
    }

    public static void init(Context ctx, String serviceUrl) {
        context = ctx;
        Biap.getInstance().mainUrl = serviceUrl;
    }

    public void startSdk(Context ctx, String pageUrl, ESSCCallBack callBack) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
