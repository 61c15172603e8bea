package com.quaralia.enx.component;

/**
 * Options read once by the NEPageView constructor that accepts them.
 */
public class NEPageOptions {

    /**
     * 打开页面加载动画 default true;
     */
    public boolean enableLoadingAnimation = true;

}
