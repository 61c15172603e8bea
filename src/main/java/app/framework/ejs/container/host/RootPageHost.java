package app.framework.ejs.container.host;

import vendor.platform.web.page.PageHost;

/**
 * A page host that may be a root page (a tab); a root page keeps its web view content when it
 * is torn down.
 */
public abstract class RootPageHost implements PageHost {

    public boolean isRoot;
}
