package com.quaralia.ejs.bean;

import java.io.Serializable;

/**
 * What an EJS page is opened with: its URL and how it is shown. Passed between screens as the
 * serializable extra "bean".
 */
public class EJSBean implements Serializable {

    public String pageUrl = "";

    /** 1: page with navigation bar; -1: page without one (as in cards). */
    public int pageStyle = 1;

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public int orientation = 1;

    /** 0: slides in from the right; 1: opens from the bottom. */
    public int openStyle = 0;

    /** Guid of the application the page belongs to. */
    public String h5appguid = "";

    /** User agent the page's web view uses instead of the default one, when set. */
    public String customUserAgent = "";

    public EJSBean() {
    }

    public EJSBean(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
