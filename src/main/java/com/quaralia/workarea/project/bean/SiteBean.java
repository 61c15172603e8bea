/*
 * Tree node for an area; subArealist holds child areas and, unlike the String fields, starts as
 * null.
 */
package com.quaralia.workarea.project.bean;

import java.util.List;

public class SiteBean {

    public String areaname = "";
    public String areacode = "";
    public String siteguid = "";
    public String catenum = "";
    public String url = "";
    public List<SiteBean> subArealist;
}
