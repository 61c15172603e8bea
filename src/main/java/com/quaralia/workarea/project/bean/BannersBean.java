/*
 * Plain data holder for one banner entry; every field starts as an empty string rather than null.
 */
package com.quaralia.workarea.project.bean;

/**
 * 点击滚动图片数据bean类
 */
public class BannersBean {

    public String linkUrl = "";
    public String iconUrl = "";
    public String type = "";
    public String title = "";
    public String islogin = "";
}
