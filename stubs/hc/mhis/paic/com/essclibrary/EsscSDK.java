// Stand-in for the electronic social-security card SDK (vendor SDK, not available): init keeps the context and service url.
package hc.mhis.paic.com.essclibrary;

import android.content.Context;

public class EsscSDK {
    private static Context context;
    private static String url;

    public static void init(Context ctx, String serviceUrl) {
        context = ctx;
        url = serviceUrl;
    }
}
