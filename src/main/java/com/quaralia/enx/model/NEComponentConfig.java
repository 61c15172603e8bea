/*
 * One usingComponents entry: the normalised tag name and its module path.
 */
package com.quaralia.enx.model;

public class NEComponentConfig {
    /**
     * 组件模块路径
     */
    public String modulePath;

    /**
     * 组件模块名称
     */
    public String moduleName;
}
