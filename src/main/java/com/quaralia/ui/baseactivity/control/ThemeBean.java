/*
 * Holds one theme's settings: its id, a margin bean, and title-bar colors, backgrounds and images.
 * The visual fields are typed Object, so each can hold a value of any type.
 */
package com.quaralia.ui.baseactivity.control;

import lib.frame.ui.theme.bean.NbMarginBean;

/**
 * 主题bean
 *
 */
public class ThemeBean {
    /**
     * 主题id
     */
    public String themeId;
    /**
     * 菜单外边距与控件高度、颜色属性封装类
     */
    public NbMarginBean nbMarginBean;
    /**
     * title文字颜色
     */
    public Object topbarTitleTextColor;
    /**
     * title背景
     */
    public Object topbarBackground;
    /**
     * title放回图片
     */
    public Object topbarBackImage;
    /**
     * title按钮文字颜色
     */
    public Object topbarButtonTextColor;
    /**
     * title按钮左右图片
     */
    public Object otherImage;
    public Object otherImage2;
}
