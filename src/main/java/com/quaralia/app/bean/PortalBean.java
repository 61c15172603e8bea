/*
 * A group of portals under one name; children starts as an empty list rather than null.
 */
package com.quaralia.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户分组：分组名称及其下的门户
 */
public class PortalBean {
    public String portalname;
    public List<PortalChildrenBean> children = new ArrayList<>();
}
