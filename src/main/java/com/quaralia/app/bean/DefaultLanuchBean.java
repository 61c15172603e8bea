package com.quaralia.app.bean;

/**
 * Launch picture set on the platform: the picture, the page it links to, and whether it covers the whole screen.
 */
public class DefaultLanuchBean {

    public String picurl;
    public String url;
    public String isfull;
}
