package com.quaralia.app.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * An application entry of a card or of the search: opened as an applet when it has an applet
 * address, otherwise as its H5 page.
 */
public class ApplicationBean implements Serializable {

    public String applicationguid = "";

    public String name = "";

    public String imgurl = "";

    /** Address of its H5 page. */
    public String h5 = "";

    /** Applet address (epth5://...). */
    public String eph5entrance = "";

    public String getApplicationguid() {
        return applicationguid;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getH5() {
        return h5;
    }

    public String getEPH5Entrance() {
        return eph5entrance;
    }

    public boolean hasEPH5Entrance() {
        return !TextUtils.isEmpty(eph5entrance);
    }
}
