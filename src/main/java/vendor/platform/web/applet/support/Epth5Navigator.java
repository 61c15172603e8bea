package vendor.platform.web.applet.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;

/**
 * Opens an applet in the applet screen.
 */
public class Epth5Navigator {

    /**
     * @param newInstance true to open a fresh applet screen, false to bring a kept-alive one back
     * @param pagePath    page of the applet to open ("" for its home page)
     * @param pageParams  query for that page
     */
    public static void open(Context context, Epth5UriBean uriBean, boolean newInstance, String pagePath, String pageParams, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, Epth5AppletsWebLoader.class);
        intent.putExtras(extras);
        intent.putExtra(Epth5Helper.EXTRA_EPTH5_BEAN, uriBean);
        intent.putExtra("pagepath", pagePath);
        intent.putExtra("pageparams", pageParams);
        if (!newInstance) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
