package app.mobile.ejs.web;

import vendor.platform.web.page.PageHost;

/**
 * A page host that can lay its page out under the status bar.
 */
public abstract class WebPage implements PageHost {

    /**
     * "1" when the page reserves the status bar height.
     */
    public String statusbarFlag;
}
