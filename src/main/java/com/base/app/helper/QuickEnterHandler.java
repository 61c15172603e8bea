package com.base.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.BannerBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.pagerouter.core.PageRouter;

import app.applet.AppHelper;
import app.applet.AppletOpener;

/**
 * Opens what an entry or an address stands for: an applet address (epth5://) in the applet
 * container, an address of the applet engine (h5://, and the applet IDE's debug address ecli://)
 * through the program's applet opener, a web address in an EJS page, a page route ("/...")
 * through the page router.
 */
public class QuickEnterHandler {

    private static final QuickEnterHandler INSTANCE = new QuickEnterHandler();

    public static QuickEnterHandler getInstance() {
        return INSTANCE;
    }

    /**
     * @return whether url was an address that could be opened
     */
    public boolean openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String address = url.trim();
        Epth5UriBean applet = Epth5UriBean.parse(address);
        if (applet != null) {
            Intent intent = new Intent(context, Epth5AppletsWebLoader.class);
            intent.putExtra("epth5bean", applet);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        if (AppHelper.INSTANCE.isH5Url(address) || address.startsWith("ecli://")) {
            LifecycleOwner owner = context instanceof LifecycleOwner ? (LifecycleOwner) context : ProcessLifecycleOwner.get();
            new AppletOpener(owner).setPageUrl(address).open();
            return true;
        }
        if (URLUtil.isNetworkUrl(address) || URLUtil.isFileUrl(address) || URLUtil.isAssetUrl(address)) {
            EJSWebLoader.go(context, new EJSBean(address));
            return true;
        }
        if (address.startsWith("/")) {
            PageRouter.getsInstance().build(address).navigation(context);
            return true;
        }
        return false;
    }

    /**
     * Like {@link #openUrl(Context, String)}; with showText, content that is no address (such as
     * a scanned text) is shown to the user instead.
     */
    public void openUrl(Context context, String url, boolean showText) {
        if (!openUrl(context, url) && showText && !TextUtils.isEmpty(url)) {
            Toast.makeText(context, url, Toast.LENGTH_LONG).show();
        }
    }

    public void open(Context context, String url) {
        openUrl(context, url);
    }

    public void openPage(Context context, String url) {
        openUrl(context, url);
    }

    public void handleUrl(Activity activity, String url) {
        openUrl(activity, url);
    }

    public void open(Fragment fragment, Context context, ApplicationBean application) {
        openApplication(fragment, context, application);
    }

    /**
     * Opens the application's applet when it has one, otherwise its H5 page.
     *
     * @param caller the page or presenter it is opened from
     */
    public void openApplication(Object caller, Context context, ApplicationBean application) {
        if (application.hasEPH5Entrance()) {
            openUrl(context, application.getEPH5Entrance());
        } else if (!TextUtils.isEmpty(application.getH5())) {
            EJSBean bean = new EJSBean(application.getH5());
            bean.h5appguid = application.getApplicationguid();
            EJSWebLoader.go(context, bean);
        }
    }

    /**
     * Opens what a banner picture leads to: its applet entrance, else its H5 page; a click type of
     * "-1" opens nothing.
     */
    public void open(Fragment fragment, Context context, BannerBean banner) {
        if (TextUtils.equals(banner.getClicktype(), "-1")) {
            return;
        }
        openUrl(context, banner.hasEPH5Entrance() ? banner.getEPH5Entrance() : banner.getH5());
    }

    /**
     * Opens what a card's top-right corner leads to: its applet entrance, else its H5 page.
     */
    public void open(Fragment fragment, Context context, CardDetailBean.RightCornerEntrance entrance) {
        openUrl(context, entrance.hasEPH5Entrance() ? entrance.getEPH5Entrance() : entrance.getH5());
    }

    /**
     * Opens a quick-start entry of the navigation bar.
     */
    public void handleQuickEnter(Fragment fragment, Context context, QuickBean quickBean) {
        openUrl(context, quickBean.getH5());
    }
}
