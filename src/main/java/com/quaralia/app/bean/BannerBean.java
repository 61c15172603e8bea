package com.quaralia.app.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One picture of a banner card: its image, and what a tap opens (an applet entrance, else an H5
 * page). A click type of "-1" means the picture opens nothing.
 */
public class BannerBean implements Serializable {

    public String rowguid = "";
    public String title = "";
    public String imgurl = "";
    public String h5 = "";
    public String eph5entrance = "";
    public String clicktype = "";

    public String getRowguid() {
        return rowguid;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getH5() {
        return h5;
    }

    public String getClicktype() {
        return clicktype;
    }

    public String getEPH5Entrance() {
        return eph5entrance;
    }

    public boolean hasEPH5Entrance() {
        return !TextUtils.isEmpty(eph5entrance);
    }
}
