package com.quaralia.ejs.epth5.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * An applet (mini H5) address: epth5://{appid}?{query}. A "debug=1" query parameter marks the debug
 * version of the applet.
 */
public class Epth5UriBean implements Serializable {

    public static final String SCHEME = "epth5";

    public String appid = "";

    public boolean isDebug;

    public String query = "";

    /**
     * @return the applet address that url stands for, or null when url is no applet address
     */
    public static Epth5UriBean parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        if (!SCHEME.equalsIgnoreCase(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        Epth5UriBean bean = new Epth5UriBean();
        bean.appid = uri.getHost();
        String query = uri.getEncodedQuery();
        bean.query = query == null ? "" : query;
        bean.isDebug = uri.isHierarchical() && "1".equals(uri.getQueryParameter("debug"));
        return bean;
    }

    public String getAppid() {
        return appid;
    }

    public String getQuery() {
        return query;
    }
}
