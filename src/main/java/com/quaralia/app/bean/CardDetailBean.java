/*
 * Holds one home card as the platform sends it and answers questions about it for the card views.
 * The is*Card methods turn the string cardtype into one of six kinds by comparing it with the
 * TYPE_ constants. The dimension getters turn the raw dp fields into pixels through
 * DensityUtils.dp2px. getCardname and getRightCornerEntrance give a usable value in place of null,
 * while the list getters return their fields as they are.
 */
package com.quaralia.app.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import app.device.DensityUtils;

/**
 * One card of a portal as the platform describes it: its kind (cardtype), its header (left icon and
 * title, right icon and title, with colours and text sizes), its content (applications, banner
 * pictures or a web page), and its size and look. Heights, margins and the corner radius are in dp.
 */
public class CardDetailBean implements Serializable {

    /**
     * Each kind is tested by TYPE_X.equals(cardtype), so a null or unknown cardtype makes every
     * is*Card method return false.
     */
    public static final String TYPE_APPLICATION = "1";
    public static final String TYPE_BANNER = "2";
    public static final String TYPE_WEB = "3";
    public static final String TYPE_FOLDABLE_WEB = "4";
    public static final String TYPE_CUSTOM_WEB = "5";
    public static final String TYPE_MINI_H5 = "6";

    /**
     * What the card's top-right corner opens: an applet entrance, else an H5 page.
     */
    public static class RightCornerEntrance implements Serializable {
        public String h5 = "";
        public String eph5entrance = "";

        public String getH5() {
            return h5;
        }

        public String getEPH5Entrance() {
            return eph5entrance;
        }

        /**
         * True for any non-empty applet address; the H5 address is then not consulted by this
         * check.
         */
        public boolean hasEPH5Entrance() {
            return !TextUtils.isEmpty(eph5entrance);
        }
    }

    public String rowguid = "";
    public String cardguid = "";
    public String cardname = "";
    public String cardtype = "";

    public String lefticon = "";
    public String lefttitle = "";
    public String lefttitlecolor = "";
    public String lefttitlesize = "";
    public String righticon = "";
    public String righttitle = "";
    public String righttitlecolor = "";
    public String righttitlesize = "";

    public String contenturl = "";
    public String minih5 = "";
    public String appid = "";

    /**
     * Raw dp values. Read them through the matching *PxValue, getMargin* or getCardRadius getter,
     * which converts them to pixels.
     */
    public int defaultheight;
    public int maxheight;
    public int marginleft;
    public int marginright;
    public int radius;
    public String backgroundcolor = "";
    /** Seconds each banner picture stays. */
    public int bannerduring;

    /**
     * These have no initial value, so they are null unless set. The getters return them without
     * replacing null.
     */
    public List<ApplicationBean> applicationlist;
    public List<BannerBean> bannerlist;
    public RightCornerEntrance rightcornerentrance = new RightCornerEntrance();

    public String getRowguid() {
        return rowguid;
    }

    public String getCardguid() {
        return cardguid;
    }

    public String getCardname() {
        // A null name reads as "", so callers can use the result as text directly.
        return cardname == null ? "" : cardname;
    }

    public String getAppid() {
        return appid;
    }

    public boolean isApplicationCard() {
        return TYPE_APPLICATION.equals(cardtype);
    }

    public boolean isBannerCard() {
        return TYPE_BANNER.equals(cardtype);
    }

    public boolean isNormalWebCard() {
        return TYPE_WEB.equals(cardtype);
    }

    public boolean isFoldableWebCard() {
        return TYPE_FOLDABLE_WEB.equals(cardtype);
    }

    public boolean isCustomWebCard() {
        return TYPE_CUSTOM_WEB.equals(cardtype);
    }

    public boolean isMiniH5Card() {
        return TYPE_MINI_H5.equals(cardtype);
    }

    public String getLefticon() {
        return lefticon;
    }

    public String getLefttitle() {
        return lefttitle;
    }

    public String getLefttitlecolor() {
        return lefttitlecolor;
    }

    public String getLefttitlesize() {
        return lefttitlesize;
    }

    public String getRighticon() {
        return righticon;
    }

    public String getRighttitle() {
        return righttitle;
    }

    public String getRighttitlecolor() {
        return righttitlecolor;
    }

    public String getRighttitlesize() {
        return righttitlesize;
    }

    public String getContenturl() {
        return contenturl;
    }

    public String getMinih5() {
        return minih5;
    }

    /**
     * dp2px converts on every call, so the result follows the current screen density. A height of
     * 0 dp gives 0 px.
     */
    public int getDefaultHeightPxValue() {
        return DensityUtils.dp2px(defaultheight);
    }

    public int getMaxHeightPxValue() {
        return DensityUtils.dp2px(maxheight);
    }

    public int getMarginLeft() {
        return DensityUtils.dp2px(marginleft);
    }

    public int getMarginRight() {
        return DensityUtils.dp2px(marginright);
    }

    public int getCardRadius() {
        return DensityUtils.dp2px(radius);
    }

    /**
     * Gives the same pixel radius as getCardRadius.
     */
    public int getRadius_2() {
        return getCardRadius();
    }

    public String getBackgroundColor() {
        return backgroundcolor;
    }

    public int getBannerduring() {
        return bannerduring;
    }

    public List<ApplicationBean> getApplicationlist() {
        return applicationlist;
    }

    public List<BannerBean> getBannerlist() {
        return bannerlist;
    }

    public RightCornerEntrance getRightCornerEntrance() {
        // Never returns null. When the field is null, a new empty entrance is returned on each
        // call, and it is not stored back in the field.
        return rightcornerentrance == null ? new RightCornerEntrance() : rightcornerentrance;
    }
}
