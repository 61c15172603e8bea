package vendor.platform.web.applet.support;

import android.app.Activity;

import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;

import java.io.Serializable;

import vendor.platform.web.page.PageHost;

/**
 * Tells whether a page runs inside an applet screen, and which applet.
 */
public class Epth5Helper {

    public static final String EXTRA_EPTH5_BEAN = "epth5bean";

    public static boolean isEpth5Page(PageHost pageHost) {
        return pageHost.getPageControl() != null
                && pageHost.getPageControl().getActivity() instanceof Epth5AppletsWebLoader;
    }

    /**
     * The applet the page's screen was opened for.
     */
    public static Serializable getEpth5Bean(PageHost pageHost) {
        Activity activity = pageHost.getPageControl().getActivity();
        return activity.getIntent().getSerializableExtra(EXTRA_EPTH5_BEAN);
    }
}
